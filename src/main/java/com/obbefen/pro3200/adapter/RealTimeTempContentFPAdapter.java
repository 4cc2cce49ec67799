/*
 * Builds the real-time temperature group pages: one RealTimeTempRTMContentFragment per GroupInfo,
 * each given the group, the selected group item and the temperature type as arguments.
 */
package com.obbefen.pro3200.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.bean.GroupInfo;
import com.obbefen.pro3200.bean.GroupItemInfo;
import com.obbefen.pro3200.mvp.ui.RealTimeTempRTMContentFragment;
import com.obbefen.pro3200.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 实时温度FG：RealTimeTempRTMContentFragment对应的FragmentPagerAdapter
 */
public class RealTimeTempContentFPAdapter extends FGPagerAdapter<RealTimeTempRTMContentFragment, GroupInfo> {
    private static final String TAG       = "RealTimeTempContentFPAdapter";
    /**
     * Defaults to 1 until a setDatas overload sets it. It is stored before the base comparison,
     * but pages pick it up only when getItem creates them.
     */
    private              int    mTempType = 1;

    public RealTimeTempContentFPAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setDatas(ArrayList<GroupInfo> datas, GroupItemInfo selectedGroupItem, int tempType) {
        mTempType = tempType;
        super.setDatas(datas, selectedGroupItem);
    }

    public void setDatas(ArrayList<GroupInfo> datas, int tempType) {
        mTempType = tempType;
        super.setDatas(datas);
    }

    @Override
    public RealTimeTempRTMContentFragment newInstance() {
        return new RealTimeTempRTMContentFragment();
    }

    /**
     * Returns the group ID, which the base class uses only in its log line.
     */
    @Override
    public int getKey(@NonNull GroupInfo data) {
        return data.getGroupID();
    }

    @Override
    public Bundle createArgs(@NonNull GroupInfo data) {
        Bundle args = new Bundle();
        args.putSerializable("Key_GroupInfo", data);
        args.putSerializable("Key_SelectedGroupItem", mSelectedGroupItem);
        args.putSerializable("Key_SelectedTempType", mTempType);
        return args;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page gets the same title, whatever its group.
        return CommonUtils.getString(R.string.temperature_gauge);
    }
}
