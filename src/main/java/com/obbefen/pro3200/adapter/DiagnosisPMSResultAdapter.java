/*
 * Shows a fixed list of 17 PMS fault rows, one for each string resource in PMS_Diagnosis_Result.
 * The constructor indexes the supplied results by their exception type. getView takes each row's
 * name resource, maps it back to an exception type through getDiagnosisResult, and colours and
 * fills the row from the result it finds. A row with no matching result shows the normal state in
 * white, and so does every row when the list was null or empty. A view holder kept in each row's
 * tag lets recycled views skip the findViewById lookups.
 */
package com.obbefen.pro3200.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.bean.DiagnosisExceptionType;
import com.obbefen.pro3200.bean.DiagnosisResult;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.UIUtils;

import java.util.List;
import java.util.Map;

public class DiagnosisPMSResultAdapter extends BaseAdapter {
    /**
     * Both the row count given to the list and the map's initial capacity; it must equal the
     * length of PMS_Diagnosis_Result, since a larger value makes getView index past the array end
     * and a smaller one leaves trailing faults unshown.
     */
    private static final int MAX_PMS_DIAGNOSIS_RESULT_COUNT = 17;
    /**
     * 持有 PMS 类型的结果对象,获取诊断结果
     */
    private Map<DiagnosisExceptionType, DiagnosisResult> pmsDiagnosisResultMap;

    /**
     * The map stays null for a null or empty list, and getView then treats every row as normal;
     * for duplicate exception types the later result in the list replaces the earlier one, because
     * put overwrites the key.
     */
    public DiagnosisPMSResultAdapter(List<DiagnosisResult> pmsDiagnosisDataResult) {
        if (pmsDiagnosisDataResult != null && !pmsDiagnosisDataResult.isEmpty()) {
            this.pmsDiagnosisResultMap = new ArrayMap<>(MAX_PMS_DIAGNOSIS_RESULT_COUNT);

            for (DiagnosisResult diagnosisResult : pmsDiagnosisDataResult) {
                pmsDiagnosisResultMap.put(diagnosisResult.getDiagnosisExceptionType(), diagnosisResult);
            }
        }
    }

    @Override
    public int getCount() {
        // Always 17, whatever the input size, so every fault kind is listed whether or not a
        // result exists for it.
        return MAX_PMS_DIAGNOSIS_RESULT_COUNT;
    }

