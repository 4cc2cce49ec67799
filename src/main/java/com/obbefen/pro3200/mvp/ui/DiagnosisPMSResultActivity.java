/*
 * Lists the PMS diagnosis results that DiagnosisPMSActivity passes under KEY_PMS_DIAGNOSIS_RESULT.
 * The next button opens DiagnosisAnalysisActivity and forwards every extra this activity received,
 * including that results list.
 */
package com.obbefen.pro3200.mvp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.adapter.DiagnosisPMSResultAdapter;
import com.obbefen.pro3200.bean.DiagnosisResult;
import com.obbefen.pro3200.mvp.presenter.DiagnosisPMSResultPresenter;
import com.obbefen.pro3200.mvp.view.DiagnosisPMSResultView;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.UIUtils;

import java.util.ArrayList;

public class DiagnosisPMSResultActivity extends BaseActivity<DiagnosisPMSResultView, DiagnosisPMSResultPresenter> implements DiagnosisPMSResultView {

    ListView mPMSDiagnosisResultLV;
    DiagnosisPMSResultAdapter adapter;

    @Override
    protected DiagnosisPMSResultPresenter _onCreatePresenter() {
        return new DiagnosisPMSResultPresenter();
    }

    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_diagnosis_pms_result, CommonUtils.getString(R.string.layout_diagnosis_analysis), false, false);
        mPMSDiagnosisResultLV = (ListView) findViewById(R.id.pms_diagnosis_lv);
        Button mNextBtn = (Button) findViewById(R.id.next_button);
        mNextBtn.setOnClickListener(this);

        // The cast is unchecked. If the extra is missing the list may be null, and it is handed to
        // the adapter unchanged.
        ArrayList<DiagnosisResult> patientsReportInfoITemArrayList = (ArrayList<DiagnosisResult>) getSerializableExtra("KEY_PMS_DIAGNOSIS_RESULT");
        adapter = new DiagnosisPMSResultAdapter(patientsReportInfoITemArrayList);

        mPMSDiagnosisResultLV.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.next_button) {
            Intent intent = new Intent(this, DiagnosisAnalysisActivity.class);
            // Copies all extras of the incoming intent, so the next screen receives the same
            // result list and any other extras without rebuilding them.
            intent.putExtras(getIntent());
            UIUtils.startActivityNoAimation(this, intent);
        }
    }


}
