/*
 * Supplies pager pages for a list of GroupItemInfo, creating one VibrModesRTMItemFragment per
 * item, each identified by its para index. Both setDatas overloads store the DeviceInfo before
 * passing the list to FGPagerAdapter. As a result, createArgs packs each item with the device from
 * the latest call, or with null before any call.
 */
package com.obbefen.pro3200.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.obbefen.pro3200.bean.DeviceInfo;
import com.obbefen.pro3200.bean.GroupItemInfo;
import com.obbefen.pro3200.mvp.ui.VibrModesRTMItemFragment;

import java.util.ArrayList;

public class VibrModesRTMFPAdapter extends FGPagerAdapter<VibrModesRTMItemFragment, GroupItemInfo> {
    private static final String TAG = "VibrModesRTMFPAdapter";
    private DeviceInfo mDeviceInfo = null;

    public VibrModesRTMFPAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setDatas(ArrayList<GroupItemInfo> list, DeviceInfo device){
        mDeviceInfo = device;
        super.setDatas(list);
    }

    public void setDatas(ArrayList<GroupItemInfo> list, GroupItemInfo defaultSelectedItem,  DeviceInfo device){
        mDeviceInfo = device;
        super.setDatas(list, defaultSelectedItem);
    }

    @Override
    public VibrModesRTMItemFragment newInstance() {
        return new VibrModesRTMItemFragment();
    }

    @Override
    public int getKey(@NonNull GroupItemInfo item) {
        return item.getParaIndex();
    }

    @Override
    public Bundle createArgs(@NonNull GroupItemInfo item) {
        Bundle args = new Bundle();
        // The fragment has to read back these exact keys: the item key is mixed case while the
        // device key is upper case.
        args.putSerializable("Key_GroupItemInfo", item);
        args.putSerializable("KEY_DEVICE_INFO", mDeviceInfo);
        return args;
    }
}
