/*
 * Lists diagnosis report files and derives each row's status icon, time, date and name from the
 * file name. Two modes are switched from outside. In delete mode, set by toogleDelete, each row
 * shows a delete control that hands its file to onAccountDelete. In select mode, set by
 * setFlagSelect, each row shows a checkbox, and checking it updates mDiagnosisReports and sends it
 * through onSendReport; this mode hides the delete control even when delete mode is on. Checked
 * state is kept per position in isCheck, so recycled rows show the right state.
 */
package com.obbefen.pro3200.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.iom.sdk.utils.LogUtil;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.utils.LogUtils;
import com.obbefen.pro3200.utils.UIUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DiagnosisReportAdapter<T> extends BaseAdapter {
    /**
     * Delete mode switch, flipped by toogleDelete; it takes effect only while select mode is off.
     */
    private boolean flag = false;
    private ArrayList<File> data;

    /**
     * Select mode switch; when true, rows show checkboxes instead of delete controls.
     */
    private boolean flagSelect = false;
    /**
     * Files currently checked, kept free of duplicates; this same list object is what onSendReport
     * receives.
     */
    private ArrayList<File> mDiagnosisReports = new ArrayList<>();
    /**
     * Checked state by row position, filled with false by getView for positions not yet seen, and
     * set for every position by initCheck.
     */
    private Map<Integer, Boolean> isCheck = new HashMap<>();
    private DelCallBackDiagnosisReport delCallBack;

    /**
     * The caller's list is kept by reference, not copied; null is rejected with
     * IllegalArgumentException.
     */
    public DiagnosisReportAdapter(DelCallBackDiagnosisReport delCallBackDiagnosisReport, ArrayList<File> DiagnosisReportList) throws IllegalArgumentException {
        delCallBack = delCallBackDiagnosisReport;
        data = DiagnosisReportList;
        if (DiagnosisReportList == null) {
            throw new IllegalArgumentException("DiagnosisReportList can not be null");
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            view = UIUtils.inflate(R.layout.layout_diagnosis_report_item, null);
            holder.img = (ImageView) view.findViewById(R.id.dr_status);
            holder.time = (TextView) view.findViewById(R.id.dr_time);
            holder.date = (TextView) view.findViewById(R.id.dr_date);
            holder.name = (TextView) view.findViewById(R.id.dr_name);
            holder.mIBtn_Del = view.findViewById(R.id.layout_report_item_delete_btn);
            holder.mCB_Select = view.findViewById(R.id.report_record_select_cb);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        /**
         * 文件名按 "_" 分隔: 时间(秒)_状态_?_名称, 末尾 5 个字符被去掉
         */
        final File drItemInfo = data.get(position);
        String drItemName = drItemInfo.getName();
        String substring = drItemName.substring(0, drItemName.length() - 5);
        LogUtils.d("DiagnosisReportAdapter", "fileName = " + substring);
        // A limit of -1 keeps trailing empty fields, so a name ending in "_" still yields its last
        // empty part.
        String[] fileName = substring.split("_", -1);
        LogUtils.d("DiagnosisReportAdapter", "time = " + fileName[0]);
        // 加载报告信息显示
        if (fileName != null && fileName.length > 3) {
            LogUtils.d("DiagnosisReportAdapter", "status = " + fileName[1]);
            LogUtils.d("DiagnosisReportAdapter", "name = " + fileName[3]);
            // Only the exact status "alarm" shows the alarm icon; any other status shows the
            // normal one.
            if (fileName[1].equals("alarm")) {
                holder.img.setImageResource(R.drawable.alarm);
            } else {
                holder.img.setImageResource(R.drawable.normal);
            }
            // The first field is in seconds, and multiplying by 1000 gives the milliseconds Date
            // expects, e.g. 90 becomes 90000; formatting uses the default time zone.
            String time = new SimpleDateFormat("HH:mm").format(new Date(Long.parseLong(fileName[0]) * 1000));
            holder.time.setText(time);

            String date = new SimpleDateFormat("yyyy/MM/dd").format(new Date(Long.parseLong(fileName[0]) * 1000));
            holder.date.setText(date);

            // A name that contained underscores was split into several fields, so they are joined
            // back from field 3 on. For example, "T_alarm_x_pump_a" gives the fields T, alarm, x,
            // pump and a, and the name "pump_a" once the trailing "_" added by the loop is cut
            // off.
            if (fileName.length > 4) {
                String name1 = "";
                for (int i = 3; i < fileName.length; i++) {
                    name1 += fileName[i];
                    name1 += "_";
                }
                String name = name1.substring(0, name1.length() - 1);
                holder.name.setText(name);
            } else {
                holder.name.setText(fileName[3]);
            }
        } else {
            holder.time.setText("");
            holder.date.setText("");
            holder.name.setText("");
        }

        // Keeps the delete control from taking focus away from the list row.
        holder.mIBtn_Del.setFocusable(false);
        if (!isFlagSelect()) {
            if (flag) {
                holder.mIBtn_Del.setVisibility(View.VISIBLE);
                holder.mIBtn_Del.setOnClickListener(new IOnClickListener(drItemInfo, position));
            } else {
                holder.mIBtn_Del.setVisibility(View.GONE);
                holder.mIBtn_Del.setOnClickListener(null);
            }
            holder.mCB_Select.setVisibility(View.GONE);
            holder.mCB_Select.setOnCheckedChangeListener(null);
        } else {
            holder.mCB_Select.setVisibility(View.VISIBLE);
            // A new listener is set on every bind and captures this row's file and position,
            // replacing any listener a recycled view still held.
            holder.mCB_Select.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    LogUtil.d("onCheckedChanged", "isChecked=" + isChecked);
                    int index;
                    // The indexOf checks add a file only if it is absent and remove it only if
                    // present; File equality compares paths.
                    if (isChecked) {
                        index = mDiagnosisReports.indexOf(drItemInfo);
                        LogUtil.d("onCheckedChanged", "index=" + index);
                        if (index == -1) {
                            mDiagnosisReports.add(drItemInfo);
                        }
                    } else {
                        index = mDiagnosisReports.indexOf(drItemInfo);
                        LogUtil.d("onCheckedChanged", "index=" + index);
                        if (index != -1) {
                            mDiagnosisReports.remove(drItemInfo);
                        }
                    }
                    isCheck.put(position, isChecked);
                    // Each change reports the whole current selection, not just this file.
                    delCallBack.onSendReport(mDiagnosisReports);
                }
            });
            holder.mIBtn_Del.setVisibility(View.GONE);
            holder.mIBtn_Del.setOnClickListener(null);
        }
        // Defaults unseen positions to false, so the unboxing in setChecked below never meets
        // null.
        if (isCheck.get(position) == null) {
            isCheck.put(position, false);
        }
        // This runs after the listener is set, so in select mode a change of state fires
        // onCheckedChanged and the callback. In normal mode the listener was cleared first, so
        // restoring the state is silent.
        holder.mCB_Select.setChecked(isCheck.get(position));
        return view;
    }

    public boolean isFlagSelect() {
        return flagSelect;
    }

    public void setFlagSelect(boolean flagSelect) {
        this.flagSelect = flagSelect;
    }

    class ViewHolder {
        public ImageView img;
        public TextView time;
        public TextView date;
        public TextView name;
        public View mIBtn_Del;
        public CheckBox mCB_Select;
    }

    private class IOnClickListener implements View.OnClickListener {
        private File diagnosisReport;
        private int position;

        public IOnClickListener(File diagnosisReport, int position) {
            this.position = position;
            this.diagnosisReport = diagnosisReport;
        }

        @Override
        public void onClick(View v) {
            if (data != null && delCallBack != null) {
                delCallBack.onAccountDelete(diagnosisReport);
            }
        }
    }

    /**
     * Flips delete mode and redraws all rows, so delete controls appear or vanish at once.
     */
    public void toogleDelete() {
        flag = !flag;
        this.notifyDataSetChanged();

        LogUtils.d("toogleDelete", "*****************");
    }

    /**
     * Implemented by the owner: onAccountDelete receives the file whose delete control was
     * clicked, and onSendReport receives the full current selection.
     */
    public interface DelCallBackDiagnosisReport {
        void onAccountDelete(File diagnosisReport);

        void onSendReport(ArrayList<File> reportPath);
    }

    /**
     * Sets every position to the given state and rebuilds the selection: all files when checked,
     * empty when not. It calls neither notifyDataSetChanged nor onSendReport, so the caller must
     * refresh the list for the checkboxes to change.
     */
    public void initCheck(boolean checked) {
        mDiagnosisReports.clear();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                isCheck.put(i, checked);
                if (checked) {
                    mDiagnosisReports.add(data.get(i));
                }
            }
        }
    }
}
