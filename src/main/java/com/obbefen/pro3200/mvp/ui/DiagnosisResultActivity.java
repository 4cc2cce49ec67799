/*
 * Shows the outcome of a diagnosis handed over in the launching intent. The screen is either a
 * single status panel with a normal or abnormal message, or two lists: one of causes and one of
 * tracks, each filled from vibration entries followed by PMS entries. _onCreate reads three
 * extras: the result list, the measured group info and a flag saying whether detailed information
 * was checked. It then binds the views and picks which layout to show. The output-report button
 * passes the same result list and group info on to TemperatureMeasurementActivity.
 */
package com.obbefen.pro3200.mvp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.adapter.DiagnosisResultAdapter;
import com.obbefen.pro3200.bean.DiagnosisResult;
import com.obbefen.pro3200.bean.DiagnosisResultList;
import com.obbefen.pro3200.bean.MeasureGroupList;
import com.obbefen.pro3200.mvp.presenter.DiagnosisResultPresenter;
import com.obbefen.pro3200.mvp.view.DiagnosisResultView;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.IntentData;
import com.obbefen.pro3200.utils.UIUtils;

import java.util.List;

public class DiagnosisResultActivity extends BaseActivity<DiagnosisResultView, DiagnosisResultPresenter> implements DiagnosisResultView, View.OnClickListener {
    private static final String TAG = "DiagnosisResultActivity";
    /**
     * Read from "KEY_DIAGNOSIS_RESULT" and dereferenced with no null check in every branch, so the
     * launching intent must carry it; onClick forwards it unchanged.
     */
    private DiagnosisResultList diagnosisResultList;
    private Button  mBT_OutputReport;
    /**
     * Read through IntentData rather than getSerializableExtra, and written back through
     * IntentData in onClick, so both ends of the hand-off use the same helper.
     */
    private MeasureGroupList measureGroupList;
    /**
     * Created only when there is at least one vibration or PMS exception; built in mode 1, while
     * the track adapter uses mode 2.
     */
    private DiagnosisResultAdapter diagnosisReportReasonAdapter;
    private DiagnosisResultAdapter diagnosisReportTrackAdapter;
    private TextView txtReason,txtTrack,txtShow;
    private ListView listReason,listTrack;
    private ImageView imgShow;
    /**
     * Defaults to false when the extra is absent, and then the status panel is shown without any
     * of the four lists being read.
     */
    private boolean isCheckMoreInformation;

    private LinearLayout linearLayoutShow;
    @Override

