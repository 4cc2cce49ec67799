/*
 * Hub screen between the two diagnosis parts. Tapping the PMS or motor section opens
 * DiagnosisPMSActivity or MoreInformationActivity with a copy of this activity's launching extras.
 * Results come back through onNewIntent, which ticks the matching check box and shows its status
 * text, so they arrive only when this same instance is brought back rather than recreated. The
 * next button attaches any PMS results to the motor result list and opens DiagnosisResultActivity.
 */
package com.obbefen.pro3200.mvp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.bean.DiagnosisResult;
import com.obbefen.pro3200.bean.DiagnosisResultList;
import com.obbefen.pro3200.mvp.presenter.DiagnosisTransitionPresenter;
import com.obbefen.pro3200.mvp.view.DiagnosisTransitionView;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.UIUtils;

import java.util.ArrayList;

public class DiagnosisTransitionActivity extends BaseActivity<DiagnosisTransitionView, DiagnosisTransitionPresenter> implements DiagnosisTransitionView{
    LinearLayout mPMSDiagnosisLayout,mMotorDiagnosisLayout;
    /**
     * Starts as the result from the launching intent, may be null, and is replaced when the motor
     * screen returns a result.
     */
    DiagnosisResultList motorDiagnosisResultList;
    /**
     * Stays null until a PMS result arrives through onNewIntent.
     */
    ArrayList<DiagnosisResult> pmsDiagnosisResults;
    /**
     * Becomes true only when a motor result arrives; DiagnosisResultActivity uses it to choose
     * between lists and the status panel.
     */
    boolean isCheckMoreInformation;
    TextView mPMSStatusTV,mMotorStatusTV;
    CheckBox mPMSTypeCB,mMotorTypeCB;
    @Override
    protected DiagnosisTransitionPresenter _onCreatePresenter() {
        return new DiagnosisTransitionPresenter();
    }



    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_diagnosis_transition,
                CommonUtils.getString(R.string.layout_diagnosis_analysis), false, false);
        motorDiagnosisResultList = (DiagnosisResultList) getSerializableExtra("KEY_DIAGNOSIS_RESULT");
        mPMSDiagnosisLayout = (LinearLayout) findViewById(R.id.pms_diagnosis_layout);
        mMotorDiagnosisLayout = (LinearLayout) findViewById(R.id.motor_diagnosis_layout);
        mPMSDiagnosisLayout.setOnClickListener(this);
        mMotorDiagnosisLayout.setOnClickListener(this);
        Button nextButton = (Button) findViewById(R.id.next_button);
        nextButton.setOnClickListener(this);
        mPMSTypeCB = (CheckBox) findViewById(R.id.cb_pms_status);
        mMotorTypeCB = (CheckBox) findViewById(R.id.cb_motor_status);
        mPMSStatusTV = (TextView) findViewById(R.id.txt_pms_diagnosised);
        mMotorStatusTV = (TextView) findViewById(R.id.txt_motor_diagnosised);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The PMS key is checked first, so an intent carrying both keys updates only the PMS
        // state.
        ArrayList<DiagnosisResult> listResult = (ArrayList<DiagnosisResult>) intent.getSerializableExtra("KEY_PMS_DIAGNOSIS_RESULT");
        if (listResult != null) {
            pmsDiagnosisResults = listResult;
            mPMSTypeCB.setChecked(true);
            mPMSStatusTV.setVisibility(View.VISIBLE);
        } else {
            // Reached only when no PMS list is present; an intent with neither key changes
            // nothing.
            DiagnosisResultList result = (DiagnosisResultList) intent.getSerializableExtra("KEY_DIAGNOSIS_RESULT");
            if (result != null) {
                motorDiagnosisResultList = result;
                isCheckMoreInformation = true;
                mMotorTypeCB.setChecked(true);
                mMotorStatusTV.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.pms_diagnosis_layout:
                Intent intent = new Intent(this, DiagnosisPMSActivity.class);
                // getIntent still returns the original launching intent, because onNewIntent never
                // calls setIntent, so later results are not copied into this extra set.
                intent.putExtras(getIntent());
                UIUtils.startActivityNoAimation(this, intent);
                break;
            case R.id.motor_diagnosis_layout:
                intent = new Intent(this, MoreInformationActivity.class);
                intent.putExtras(getIntent());
                UIUtils.startActivityNoAimation(this, intent);
                break;

            case R.id.next_button:
                // PMS results are attached only when a motor result list exists.
                if(motorDiagnosisResultList!=null){
                    motorDiagnosisResultList.pmsDiagnosisResults = pmsDiagnosisResults;
                }
                intent = new Intent(this, DiagnosisResultActivity.class);
                intent.putExtras(getIntent());
                // Put after putExtras so it overrides the stale "KEY_DIAGNOSIS_RESULT" copied from
                // the launching intent.
                intent.putExtra("KEY_DIAGNOSIS_RESULT", motorDiagnosisResultList);
                intent.putExtra("KEY_IS_CHECK_MORE_INFORMATION", isCheckMoreInformation);
                UIUtils.startActivityNoAimation(this, intent);
                break;
        }
    }
}