    @Override
    public Object getItem(int i) {
        // No item object is exposed; rows are filled from the name array and the result map, not
        // through getItem.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * 与布局对应
     */
    private static final int[] PMS_Diagnosis_Result = {
            R.string.layout_diagnosis_analysis_out_off_balance,
            R.string.layout_diagnosis_analysis_shaft_bending,
            R.string.layout_diagnosis_analysis_wrong_heart_pms,
            R.string.layout_diagnosis_analysis_parts_loose_pms,

            R.string.layout_diagnosis_analysis_oil_film_rotation,
            R.string.layout_diagnosis_analysis_oil_film_sloshing,
            R.string.layout_diagnosis_analysis_inner_ring_injury,
            R.string.layout_diagnosis_analysis_outer_ring_injury,
            R.string.layout_diagnosis_analysis_ball_damage,

            R.string.layout_diagnosis_analysis_air_gap_unevenness,
            R.string.layout_diagnosis_analysis_broken_rotor_bar,
            R.string.layout_diagnosis_analysis_phase_problem,

            R.string.layout_diagnosis_analysis_eccentric_gear,
            R.string.layout_diagnosis_analysis_gear_misalignment,
            R.string.layout_diagnosis_analysis_broken_gear,
            R.string.layout_diagnosis_analysis_gear_wear,
            R.string.layout_diagnosis_analysis_gear_shaft_bent,
    };

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View pmsDiagnosisResultItemView;
        DiagnosisPMSResultViewHolder viewHolder;

        // A null view means there is no recycled row: inflate one and store a holder with its
        // three TextViews as the tag, so later calls can reuse both through getTag.
        if (view == null) {
            viewHolder = new DiagnosisPMSResultViewHolder();
            // inflate 布局
            pmsDiagnosisResultItemView = UIUtils.inflate(R.layout.layout_diagnosis_pms_result_item);

            viewHolder.pmsTypeNameTV = pmsDiagnosisResultItemView.findViewById(R.id.name_tv);
            viewHolder.pmsTypeStatusTV = pmsDiagnosisResultItemView.findViewById(R.id.status_tv);
            viewHolder.pmsTypeProbabilityTV = pmsDiagnosisResultItemView.findViewById(R.id.probability_tv);

            pmsDiagnosisResultItemView.setTag(viewHolder);
        } else {
            pmsDiagnosisResultItemView = view;
            viewHolder = (DiagnosisPMSResultViewHolder) view.getTag();
        }

        // Position i picks the name resource, and that same id is the key getDiagnosisResult
        // switches on, so the array order decides which fault each row shows; for example,
        // position 0 gives the out_off_balance string, which looks up UNBALANCED.
        int pmsTypeNameId = PMS_Diagnosis_Result[i];
        viewHolder.pmsTypeNameTV.setText(pmsTypeNameId);
        viewHolder.pmsTypeNameTV.append(":");

        // Defaults for a row without a result: probability 0, not abnormal and not tracked, which
        // falls through to the white normal branch.
        int probability = 0;
        boolean isException = false;
        boolean isTrack = false;

        if (pmsDiagnosisResultMap != null) {
            DiagnosisResult pmsDiagnosisResult = getDiagnosisResult(pmsTypeNameId);

            if (pmsDiagnosisResult != null) {
                probability = pmsDiagnosisResult.getProbability();
                isException = pmsDiagnosisResult.isException();
                isTrack = pmsDiagnosisResult.isTrack();
            }
        }

        // Abnormal wins over tracked: a result with both flags set is drawn red with its
        // probability, and the yellow track branch runs only when not abnormal. Each branch sets
        // the colour and both texts, so a recycled view never keeps the previous row's state.
        if (isException) {
            setViewHolderTextColor(viewHolder, Color.RED);
            viewHolder.pmsTypeStatusTV.setText(R.string.diagnosis_pms_result_abnormal_txt);
            viewHolder.pmsTypeStatusTV.append(",");
            // The probability is passed to the format resource as a decimal string, e.g. 85
            // becomes "85".
            viewHolder.pmsTypeProbabilityTV.setText(CommonUtils.getString(R.string.diagnosis_pms_result_abnormal_tip, String.valueOf(probability)));
        } else if (isTrack) {
            setViewHolderTextColor(viewHolder, Color.YELLOW);
            viewHolder.pmsTypeStatusTV.setText(R.string.diagnosis_pms_result_normal_txt);
            viewHolder.pmsTypeStatusTV.append(",");
            viewHolder.pmsTypeProbabilityTV.setText(R.string.diagnosis_pms_result_track_tip);
        } else {
            setViewHolderTextColor(viewHolder, Color.WHITE);
            viewHolder.pmsTypeStatusTV.setText(R.string.diagnosis_pms_result_normal_txt);
            viewHolder.pmsTypeStatusTV.append(",");
            viewHolder.pmsTypeProbabilityTV.setText(R.string.diagnosis_pms_result_normal_tip);
        }

        return pmsDiagnosisResultItemView;
    }

