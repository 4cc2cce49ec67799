/*
 * Builds the vibration real-time group pages: one VibrModesRTMContentFragment per GroupInfo, at
 * most two pages, each given the group, the selected group item and the device info.
 */
package com.obbefen.pro3200.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.obbefen.pro3200.bean.DeviceInfo;
import com.obbefen.pro3200.bean.GroupInfo;
import com.obbefen.pro3200.bean.GroupItemInfo;
import com.obbefen.pro3200.mvp.ui.VibrModesRTMContentFragment;

import java.util.ArrayList;

/**
 * vibr real-time-measure: group fg view -adapter
 */
public class VibrModesContentFPAdapter extends FGPagerAdapter<VibrModesRTMContentFragment, GroupInfo> {
    private static final String TAG         = "VibrModesContentFPAdapter";
    /**
     * Set by both setDatas overloads before the base comparison; pages read it only when they are
     * created.
     */
    private              DeviceInfo mDeviceInfo = null;

    public VibrModesContentFPAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * @param datas      数据列表
     * @param deviceInfo deviceInfo
     */
    public void setDatas(ArrayList<GroupInfo> datas, DeviceInfo deviceInfo) {
        mDeviceInfo = deviceInfo;
        super.setDatas(datas);
    }

    public void setDatas(ArrayList<GroupInfo> datas, GroupItemInfo selectedGroupItem, DeviceInfo deviceInfo) {
        mDeviceInfo = deviceInfo;
        super.setDatas(datas, selectedGroupItem);
    }

    @Override
    public VibrModesRTMContentFragment newInstance() {
        return new VibrModesRTMContentFragment();
    }

    @Override
    public int getKey(@NonNull GroupInfo data) {
        return data.getGroupID();
    }

    @Override
    public Bundle createArgs(@NonNull GroupInfo data) {
        Bundle args = new Bundle();
        args.putSerializable("Key_GroupInfo", data);
        args.putSerializable("Key_SelectedGroupItem", mSelectedGroupItem);
        args.putSerializable("KEY_DEVICE_INFO", mDeviceInfo);
        return args;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Passes the group ID, not the position, so the placeholder alternates by ID parity: ID 4
        // uses the first placeholder and ID 5 the second.
        return getDefaultPlaceHolderText(mDatas.get(position).getGroupID());
    }

    @Override
    protected int getMaxCountLimit() {
        // Caps the pager at two pages; groups beyond the second stay in mDatas but are never
        // shown.
        return 2;
    }
}