    protected void _onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_diagnosis_result , CommonUtils.getString(R.string.layout_diagnosis_result), false, false);
        diagnosisResultList= (DiagnosisResultList) getIntent().getSerializableExtra("KEY_DIAGNOSIS_RESULT");
        measureGroupList= (MeasureGroupList) IntentData.getExtra(getIntent(),"KEY_MEASURED_GROUP_INFO");
        isCheckMoreInformation = getIntent().getBooleanExtra("KEY_IS_CHECK_MORE_INFORMATION",false);
        mBT_OutputReport = (Button) findViewById(R.id.output_report_btn);
        mBT_OutputReport.setOnClickListener(this);
        txtReason=(TextView)findViewById(R.id.txt_reason);
        txtTrack=(TextView) findViewById(R.id.txt_track);
        txtShow=(TextView)findViewById(R.id.layout_empty_view_hint_tv);
        imgShow=(ImageView) findViewById(R.id.layout_empty_view_hint_iv);
        linearLayoutShow=(LinearLayout) findViewById(R.id.layout_empty_view);
        listTrack=(ListView)findViewById(R.id.list_track);
        listReason=(ListView)findViewById(R.id.list_reason);

        // Only this branch looks at the lists; the else branch always shows the status panel.
        if (isCheckMoreInformation) {

            //Here is to get 振动 Exception表
            List<DiagnosisResult> exceptionList = diagnosisResultList.getExceptions();
            //Here is to get 振动 Track表
            List<DiagnosisResult> tracksList = diagnosisResultList.getTracks();
            //Here is to get PMS Exceptions
            List<DiagnosisResult> pmsExceptionsList = diagnosisResultList.getPmsExceptions();
            // Here is to get PMS Track
            List<DiagnosisResult> pmsTracksList = diagnosisResultList.getPmsTracks();


            // All four lists must be empty to reach the status panel here. For example, no
            // exceptions and one PMS track still goes to the list layout, with only the track
            // section visible.
            if ((exceptionList.size() == 0) && (tracksList.size() == 0) && (pmsExceptionsList.size() == 0) && (pmsTracksList.size() == 0)) {
                linearLayoutShow.setVisibility(View.VISIBLE);
                imgShow.setImageResource(R.drawable.vibration_normal);
                txtReason.setVisibility(View.GONE);
                txtTrack.setVisibility(View.GONE);
                listReason.setVisibility(View.GONE);
                listTrack.setVisibility(View.GONE);
                // isVirNormal alone picks the message, so an empty result can still be reported as
                // abnormal.
                if (diagnosisResultList.isVirNormal) {
                    txtShow.setText(R.string.layout_diagnosis_result_normal);
                } else
                    txtShow.setText(R.string.layout_diagnosis_result_vibration_abnormal);
            } else {
                //判断原因是否为0
                if ((exceptionList.size() > 0) || (pmsExceptionsList.size() > 0)) {
                    // An IllegalArgumentException from building or filling the adapter is only
                    // printed; the list then has no adapter, but it and its header stay visible.
                    try{
                        diagnosisReportReasonAdapter = new DiagnosisResultAdapter(this, (byte) 1);
                        // Vibration exceptions are added before PMS exceptions, so vibration rows
                        // come first in the list.
                        diagnosisReportReasonAdapter.addDiagnosisResults(exceptionList);
                        diagnosisReportReasonAdapter.addDiagnosisResults(pmsExceptionsList);
                        listReason.setAdapter(diagnosisReportReasonAdapter);
                    }catch(IllegalArgumentException e){
                        e.printStackTrace();
                    }
                } else {
                    //判断原因是否为0的else

                    txtReason.setVisibility(View.GONE);
                    // The header and its list are hidden together, so a hidden section leaves no
                    // orphan title.
                    listReason.setVisibility(View.GONE);
                }
                //判断建议是否为0
                if ((tracksList.size() > 0) || (pmsTracksList.size() > 0)) {
                    try{
                        // The second mode of the same adapter class is used for tracks, filled in
                        // the same order as the causes: vibration first, then PMS.
                        diagnosisReportTrackAdapter = new DiagnosisResultAdapter(this, (byte) 2);
                        diagnosisReportTrackAdapter.addDiagnosisResults(tracksList);
                        diagnosisReportTrackAdapter.addDiagnosisResults(pmsTracksList);
                        listTrack.setAdapter(diagnosisReportTrackAdapter);
                    }catch(IllegalArgumentException e){
                        e.printStackTrace();
                    }
                } else
                    //判断建议是否为0的else
                {
                    txtTrack.setVisibility(View.GONE);
                    listTrack.setVisibility(View.GONE);
                }
            }
        }else {
            //振动正常界面
            linearLayoutShow.setVisibility(View.VISIBLE);
            // Same panel as the empty-lists case; in this branch the exception and track lists are
            // never read.
            imgShow.setImageResource(R.drawable.vibration_normal);
            txtReason.setVisibility(View.GONE);
            txtTrack.setVisibility(View.GONE);
            listReason.setVisibility(View.GONE);
            listTrack.setVisibility(View.GONE);
            if (diagnosisResultList.isVirNormal) {
                txtShow.setText(R.string.layout_diagnosis_result_normal);
            } else
                txtShow.setText(R.string.layout_diagnosis_result_vibration_abnormal);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected DiagnosisResultPresenter _onCreatePresenter() {
        return new DiagnosisResultPresenter();
    }

    @Override
    public void onClick(View v) {
        int id =v.getId();
        switch (id) {
            case R.id.output_report_btn:
                Intent intent = new Intent(this, TemperatureMeasurementActivity.class);
                // Uses the same key and helper as the read in _onCreate, so the next screen can
                // read the group info the same way.
                IntentData.putExtra(intent,"KEY_MEASURED_GROUP_INFO",measureGroupList);
                intent.putExtra("KEY_DIAGNOSIS_RESULT",diagnosisResultList);
                UIUtils.startActivity(mContext,intent);
                break;
        }
    }
}
