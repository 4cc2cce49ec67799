/*
 * Creates one RealTimeTempRTMItemFragment per GroupItemInfo, passing the item and the temperature
 * type as arguments.
 */
package com.obbefen.pro3200.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.obbefen.pro3200.bean.GroupItemInfo;
import com.obbefen.pro3200.mvp.ui.RealTimeTempRTMItemFragment;

import java.util.ArrayList;

/**
 * 实时温度FG：RealTimeTempRTMItemFragment对应的FragmentPagerAdapter
 */
public class RealTimeTempRTMFPAdapter extends FGPagerAdapter<RealTimeTempRTMItemFragment, GroupItemInfo> {
    private static final String TAG       = "RealTimeTempRTMFPAdapter";
    private              int    mTempType = 1;

    public RealTimeTempRTMFPAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * @param datas    数据列表
     * @param tempType 温度类型
     */
    public void setDatas(ArrayList<GroupItemInfo> datas, int tempType) {
        // Set before the base call so createArgs reads it. If the list equals the current one, no
        // page is rebuilt and existing pages keep their old type.
        mTempType = tempType;
        super.setDatas(datas);
    }

    @Override
    public RealTimeTempRTMItemFragment newInstance() {
        return new RealTimeTempRTMItemFragment();
    }

    @Override
    public int getKey(@NonNull GroupItemInfo data) {
        return data.getParaIndex();
    }

    @Override
    public Bundle createArgs(@NonNull GroupItemInfo data) {
        Bundle args = new Bundle();
        args.putSerializable("Key_GroupItemInfo", data);
        // The int is boxed to Integer so it can be stored as a Serializable.
        args.putSerializable("Key_SelectedTempType", mTempType);
        return args;
    }
}
