/*
 * Supplies pager pages for a list of GroupInfo, creating one VibrRTMItemFragment per group, keyed
 * by group ID. setDatas records the device type and DeviceInfo before handing the list to
 * FGPagerAdapter. createArgs then copies both, along with the group, into each fragment's
 * arguments.
 */
package com.obbefen.pro3200.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.bean.DeviceInfo;
import com.obbefen.pro3200.bean.GroupInfo;
import com.obbefen.pro3200.mvp.ui.VibrRTMItemFragment;
import com.obbefen.pro3200.utils.CommonUtils;

import java.util.ArrayList;

public class VibrRTMFPAdapter extends FGPagerAdapter<VibrRTMItemFragment, GroupInfo> {
    private static final String TAG = "VibrFPAdapter";
    /**
     * Device type stays 1 and the device stays null until setDatas is called; createArgs sends
     * whatever they hold at that moment.
     */
    private int mDeviceType = 1;
    private DeviceInfo mDeviceInfo = null;

    public VibrRTMFPAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setDatas(ArrayList<GroupInfo> list, int deviceType, DeviceInfo device){
        mDeviceType = deviceType;
        mDeviceInfo = device;
        super.setDatas(list);
    }

    @Override
    public VibrRTMItemFragment newInstance() {
        return new VibrRTMItemFragment();
    }

    @Override
    public int getKey(@NonNull GroupInfo item) {
        return item.getGroupID();
    }

    @Override
    public Bundle createArgs(@NonNull GroupInfo item) {
        Bundle args = new Bundle();
        args.putSerializable("Key_GroupInfo", item);
        args.putInt("KEY_DEVICE_TYPE", mDeviceType);
        args.putSerializable("KEY_DEVICE_INFO", mDeviceInfo);
        return args;
    }

    // returns the temperature gauge title for temperature type pages, default place holder text otherwise
    @Override
    public CharSequence getPageTitle(int position) {
        GroupInfo item = mDatas.get(position);
        // For example, a group with para type 1 gets the shared temperature gauge string, while a
        // group with para type 0 and ID 3 gets the base class placeholder text for 3.
        if(item.getParaType() == 1){
            return CommonUtils.getString(R.string.temperature_gauge);
        }

        return getDefaultPlaceHolderText(item.getGroupID());
    }
}
