/*
 * Shows a fixed checklist of 14 measurement steps; each row shows a label from PMS_Diagnosis and a
 * checkbox that is ticked once that step is done. Steps complete in order: completedCount is how
 * many leading rows are checked. updateCompleted raises it by one, redraws, and scrolls forward so
 * the next step comes into view.
 */
package com.obbefen.pro3200.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.utils.UIUtils;

public class DiagnosisPMSAdapter extends BaseAdapter {

    /**
     * Rows whose index is below this are checked. It is never reset here, so a new run needs a new
     * adapter.
     */
    private int completedCount = 0;

    /**
     * Must equal the length of PMS_Diagnosis, since getView indexes that array with every position
     * up to getCount() minus one.
     */
    private static final int MAX_PMS_DIAGNOSIS_COUNT = 14;

    private static final int[] PMS_Diagnosis = {
            R.string.diagnosis_pms_measurement_1,
            R.string.diagnosis_pms_measurement_2,
            R.string.diagnosis_pms_measurement_3,
            R.string.diagnosis_pms_measurement_4,
            R.string.diagnosis_pms_measurement_5,
            R.string.diagnosis_pms_measurement_6,
            R.string.diagnosis_pms_measurement_7,
            R.string.diagnosis_pms_measurement_8,
            R.string.diagnosis_pms_measurement_9,
            R.string.diagnosis_pms_measurement_10,
            R.string.diagnosis_pms_measurement_11,
            R.string.diagnosis_pms_measurement_12,
            R.string.diagnosis_pms_measurement_13,
            R.string.diagnosis_pms_measurement_14,
    };

    /**
     * Call once per finished step. It scrolls one row past the last visible row only when that
     * row's index is at most completedCount. For example, with rows 0 to 5 visible and the count
     * now 5, the list scrolls to row 6; with the count at 3, it stays.
     */
    public void updateCompleted(@NonNull ListView listView) {
        completedCount++;
        notifyDataSetChanged();
        final int lastVisiblePosition = listView.getLastVisiblePosition();
        if (lastVisiblePosition == getCount()) {
            return;
        }
        if (lastVisiblePosition <= completedCount) {
            listView.smoothScrollToPosition(lastVisiblePosition + 1);
        }
    }

    @Override
    public int getCount() {
        return MAX_PMS_DIAGNOSIS_COUNT;
    }

    @Override
    public Object getItem(int i) {
        // Rows are built from the index alone, so there is no item object.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DiagnosisPMSViewHolder diagnosisPMSViewHolder = null;
        if (view == null) {
            diagnosisPMSViewHolder = new DiagnosisPMSViewHolder();
            view = UIUtils.inflate(R.layout.layout_diagnosis_pms_measure_item);
            diagnosisPMSViewHolder.pmsTypeNameTV = view.findViewById(R.id.txt_pms_type);
            diagnosisPMSViewHolder.measureStatusCB = view.findViewById(R.id.cb_pms_status);
            view.setTag(diagnosisPMSViewHolder);
        } else {
            diagnosisPMSViewHolder = (DiagnosisPMSViewHolder) view.getTag();
        }
        // For example, a completedCount of 3 checks rows 0, 1 and 2 and leaves the rest unchecked.
        diagnosisPMSViewHolder.measureStatusCB.setChecked(i < completedCount);
        diagnosisPMSViewHolder.pmsTypeNameTV.setText(PMS_Diagnosis[i]);
        return view;
    }

    class DiagnosisPMSViewHolder {
        TextView pmsTypeNameTV;
        CheckBox measureStatusCB;
    }
}
