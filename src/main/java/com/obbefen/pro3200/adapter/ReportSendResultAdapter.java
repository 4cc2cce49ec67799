/*
 * Shows the outcome of each report file upload in a ListView. For every SendReportResponse.Result
 * it extracts the measuring time and device name from the file name and shows the server message,
 * replacing known messages with localized strings. The list is supplied once at construction, and
 * rows are reused through a ViewHolder held in the view tag.
 */
package com.obbefen.pro3200.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.bean.SendReportResponse;
import com.obbefen.pro3200.utils.LogUtils;
import com.obbefen.pro3200.utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 导出报告发送文件结果列表的适配器
 */
public class ReportSendResultAdapter<T> extends BaseAdapter {

    private Context                        mContext;
    private List<SendReportResponse.Result> data;

    /**
     * The list is kept as passed, not copied, so later changes to it appear once the caller
     * notifies the adapter; null is rejected.
     */
    public ReportSendResultAdapter(Context context, List<SendReportResponse.Result> data) throws IllegalArgumentException {
        mContext = context;
        this.data = data;
        if (data == null){
            throw new IllegalArgumentException("data can not be null");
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = UIUtils.inflate(R.layout.layout_report_send_result_item, null);

            holder.time = (TextView) convertView.findViewById(R.id.report_measure_time);
            holder.name = (TextView) convertView.findViewById(R.id.device_name);
            holder.reason = (TextView) convertView.findViewById(R.id.fail_reason);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SendReportResponse.Result result = data.get(position);
        // The name must have at least five characters, since five trailing ones are cut before
        // splitting, and limit -1 keeps empty fields. Example: 123_ok_x_Pump_A.json gives the
        // fields 123, ok, x, Pump, A.
        String fileName = result.getFileName();
        // 文件名格式：时间_状态_..._设备名称 + 5位扩展名
        String[] nameSplit = fileName.substring(0, fileName.length() - 5).split("_", -1);
        // split never returns null. With fewer than 4 fields, time and name are cleared.
        if (nameSplit != null && nameSplit.length > 3){
            LogUtils.d("DiagnosisReportAdapter", "time = " + nameSplit[0]);
            LogUtils.d("DiagnosisReportAdapter", "status = " + nameSplit[1]);
            LogUtils.d("DiagnosisReportAdapter", "name = " + nameSplit[3]);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            // The first field must parse as a long. It is read as seconds and multiplied by 1000
            // for Date's milliseconds, then shown as yyyy/MM/dd, two spaces, then HH:mm, in the
            // default time zone.
            Date d = new Date(Long.parseLong(nameSplit[0]) * 1000);
            String sd = sdf.format(d);
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd");
            String sd2 = sdf2.format(d);
            holder.time.setText(sd2 + "  " + sd);
            // Fields from index 3 on are rejoined with underscores so device names containing
            // underscores survive: Pump and A give Pump_A once the trailing underscore is cut.
            if (nameSplit.length > 4){
                String name = "";
                for (int i = 3; i < nameSplit.length; i++){
                    name += nameSplit[i];
                    name += "_";
                }
                name = name.substring(0, name.length() - 1);
                holder.name.setText(name);
            }else {
                holder.name.setText(nameSplit[3]);
            }
        } else {
            holder.time.setText("");
            holder.name.setText("");
        }
        String reason = result.getMessage();
        // getMessage must not be null. Only these exact messages are mapped to string resources;
        // any other message is shown unchanged.
        if (reason.equals("系统错误;程序错误;未定义错误")){
            reason = mContext.getString(R.string.pollingCode_type_system_error);
        }else if (reason.equals("缺少设备名称信息")){
            reason = mContext.getString(R.string.pollingCode_type_missing_device_name);
        }else if (reason.equals("请勿上传非法文件，系统仅支持json、xls、xlsx文件上传")){
            reason = mContext.getString(R.string.pollingCode_type_illegal_file);
        }else if (reason.equals("上传成功，但是excel未解析出任何数据")){
            reason = mContext.getString(R.string.pollingCode_type_parse_error);
        }else if (reason.equals("已经上传过该报告")){
            reason = mContext.getString(R.string.pollingCode_type_existing_flie);
        }

        holder.reason.setText(reason);
        return convertView;
    }

    /**
     * Caches the row's measuring-time, device-name and message views.
     */
    class ViewHolder {
        public TextView time;
        public TextView name;
        public TextView reason;
    }
}