    /**
     * Maps a row's name resource id to its exception type and reads that type from the map;
     * returns null when the id has no case or the type had no result. The map must be non-null,
     * which getView checks before calling.
     */
    private DiagnosisResult getDiagnosisResult(int pmsTypeNameId) {
        DiagnosisResult pmsDiagnosisResult = null;
        switch (pmsTypeNameId) {
            case R.string.layout_diagnosis_analysis_out_off_balance:
                pmsDiagnosisResult = pmsDiagnosisResultMap.get(DiagnosisExceptionType.UNBALANCED);
                break;
            case R.string.layout_diagnosis_analysis_shaft_bending:
                pmsDiagnosisResult = pmsDiagnosisResultMap.get(DiagnosisExceptionType.SHAFT_BENDING);
                break;
            case R.string.layout_diagnosis_analysis_wrong_heart_pms:
                pmsDiagnosisResult = pmsDiagnosisResultMap.get(DiagnosisExceptionType.NOT_CENTER);
                break;
            case R.string.layout_diagnosis_analysis_parts_loose_pms:
                pmsDiagnosisResult = pmsDiagnosisResultMap.get(DiagnosisExceptionType.PARTS_LOOSE);
                break;


            case R.string.layout_diagnosis_analysis_oil_film_rotation:
                pmsDiagnosisResult = pmsDiagnosisResultMap.get(DiagnosisExceptionType.OIL_FILM_ROTATION);
                break;
            case R.string.layout_diagnosis_analysis_oil_film_sloshing:
                pmsDiagnosisResult = pmsDiagnosisResultMap.get(DiagnosisExceptionType.OIL_FILM_SLOSHING);
                break;
            case R.string.layout_diagnosis_analysis_inner_ring_injury:
                pmsDiagnosisResult = pmsDiagnosisResultMap.get(DiagnosisExceptionType.INNER_RING_INJURY);
                break;
            case R.string.layout_diagnosis_analysis_outer_ring_injury:
                pmsDiagnosisResult = pmsDiagnosisResultMap.get(DiagnosisExceptionType.OUTER_RING_INJURY);
                break;
            case R.string.layout_diagnosis_analysis_ball_damage:
                pmsDiagnosisResult = pmsDiagnosisResultMap.get(DiagnosisExceptionType.BALL_DAMAGE);
                break;


            case R.string.layout_diagnosis_analysis_air_gap_unevenness:
                pmsDiagnosisResult = pmsDiagnosisResultMap.get(DiagnosisExceptionType.AIR_GAP_UNEVENNESS);
                break;
            case R.string.layout_diagnosis_analysis_broken_rotor_bar:
                pmsDiagnosisResult = pmsDiagnosisResultMap.get(DiagnosisExceptionType.BROKEN_ROTOR_BAR);
                break;
            case R.string.layout_diagnosis_analysis_phase_problem:
                pmsDiagnosisResult = pmsDiagnosisResultMap.get(DiagnosisExceptionType.PHASE_PROBLEM);
                break;


            case R.string.layout_diagnosis_analysis_eccentric_gear:
                pmsDiagnosisResult = pmsDiagnosisResultMap.get(DiagnosisExceptionType.ECCENTRIC_GEAR);
                break;
            case R.string.layout_diagnosis_analysis_gear_misalignment:
                pmsDiagnosisResult = pmsDiagnosisResultMap.get(DiagnosisExceptionType.GEAR_MISALIGNMENT);
                break;
            case R.string.layout_diagnosis_analysis_broken_gear:
                pmsDiagnosisResult = pmsDiagnosisResultMap.get(DiagnosisExceptionType.BROKEN_GEAR);
                break;
            case R.string.layout_diagnosis_analysis_gear_wear:
                pmsDiagnosisResult = pmsDiagnosisResultMap.get(DiagnosisExceptionType.GEAR_WEAR);
                break;
            case R.string.layout_diagnosis_analysis_gear_shaft_bent:
                pmsDiagnosisResult = pmsDiagnosisResultMap.get(DiagnosisExceptionType.GEAR_SHAFT_BENT);
                break;
        }
        return pmsDiagnosisResult;
    }

    /**
     * Applies one colour to the name, status and probability text of a row, so all three always
     * match the row's state.
     */
    private void setViewHolderTextColor(@NonNull DiagnosisPMSResultViewHolder viewHolder, @ColorInt int textColor) {
        viewHolder.pmsTypeNameTV.setTextColor(textColor);
        viewHolder.pmsTypeStatusTV.setTextColor(textColor);
        viewHolder.pmsTypeProbabilityTV.setTextColor(textColor);
    }

    /**
     * Holds the three TextViews of one inflated row; it is stored as the row's tag and read back
     * when the view is recycled.
     */
    class DiagnosisPMSResultViewHolder {
        TextView pmsTypeNameTV;
        TextView pmsTypeStatusTV;
        TextView pmsTypeProbabilityTV;
    }
}
