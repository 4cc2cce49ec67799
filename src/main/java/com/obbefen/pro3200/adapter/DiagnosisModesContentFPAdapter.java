/*
 * Feeds a fragment pager with one DiagnosisModesContentFragment per GroupInfo, using
 * FGPagerAdapter's page handling. Each page's arguments bundle holds its group plus the diagnosis
 * result, RMS and frequency strings last passed to setDatas. setDatas stores those values before
 * passing the group list up. Tab titles use fixed strings for group IDs 0 and 1, and the
 * superclass placeholder text for any other ID.
 */
package com.obbefen.pro3200.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.bean.DiagnosisResult;
import com.obbefen.pro3200.bean.GroupInfo;
import com.obbefen.pro3200.mvp.ui.DiagnosisModesContentFragment;
import com.obbefen.pro3200.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 振动测量--各分组左右视角项Fragment的适配器
 */
public class DiagnosisModesContentFPAdapter extends FGPagerAdapter<DiagnosisModesContentFragment, GroupInfo> {

    /**
     * Read in createArgs each time a page's bundle is built, so they must be set before pages are
     * created.
     */
    protected DiagnosisResult mDiagnosisResult = null;
    protected String mDiagnosisRMSValue = null;
    protected String  mDiagnosisFreValue = null;

    private static final String TAG = "DiagnosisModesContentFPAdapter";

    public DiagnosisModesContentFPAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    protected int getMaxCountLimit() {
        // Sets this adapter's count limit for the superclass to 2.
        return 2;
    }

    /** {@inheritDoc}*/
    @Override
    public DiagnosisModesContentFragment newInstance() {
        return new DiagnosisModesContentFragment();
    }

    /** {@inheritDoc}*/
    @Override
    public int getKey(@NonNull GroupInfo model) {
        // Pages are keyed by group ID, so two groups sharing an ID share a key.
        return model.getGroupID();
    }

    /** {@inheritDoc}*/
    @Override
    public Bundle createArgs(@NonNull GroupInfo model) {
        Bundle bundle = new Bundle();
        // These key names must match the ones the fragment reads back.
        bundle.putSerializable("Key_GroupInfo", model);
        bundle.putSerializable("KEY_DIAGNOSIS_RESULT", mDiagnosisResult);
        bundle.putSerializable("KEY_RMS_VALUE", mDiagnosisRMSValue);
        bundle.putSerializable("KEY_FREQUENCY", mDiagnosisFreValue);
        return bundle;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // For example, group ID 1 gets the second-group string, and ID 5 gets the placeholder text
        // for 5.
        GroupInfo model = mDatas.get(position);
        String index = null;
        if (model.getGroupID() == 0) {
            index = CommonUtils.getString(R.string.layout_vibration_measurement_first_group);
        } else if (model.getGroupID() == 1) {
            index = CommonUtils.getString(R.string.layout_vibration_measurement_second_group);
        }else {
            index = getDefaultPlaceHolderText(model.getGroupID());
        }
        return index;
    }

    public void setDatas(ArrayList<GroupInfo> groupInfos, DiagnosisResult diagnosisResult, String RMS, String frequency) {
        // Assigned before super.setDatas, so any bundles built from that call onward carry them.
        mDiagnosisResult = diagnosisResult;
        mDiagnosisRMSValue = RMS;
        mDiagnosisFreValue = frequency;
        super.setDatas(groupInfos);
    }

}
