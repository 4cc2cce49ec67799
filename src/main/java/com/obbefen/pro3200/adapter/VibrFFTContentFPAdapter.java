/*
 * Builds the FFT pages: one VibrFFTRTMItemFragment per GroupItemInfo, each told through its
 * arguments whether the FFT is reversed.
 */
package com.obbefen.pro3200.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.obbefen.pro3200.bean.GroupItemInfo;
import com.obbefen.pro3200.mvp.ui.VibrFFTRTMItemFragment;

/**
 * FFT页面的FragmentPagerAdapter
 */
public class VibrFFTContentFPAdapter extends FGPagerAdapter<VibrFFTRTMItemFragment, GroupItemInfo> {
    private static final String TAG          = "VibrFFTContentFPAdapter";
    /**
     * Fixed at construction, so every page this adapter creates gets the same value.
     */
    private              boolean isFFTReversed = false;

    public VibrFFTContentFPAdapter(FragmentManager fm, boolean isFFTReversed) {
        super(fm);
        this.isFFTReversed = isFFTReversed;
    }

    @Override
    public VibrFFTRTMItemFragment newInstance() {
        return new VibrFFTRTMItemFragment();
    }

    @Override
    public int getKey(@NonNull GroupItemInfo data) {
        return data.getParaIndex();
    }

    @Override
    public Bundle createArgs(@NonNull GroupItemInfo data) {
        Bundle args = new Bundle();
        args.putSerializable("Key_GroupItemInfo", data);
        args.putBoolean("KEY_IS_FFT_Reversed", isFFTReversed);
        return args;
    }
}
