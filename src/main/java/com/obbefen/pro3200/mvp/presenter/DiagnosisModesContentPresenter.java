/*
 * Fragment presenter that, when the view is created, reads a diagnosis result, an RMS value, a
 * frequency string and group info from the fragment arguments and hands them to the view in one
 * call. If no group info is present it calls the one-argument view update with null instead.
 * Resume and pause only delegate to the base class.
 */
package com.obbefen.pro3200.mvp.presenter;

import com.obbefen.pro3200.bean.DiagnosisResult;
import com.obbefen.pro3200.bean.GroupInfo;
import com.obbefen.pro3200.mvp.view.DiagnosisModesContentView;

public class DiagnosisModesContentPresenter extends BaseFGPresenter<DiagnosisModesContentView> {

    private static final String TAG = "DiagnosisModesContentPresenter";

    private DiagnosisResult mDiagnosisResult = null;
    private String mDiagnosisRMSValue = "";
    private String mDiagnosisFreValue = "";
    private GroupInfo mGroupInfo = null;

    @Override
    public void onFragmentCreateView() {
        super.onFragmentCreateView();
        DiagnosisModesContentView view = getView();
        if (view != null) {
            // Arguments are read only while a view exists, so the fields stay at their defaults if
            // the view is gone.
            mDiagnosisResult = (DiagnosisResult) getArgumentSerializable("KEY_DIAGNOSIS_RESULT");
            mDiagnosisRMSValue = getArgumentString("KEY_RMS_VALUE");
            mDiagnosisFreValue = getArgumentString("KEY_FREQUENCY");
            mGroupInfo = (GroupInfo) getArgumentSerializable("Key_GroupInfo");
            if (mGroupInfo != null) {
                view.updateDatas(mGroupInfo.getParaIndex(), mDiagnosisResult,mDiagnosisRMSValue,mDiagnosisFreValue);
            } else {
                view.updateDatas(null);
            }
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
    }

}
