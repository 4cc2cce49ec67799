/*
 * Feeds a ListView with diagnosis results, one row per DiagnosisResult, where the row's icon,
 * title and remedy text are picked by the result's exception type. Callers build the adapter with
 * a list type and append results through addDiagnosisResults. The list then calls getCount and
 * getView. Rows are inflated once and reused through a ViewHolder kept in the view tag. In the
 * track list type the remedy text view is hidden when a row is first inflated.
 */
package com.obbefen.pro3200.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.bean.DiagnosisResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 诊断结果Adapter
 */
public class DiagnosisResultAdapter<T> extends BaseAdapter {
    /** 默认 */
    public static final byte LIST_TYPE_DEFAULT = 0;
    /** 分析原因与排除故障方法列表 */
    public static final byte LIST_TYPE_REASON  = 1;
    /** 故障追踪列表:不显示排除方法 */
    public static final byte LIST_TYPE_TRACK   = 2;

    /** 列表类型 */
    private byte listType = LIST_TYPE_REASON;

    /**
     * Built from the constructor's context and used to inflate every new row.
     */
    private LayoutInflater              mInflater;
    /**
     * Grows only through addDiagnosisResults and nothing removes entries, so each call appends
     * after earlier results and duplicates are kept.
     */
    private final List<DiagnosisResult> data = new ArrayList<>();


    /**
     * listType is stored as given. Only LIST_TYPE_TRACK changes the row layout, so
     * LIST_TYPE_DEFAULT and LIST_TYPE_REASON render the same.
     */
    public DiagnosisResultAdapter(Context context, byte listType) {
        mInflater = LayoutInflater.from(context);
        this.listType = listType;
    }

