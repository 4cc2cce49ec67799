/*
 * Shows the details of a failed report send: the result list taken from the intent is given to
 * ReportSendResultAdapter and displayed in a single ListView.
 */
package com.obbefen.pro3200.mvp.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.adapter.ReportSendResultAdapter;
import com.obbefen.pro3200.bean.SendReportResponse;
import com.obbefen.pro3200.mvp.presenter.DiagnosisReportSendResultPresenter;
import com.obbefen.pro3200.mvp.view.DiagnosisReportSendResultView;
import com.obbefen.pro3200.utils.CommonUtils;

import java.util.List;

public class DiagnosisReportSendResultActivity extends BaseActivity<DiagnosisReportSendResultView, DiagnosisReportSendResultPresenter>
        implements DiagnosisReportSendResultView {

    private ReportSendResultAdapter reportSendResultAdapter;

    private ListView mLV_SendResult;

    List<SendReportResponse.Result> results;

    @Override
    protected DiagnosisReportSendResultPresenter _onCreatePresenter() {
        return new DiagnosisReportSendResultPresenter();
    }

    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_diagnosis_report_send_result, CommonUtils.getString(R.string.send_report_failed_details), false, false);
        // The extra is cast to a list of SendReportResponse.Result without a check; if the extra
        // is absent, null is passed on to the adapter.
        results =(List<SendReportResponse.Result>) getIntent().getSerializableExtra("KEY_REPORT_SEND_FAIL_INFO");
        mLV_SendResult = (ListView) findViewById(R.id.send_result_lv);
        reportSendResultAdapter = new ReportSendResultAdapter(DiagnosisReportSendResultActivity.this,results);
        mLV_SendResult.setAdapter(reportSendResultAdapter);
    }
}
