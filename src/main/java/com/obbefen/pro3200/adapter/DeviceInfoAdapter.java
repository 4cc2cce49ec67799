/*
 * Backs a ListView with the entries of a DeviceInfoList, one row per entry showing the device
 * name. The list holder is required at construction, and its deviceInfos list is read on each
 * count and bind, so changes to it show after a notify. In delete mode, toggled by toogleDelete,
 * each row shows a delete button whose click reports that row's DeviceInfo to the callback. The
 * adapter itself never removes entries.
 */
package com.obbefen.pro3200.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.bean.DeviceInfo;
import com.obbefen.pro3200.bean.DeviceInfoList;
import com.obbefen.pro3200.utils.UIUtils;

public class DeviceInfoAdapter<T> extends BaseAdapter {

    private DelCallBackDeviceInfo delCallBack;

    private boolean flag = false;

    private DeviceInfoList data;

    /**
     * Throws IllegalArgumentException for a null list holder, so the other methods read
     * data.deviceInfos without checking data.
     */
    public DeviceInfoAdapter(DelCallBackDeviceInfo delCallBack, DeviceInfoList data) throws IllegalArgumentException{
        this.delCallBack = delCallBack;
        this.data = data;
        if (data == null) {
            throw new IllegalArgumentException("DiagnosisReportList can not be null");
        }
    }

    @Override
    public int getCount() {
        // The count follows the current size of deviceInfos, so adding to it and notifying adds
        // rows.
        return data.deviceInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return data.deviceInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = UIUtils.inflate(R.layout.layout_deviceinfo_item,null);
            viewHolder.name = (TextView) view.findViewById(R.id.layout_account_item_name_tv);
            viewHolder.mIBtn_Del = view.findViewById(R.id.layout_account_item_delete_btn);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        DeviceInfo deviceInfo = data.deviceInfos.get(position);
        viewHolder.name.setText(deviceInfo.getDeviceName());

        // Non-focusable so the row still gets list item clicks. The listener is set or cleared on
        // each bind, since a recycled row would otherwise keep another device's listener.
        viewHolder.mIBtn_Del.setFocusable(false);
        if (flag) {
            viewHolder.mIBtn_Del.setVisibility(View.VISIBLE);
            viewHolder.mIBtn_Del.setOnClickListener(new IOnClickListener(deviceInfo, position));
        } else {
            viewHolder.mIBtn_Del.setVisibility(View.GONE);
            viewHolder.mIBtn_Del.setOnClickListener(null);
        }
        return view;
    }


    /**
     * Reports its own device to the callback and leaves any removal and refresh to the callback
     * owner.
     */
    private class IOnClickListener implements View.OnClickListener {

        private DeviceInfo deviceInfo;
        private int position;

        public IOnClickListener(DeviceInfo deviceInfo, int position) {
            this.position = position;
            this.deviceInfo = deviceInfo;
        }

        @Override
        public void onClick(View view) {
            if (data.deviceInfos != null && delCallBack != null) {
                delCallBack.onAccountDelete(deviceInfo);
            }
        }
    }



    /**
     * Flips delete mode, which starts off, and redraws every row.
     */
    public void toogleDelete() {
        flag = !flag;
        notifyDataSetChanged();
    }

    class ViewHolder {
        public TextView name;
        public View mIBtn_Del;
    }

    /**
     * Receives the device whose delete button was clicked.
     */
    public interface DelCallBackDeviceInfo {
        void onAccountDelete(DeviceInfo deviceInfo);
    }
}
