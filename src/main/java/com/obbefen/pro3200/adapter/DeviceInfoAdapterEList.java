/*
 * Drives an ExpandableListView of DeviceInfo entries grouped by device type: each map key is a
 * group, headed by a text view with that type's label, and its list holds the children. Children
 * are shown in one of three modes: plain; delete mode (flag), where a delete button reports the
 * device to the callback; or select mode (flagSelect), which shows a checkbox and takes precedence
 * over delete mode. Check state is stored per device name in isCheck. mDeviceInfos gathers the
 * checked devices and is sent whole to the callback after every checkbox change. initCheck resets
 * both for all devices at once.
 */
package com.obbefen.pro3200.adapter;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.iom.sdk.utils.LogUtil;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.bean.DeviceInfo;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DeviceInfoAdapterEList extends BaseExpandableListAdapter {

    private DelCallBackDeviceInfo delCallBack;

    private boolean flag = false;

    /**
     * Keyed by device type. removeDeviceInfo drops a key once its list is empty, so no group is
     * left with no children.
     */
    private ArrayMap<Integer, List<DeviceInfo>> data;

    /**
     * The checked devices in the order they were checked, with no duplicates. The same list object
     * is passed to onSendDeviceInfos each time.
     */
    private ArrayList<DeviceInfo> mDeviceInfos = new ArrayList<>() ;

    private boolean flagSelect = false;

    /**
     * Keyed by device name rather than row position so state survives row recycling; two devices
     * with the same name share one state.
     */
    private Map<String,Boolean> isCheck = new HashMap<String, Boolean>();

    public DeviceInfoAdapterEList(DelCallBackDeviceInfo delCallBack, ArrayMap<Integer, List<DeviceInfo>> data) {
        this.delCallBack = delCallBack;
        this.data = data;
    }

    /**
     * Reads the group count once, so call it after data is in place; groups added later are not
     * expanded.
     */
    public void expandListView(@NonNull ExpandableListView listView) {
        final int groupCount = getGroupCount();
        for (int index = 0; index < groupCount; index++) {
            listView.expandGroup(index);
        }
    }

    /**
     * Removes by equals from the list for the device's type. It does not notify or touch isCheck
     * or mDeviceInfos, so the caller must refresh afterwards.
     */
    public void removeDeviceInfo(DeviceInfo deviceInfo) {
        if (deviceInfo == null || data == null) {
            return;
        }
        int deviceType = deviceInfo.getDeviceType();
        final List<DeviceInfo> deviceInfos = data.get(deviceType);
        if (deviceInfos != null) {
            deviceInfos.remove(deviceInfo);
            if (deviceInfos.isEmpty()) {
                data.remove(deviceType);
            }
        }
    }

    @Override
    public int getGroupCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Maps group position to type key. ArrayMap keeps keys sorted by hash code, and an
        // Integer's hash is its value, so groups appear in ascending type order.
        final int deviceType = data.keyAt(groupPosition);
        final List<DeviceInfo> deviceInfoList = data.get(deviceType);
        return deviceInfoList == null ? 0 : deviceInfoList.size();
    }

    @Override
    public List<DeviceInfo> getGroup(int groupPosition) {
        if (data == null) {
            return null;
        }
        final int deviceType = data.keyAt(groupPosition);
        return data.get(deviceType);
    }

    @Override
    public DeviceInfo getChild(int groupPosition, int childPosition) {
        final List<DeviceInfo> group = getGroup(groupPosition);
        return group == null ? null : group.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group id is the device type itself.
        return data == null ? 0 : data.keyAt(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView textView = null;
        // The group header is built in code: x20 padding on all sides, x50 text size in pixels,
        // and opaque white text.
        if (convertView == null) {
            textView = new TextView(parent.getContext());
            convertView = textView;
            final int padding = CommonUtils.getDimensionPixelSize(R.dimen.x20);
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getDimensionPixelSize(R.dimen.x50));
            textView.setTextColor(0xFFFFFFFF);
        } else {
            textView = (TextView) convertView;
        }
        final int deviceType = data.keyAt(groupPosition);
        textView.setText(CommonUtils.getDeviceTypeStr(deviceType));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = UIUtils.inflate(R.layout.layout_deviceinfo_item, null);
            viewHolder.name = (TextView) view.findViewById(R.id.layout_account_item_name_tv);
            viewHolder.mIBtn_Del = view.findViewById(R.id.layout_deviceInfo_item_delete_btn);
            viewHolder.mCB_Select = (CheckBox) view.findViewById(R.id.deviceInfo_record_select_cb);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        // getChild returns null only when the group's list is missing.
        final DeviceInfo drItemInfo = getChild(groupPosition, childPosition);
        if (drItemInfo != null) {
            viewHolder.name.setText(drItemInfo.getDeviceName());
        }

        viewHolder.mIBtn_Del.setFocusable(false);
        LogUtil.d("onCheckedChanged", "isFlagSelect() = " + isFlagSelect() + "，flag = " + flag);
        // Outside select mode the checkbox is hidden and its listener cleared; in select mode the
        // delete button is hidden whatever flag is.
        if (!isFlagSelect()) {
            if (flag) {
                viewHolder.mIBtn_Del.setVisibility(View.VISIBLE);
                viewHolder.mIBtn_Del.setOnClickListener(new IOnClickListener(drItemInfo));
            } else {
                viewHolder.mIBtn_Del.setVisibility(View.GONE);
                viewHolder.mIBtn_Del.setOnClickListener(null);
            }
            // The listener is cleared before the setChecked at the end, so restoring state on a
            // recycled row fires no old listener.
            viewHolder.mCB_Select.setOnCheckedChangeListener(null);
            viewHolder.mCB_Select.setVisibility(View.GONE);
        } else {
            viewHolder.mCB_Select.setVisibility(View.VISIBLE);
            // This listener is attached before the setChecked below. If a recycled box's current
            // state differs from this device's stored state, it fires with the stored value and
            // resends the selection.
            viewHolder.mCB_Select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Adds only when absent and removes only when present. For example, checking
                    // A, then B, then unchecking A sends [B].
                    if (b) {
                        if (mDeviceInfos.indexOf(drItemInfo) == -1) {
                            mDeviceInfos.add(drItemInfo);
                        }
                    } else {
                        if (mDeviceInfos.indexOf(drItemInfo) != -1) {
                            mDeviceInfos.remove(drItemInfo);
                        }
                    }
                    // Saves the state by name so the box is restored when its row is bound again.
                    isCheck.put(drItemInfo.getDeviceName(), b);

                    // Sends the whole current selection each time, not just the change.
                    delCallBack.onSendDeviceInfos(mDeviceInfos);
                }
            });

            viewHolder.mIBtn_Del.setVisibility(View.GONE);
            viewHolder.mIBtn_Del.setOnClickListener(null);
        }
        // A device's first bind defaults it to unchecked.
        if(isCheck.get(drItemInfo.getDeviceName()) == null) {
            isCheck.put(drItemInfo.getDeviceName(), false);
        }
        viewHolder.mCB_Select.setChecked(isCheck.get(drItemInfo.getDeviceName()));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Ignores a null device or callback, and leaves removal and refresh to the callback owner.
     */
    private class IOnClickListener implements View.OnClickListener {

        private DeviceInfo deviceInfo;

        public IOnClickListener(DeviceInfo deviceInfo) {
            this.deviceInfo = deviceInfo;
        }

        @Override
        public void onClick(View view) {
            if (deviceInfo != null && delCallBack != null) {
                delCallBack.onAccountDelete(deviceInfo);
            }
        }
    }

    /**
     * Flips delete mode; it only has an effect while select mode is off.
     */
    public void toogleDelete() {
        flag = !flag;
        notifyDataSetChanged();
    }


    public boolean isFlagSelect() {
        return flagSelect;
    }

    /**
     * Redraws, but does not clear isCheck or mDeviceInfos; call initCheck to reset the selection.
     */
    public void  setFlagSelect(boolean flagSelect) {
        this.flagSelect = flagSelect;
        notifyDataSetChanged();
    }


    /**
     * Sets every device's state to b. True also fills mDeviceInfos with every device, group by
     * group; false leaves it empty. It neither notifies nor calls onSendDeviceInfos, so the caller
     * refreshes rows and reads the selection itself.
     */
    public void initCheck(boolean b) {
        mDeviceInfos.clear();
        if (data == null || data.size() <= 0) {
            return;
        }
        Iterator iter = data.keySet().iterator();
        while (iter.hasNext()) {
            Integer key = (Integer) iter.next();
            List<DeviceInfo> info = data.get(key);
            if (info == null || info.size() <= 0) {
                continue;
            }
            for (int i = 0; i < info.size(); i++) {
                isCheck.put(info.get(i).getDeviceName(), b);
                if (b) {
                    mDeviceInfos.add(info.get(i));
                }
            }
        }
    }

    class ViewHolder {
        public TextView name;
        public View mIBtn_Del;
        public CheckBox mCB_Select;
    }

    /**
     * onSendDeviceInfos receives the shared selection list after each checkbox change.
     */
    public interface DelCallBackDeviceInfo {
        void onAccountDelete(DeviceInfo deviceInfo);

        void onSendDeviceInfos(ArrayList<DeviceInfo> deviceInfos);
    }
}