    /**
     * A null list is ignored. No notifyDataSetChanged happens here, so an attached list shows the
     * new rows only after the caller notifies it.
     */
    public void addDiagnosisResults(List<DiagnosisResult> dResults) {
        if (dResults != null) {
            data.addAll(dResults);
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index itself, not a value taken from the result.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is available for reuse, so one is inflated, its three
        // views are looked up once and the holder is stored in the tag; otherwise the stored
        // holder is reused.
        if (convertView == null) {
            holder      = new ViewHolder();
            // Inflated with a null parent, so the root's XML layout parameters are not resolved
            // against the list.
            convertView = mInflater.inflate(R.layout.layout_diagnosis_result_item, null);
            holder.img  = (ImageView) convertView.findViewById(R.id.img_type);
            holder.time = (TextView) convertView.findViewById(R.id.txt_type);
            holder.date = (TextView) convertView.findViewById(R.id.txt_reason);

            // Checked only at inflation, which is enough because listType never changes after
            // construction, so every recycled row already has the right visibility.
            if (listType == LIST_TYPE_TRACK) {
                holder.date.setVisibility(View.GONE);
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DiagnosisResult result = data.get(position);

        // Switching on an enum throws NullPointerException if getDiagnosisExceptionType returns
        // null, so every result must carry a type. Each case sets the image, the title (time) and
        // the remedy (date) together. The remedy text is still set in the track list even though
        // its view is hidden there.
        switch (result.getDiagnosisExceptionType()) {
            case BEARING_EXCEPTION:
                holder.img.setImageResource(R.drawable.diagnose_bearing_abnormal);
                holder.time.setText(R.string.layout_diagnosis_analysis_bearing_anomaly);
                holder.date.setText(R.string.bearing_anomaly_exclude_method);
                break;
            case NOT_CENTER:
                holder.img.setImageResource(R.drawable.diagnose_not_center);
                holder.time.setText(R.string.layout_diagnosis_analysis_wrong_heart);
                holder.date.setText(R.string.wrong_heart_exclude_method);
                break;
            case UNBALANCED:
                holder.img.setImageResource(R.drawable.diagnose_unbalanced);
                holder.time.setText(R.string.layout_diagnosis_analysis_out_off_balance);
                holder.date.setText(R.string.out_off_balance_exclude_method);
                break;
            case BASIC_ANOMALIES:
                holder.img.setImageResource(R.drawable.diagnose_deformation_of_foundation);
                holder.time.setText(R.string.layout_diagnosis_analysis_error_or_soft_feet);
                holder.date.setText(R.string.error_or_soft_feet_exclude_method);
                break;
            case PARTS_LOOSE:
                holder.img.setImageResource(R.drawable.diagnose_parts_loose);
                holder.time.setText(R.string.layout_diagnosis_analysis_parts_loose);
                holder.date.setText(R.string.parts_loose_exclude_method);
                break;
            // From SHAFT_BENDING on, every case reuses the NOT_CENTER drawable; only the first
            // five types have their own icons.
            case SHAFT_BENDING:
                holder.img.setImageResource(R.drawable.diagnose_not_center);
                holder.time.setText(R.string.layout_diagnosis_analysis_shaft_bending);
                holder.date.setText(R.string.shaft_bending_exclude_method);
                break;
            case OUTER_RING_INJURY:
                holder.img.setImageResource(R.drawable.diagnose_not_center);
                holder.time.setText(R.string.layout_diagnosis_analysis_outer_ring_injury);
                holder.date.setText(R.string.outer_ring_injury_exclude_method);
                break;
            case INNER_RING_INJURY:
                holder.img.setImageResource(R.drawable.diagnose_not_center);
                holder.time.setText(R.string.layout_diagnosis_analysis_inner_ring_injury);
                holder.date.setText(R.string.inner_ring_injury_exclude_method);
                break;
            case BALL_DAMAGE:
                holder.img.setImageResource(R.drawable.diagnose_not_center);
                holder.time.setText(R.string.layout_diagnosis_analysis_ball_damage);
                holder.date.setText(R.string.ball_damage_exclude_method);
                break;
            case OIL_FILM_ROTATION:
                holder.img.setImageResource(R.drawable.diagnose_not_center);
                holder.time.setText(R.string.layout_diagnosis_analysis_oil_film_rotation);
                holder.date.setText(R.string.oil_film_rotation_exclude_method);
                break;
            case OIL_FILM_SLOSHING:
                holder.img.setImageResource(R.drawable.diagnose_not_center);
                holder.time.setText(R.string.layout_diagnosis_analysis_oil_film_sloshing);
                holder.date.setText(R.string.oil_film_sloshing_exclude_method);
                break;
            case BROKEN_ROTOR_BAR:
                holder.img.setImageResource(R.drawable.diagnose_not_center);
                holder.time.setText(R.string.layout_diagnosis_analysis_broken_rotor_bar);
                holder.date.setText(R.string.broken_rotor_bar_exclude_method);
                break;
            case AIR_GAP_UNEVENNESS:
                holder.img.setImageResource(R.drawable.diagnose_not_center);
                holder.time.setText(R.string.layout_diagnosis_analysis_air_gap_unevenness);
                holder.date.setText(R.string.air_gap_unevenness_exclude_method);
                break;
            case PHASE_PROBLEM:
                holder.img.setImageResource(R.drawable.diagnose_not_center);
                holder.time.setText(R.string.layout_diagnosis_analysis_phase_problem);
                holder.date.setText(R.string.phase_problem_exclude_method);
                break;
            case ECCENTRIC_GEAR:
                holder.img.setImageResource(R.drawable.diagnose_not_center);
                holder.time.setText(R.string.layout_diagnosis_analysis_eccentric_gear);
                holder.date.setText(R.string.eccentric_gear_exclude_method);
                break;
            case GEAR_MISALIGNMENT:
                holder.img.setImageResource(R.drawable.diagnose_not_center);
                holder.time.setText(R.string.layout_diagnosis_analysis_gear_misalignment);
                holder.date.setText(R.string.gear_misalignment_exclude_method);
                break;
            case GEAR_WEAR:
                holder.img.setImageResource(R.drawable.diagnose_not_center);
                holder.time.setText(R.string.layout_diagnosis_analysis_gear_wear);
                holder.date.setText(R.string.gear_wear_exclude_method);
                break;
            case BROKEN_GEAR:
                holder.img.setImageResource(R.drawable.diagnose_not_center);
                holder.time.setText(R.string.layout_diagnosis_analysis_broken_gear);
                holder.date.setText(R.string.broken_gear_exclude_method);
                break;
            case GEAR_SHAFT_BENT:
                holder.img.setImageResource(R.drawable.diagnose_not_center);
                holder.time.setText(R.string.layout_diagnosis_analysis_gear_shaft_bent);
                holder.date.setText(R.string.gear_shaft_bent_exclude_method);
                break;
            // Any other type sets nothing, so a reused row keeps the icon and texts of the result
            // it showed before.
            default:
                break;
        }
        
        return convertView;
    }

    /**
     * Caches a row's views so getView skips repeated findViewById calls; img holds the type icon,
     * time the fault title and date the remedy text.
     */
    class ViewHolder {
        public ImageView img;
        public TextView  time;
        public TextView  date;

    }
}
