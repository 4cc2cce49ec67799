/*
 * Feeds a fragment pager with one DiagnosisModesItemFragment per GroupItemInfo, keyed by para
 * index. Each page's arguments bundle holds its item plus the shared diagnosis result, RMS and
 * frequency. setDatas records those three values before handing the items to FGPagerAdapter.
 * Unlike the content adapter, it keeps the superclass defaults for count limit and page titles.
 */
package com.obbefen.pro3200.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.obbefen.pro3200.bean.DiagnosisResult;
import com.obbefen.pro3200.bean.GroupItemInfo;
import com.obbefen.pro3200.mvp.ui.DiagnosisModesItemFragment;

import java.util.ArrayList;

public class DiagnosisModesFPAdapter extends FGPagerAdapter<DiagnosisModesItemFragment, GroupItemInfo> {

    protected DiagnosisResult mDiagnosisResult = null;
    protected String mDiagnosisRMSValue = null;
    protected String  mDiagnosisFreValue = null;

    private static final String TAG = "DiagnosisModesFPAdapter";

    public DiagnosisModesFPAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public DiagnosisModesItemFragment newInstance() {
        return new DiagnosisModesItemFragment();
    }

    /** {@inheritDoc}*/
    @Override
    public int getKey(@NonNull GroupItemInfo model) {
        // Items with the same para index share one key.
        return model.getParaIndex();
    }

    /** {@inheritDoc}*/
    @Override
    public Bundle createArgs(@NonNull GroupItemInfo model) {
        // The result, RMS and frequency use the same key names as DiagnosisModesContentFPAdapter;
        // the fragment must read these names.
        Bundle bundle = new Bundle();
        bundle.putSerializable("Key_GroupItemInfo", model);
        bundle.putSerializable("KEY_DIAGNOSIS_RESULT", mDiagnosisResult);
        bundle.putSerializable("KEY_RMS_VALUE", mDiagnosisRMSValue);
        bundle.putSerializable("KEY_FREQUENCY", mDiagnosisFreValue);
        return bundle;
    }

    public void setDatas(ArrayList<GroupItemInfo> groupItemInfos, DiagnosisResult diagnosisResult, String RMS, String frequency) {
        // Set before super.setDatas, so bundles created from then on include them.
        mDiagnosisResult = diagnosisResult;
        mDiagnosisRMSValue = RMS;
        mDiagnosisFreValue = frequency;
        super.setDatas(groupItemInfos);
    }
}
