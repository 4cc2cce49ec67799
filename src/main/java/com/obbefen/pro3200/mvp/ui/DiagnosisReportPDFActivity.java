/*
 * Builds a fixed-size diagnosis report page from the DiagnosisReport passed in the intent, then
 * renders that page to a PDF and opens a share chooser for it. _onCreate finds every view, then
 * fills them. Device type 1 gets PMS result tables, problem and track text, the health index and
 * motor rating rows; other types hide those sections. Suggestion text is spread over one, two or
 * three columns by splitString and split3String, using the line count from countString. The
 * per-group list is filled later, when showContentView receives chart data. onClick and
 * showContentView both read the report that _onCreate stored, so neither works before _onCreate
 * has run.
 */
package com.obbefen.pro3200.mvp.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.itextpdf.text.DocumentException;
import com.obbefen.compat.fileproviderutil.FileProviderHelper;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.adapter.DiagnosisReportGroupPDFAdapter;
import com.obbefen.pro3200.bean.DiagnosisReport;
import com.obbefen.pro3200.bean.HighAmplitudeDataItemInfo;
import com.obbefen.pro3200.bean.PMSDiagnosisInfo;
import com.obbefen.pro3200.chart.BarChartUtils;
import com.obbefen.pro3200.mvp.presenter.DiagnosisReportPDFPresenter;
import com.obbefen.pro3200.mvp.view.DiagnosisReportPDFView;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.Constants;
import com.obbefen.pro3200.utils.IntentData;
import com.obbefen.pro3200.utils.LogUtils;
import com.obbefen.pro3200.utils.PDFUtils;
import com.obbefen.pro3200.utils.UnitSettings;
import com.obbefen.pro3200.widget.HVScrollView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Serves both as the MVP view for DiagnosisReportPDFPresenter and as the click listener for the
 * send button. Text sizes use COMPLEX_UNIT_PX and the page heights are plain pixel ints. As a
 * result, the page keeps the same pixel layout on any screen density.
 */
public class DiagnosisReportPDFActivity extends BaseActivity<DiagnosisReportPDFView, DiagnosisReportPDFPresenter> implements DiagnosisReportPDFView,View.OnClickListener {

    private static final String TAG = "DiagnosisReportPDFActivity";
    /**
     * Set once from the intent in _onCreate. onClick uses it for the PDF file name, and
     * showContentView passes it to the list adapter.
     */
    private DiagnosisReport diagnosisReport;
    private DiagnosisReportGroupPDFAdapter mLV_Adapter;

    private LinearLayout mLL_content;
    private LinearLayout mLL_total;
    private LinearLayout mLL_tempMeasureInfo;

    TextView txtTime;
    TextView txtDeviceName;
    TextView txtKW;
    TextView txtV;
    TableRow mTR_ratedPower,mTR_ratedVoltage;
    TextView txtDeviceType;
    TextView txtTemperatureDe;
    TextView txtTemperatureNDe;
    TextView txtTemperatureMoto;
    TextView txtTemperatureFront;
    TableRow mTR_standardValue,mTR_poleNumber,mTR_powerFrequency,mTR_ratedCurrent,mTR_ratedSpeed;
    TextView titleStandardValue;
    TextView txtStandardValue;
    TextView txtPoleNumber;
    TextView txtPowerFrequency;
    TextView txtRatedCurrent;
    TextView txtRatedSpeed;
    ListView listGroupInfo;
    TextView txtDeviceNumber;
    TextView txtInstallSite;
    TextView txtResult;
    TextView txtProblem;
    TextView txtTrack;
    TextView txtSuggest;
    TextView txtSuggest1;
    TextView txtSuggest2;

    private TextView txtFrontTemp;

    private TableLayout tbPmsResult;

    TextView txtFiveSugget;
    LinearLayout mLL_resultTrackProblem;
    LinearLayout mLL_twoGroupResultTrackProblem;

    private TableLayout tbTwoGroupPmsResult;
    private TextView txtTwoGroupProblem;
    private TextView txtTwoGroupTrack;

    LinearLayout mLL_advice;
    LinearLayout mLL_other;
    LinearLayout mLL_hideInfos;
    LinearLayout mLL_basicAndTemp;
    Button btnSendReport;
    /**
     * Cached from the report's device info. The value 1 selects the full layout with PMS results,
     * health index and motor rating rows; every other value hides those parts.
     */
    private int deviceType;

    LinearLayout mLL_healthIndex;
    ImageView imgHealthIndex;
    TextView txtHealthIndex;
    private TextView txtVibrationResult;
    private ImageView ivVibrationResult;
    private TextView txtTempResult;
    private ImageView ivTempResult;
    /**
     * The view that PDFUtils.createPdf renders into the report file when the send button is
     * pressed.
     */
    private HVScrollView scrollViewPDF;
    /**
     * These defaults are overwritten in _onCreate with the current UnitSettings choices.
     */
    private UnitSettings.Temp mTempType = UnitSettings.Temp.C;
    private UnitSettings.RMS mRMSType = UnitSettings.RMS.C;

    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        // The page title comes from the intent extra KEY_DIAGNOSIS_REPORT_NAME.
        setContentView(R.layout.activity_diagnosis_report_pdf, getIntent().getStringExtra("KEY_DIAGNOSIS_REPORT_NAME"), false, false);
        // 隐藏返回按钮
        setBackBtnVisibility(View.INVISIBLE);
        // 隐藏主页按钮
        setHomeBtnVisibility(View.INVISIBLE);
        // The cast expects the extra to hold a DiagnosisReport. The next line dereferences the
        // result with no null check, so the report extra must be present.
        diagnosisReport = (DiagnosisReport) IntentData.getExtra(getIntent(), "KEY_DIAGNOSIS_REPORT");

        // Reads the type through measureGroupList.deviceInfo, so the report must carry a measure
        // group list that has device info.
        deviceType = diagnosisReport.getMeasureGroupList().deviceInfo.getDeviceType();
        mTempType = UnitSettings.getTempType();
        mRMSType = UnitSettings.getRMSType();
        scrollViewPDF=(HVScrollView) findViewById(R.id.scrollView);
        mLL_total = (LinearLayout) findViewById(R.id.total_ll);
        mLL_content = (LinearLayout) findViewById(R.id.content_ll);
        mLL_resultTrackProblem = (LinearLayout) findViewById(R.id.result_track_problem);
        mLL_twoGroupResultTrackProblem = (LinearLayout) findViewById(R.id.two_group_result_track_problem);
        mLL_advice = (LinearLayout) findViewById(R.id.advice);
        mLL_other = (LinearLayout) findViewById(R.id.other);
        mLL_hideInfos = (LinearLayout) findViewById(R.id.hide_infos);
        mLL_basicAndTemp = (LinearLayout) findViewById(R.id.basic_and_temp);
        btnSendReport = (Button) findViewById(R.id.send_report);
        // The activity handles its own send click; see onClick.
        btnSendReport.setOnClickListener(this);
        mLL_tempMeasureInfo = (LinearLayout) findViewById(R.id.pdf_temp_measure_info_ll);
        txtFrontTemp = (TextView) findViewById(R.id.front_temp_tv);
        txtTime = (TextView) findViewById(R.id.pdf_txt_time);
        txtDeviceName = (TextView) findViewById(R.id.pdf_txt_device_name);

        mTR_ratedPower = (TableRow) findViewById(R.id.tr_rated_power);
        mTR_ratedVoltage = (TableRow) findViewById(R.id.tr_rated_voltage);
        txtKW = findViewById(R.id.pdf_txt_device_kw);
        txtV = findViewById(R.id.pdf_txt_device_v);

        txtDeviceType = (TextView) findViewById(R.id.pdf_txt_device_type);
        txtTemperatureDe = (TextView) findViewById(R.id.pdf_txt_temperature_de);
        txtTemperatureNDe = (TextView) findViewById(R.id.pdf_txt_temperature_nde);
        txtTemperatureFront = (TextView) findViewById(R.id.pdf_txt_temperature_front);

        mTR_standardValue = (TableRow) findViewById(R.id.standard_value_tr);
        mTR_poleNumber = (TableRow) findViewById(R.id.poles_number_tr);
        mTR_powerFrequency = (TableRow) findViewById(R.id.power_frequency_tr);
        mTR_ratedCurrent = (TableRow) findViewById(R.id.rated_current_tr);
        mTR_ratedSpeed = (TableRow) findViewById(R.id.tr_rated_speed);

        titleStandardValue = (TextView) findViewById(R.id.standard_value_title);
        txtStandardValue = (TextView) findViewById(R.id.vibration_standard_value);
        txtPoleNumber = (TextView) findViewById(R.id.poles_number);
        txtPowerFrequency = (TextView) findViewById(R.id.power_frequency);
        txtRatedCurrent = (TextView) findViewById(R.id.rated_current);
        txtRatedSpeed = (TextView) findViewById(R.id.rated_speed);
        listGroupInfo = (ListView) findViewById(R.id.pdf_list_group_info);
        txtVibrationResult = (TextView) findViewById(R.id.vibration_result_tv);
        ivVibrationResult = (ImageView) findViewById(R.id.vibration_result_iv);
        txtTempResult = (TextView) findViewById(R.id.temp_result_tv);
        ivTempResult = (ImageView) findViewById(R.id.temp_result_iv);
        txtDeviceNumber = (TextView) findViewById(R.id.pdf_txt_device_number);
        txtInstallSite = (TextView) findViewById(R.id.pdf_txt_install_site);

        mLL_healthIndex = (LinearLayout) findViewById(R.id.ll_health_index);
        imgHealthIndex = (ImageView) findViewById(R.id.health_index_image);
        txtHealthIndex = (TextView) findViewById(R.id.result_and_advice);
        tbPmsResult = (TableLayout) findViewById(R.id.pms_result);
        txtProblem = (TextView) findViewById(R.id.five_diagnosis_problem);
        txtTrack = (TextView) findViewById(R.id.five_diagnosis_track);
        tbTwoGroupPmsResult=(TableLayout) findViewById(R.id.two_group_pdf_pms_result);
        txtTwoGroupProblem=(TextView) findViewById(R.id.two_group_pdf_txt_problem);
        txtTwoGroupTrack=(TextView) findViewById(R.id.two_group_pdf_txt_track);

        txtSuggest = (TextView) findViewById(R.id.pdf_txt_suggest);
        txtSuggest1 = (TextView) findViewById(R.id.pdf_txt_suggest1);
        txtSuggest2 = (TextView) findViewById(R.id.pdf_txt_suggest2);
        txtFiveSugget = (TextView) findViewById(R.id.five_suggest);
        //风机，隐藏诊断结果内容
        if(deviceType == 1) {
            // 两组测量时加大页面高度
            if(diagnosisReport.getMeasureGroupList().measureGroups.size() == 2) {
                // Two measure groups need a taller page: 7016 px for the outer container and 6776
                // px for the content. Each LayoutParams class matches the parent type the view
                // sits in, which Android expects when it lays the view out.
                mLL_total.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,7016));
                mLL_content.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,6776));
                // Two-group reports use the second result block. The single-group block is hidden
                // so only one set of PMS results appears on the page.
                mLL_resultTrackProblem.setVisibility(View.GONE);
                mLL_twoGroupResultTrackProblem.setVisibility(View.VISIBLE);
                // tempRow is the row currently being filled. A row is added to the table only when
                // the next one starts, or after the loop ends, so the last partial row is still
                // committed.
                TableRow tempRow = null;
                ArrayList<PMSDiagnosisInfo> a = diagnosisReport.getPmsResult();
                // In English, two results go in each row at 28 px; in other languages, three go in
                // each row at 40 px. Example: five results give rows of 2, 2 and 1 in English, and
                // rows of 3 and 2 otherwise.
                if (CommonUtils.isEn(DiagnosisReportPDFActivity.this)) {
                    for (int i = 0; i < a.size(); i++) {

                        // Every second item starts a new row, and the finished previous row is
                        // added to the table first.
                        if (i % 2 == 0) {
                            if (tempRow != null) {
                                tbTwoGroupPmsResult.addView(tempRow);
                            }
                            tempRow = new TableRow(DiagnosisReportPDFActivity.this);
                        }
                        PMSDiagnosisInfo info = a.get(i);

                        TextView tvResult = new TextView(DiagnosisReportPDFActivity.this);
                        tvResult.setText(info.result);
                        tvResult.setTextColor(getResources().getColor(R.color.color_black));
                        tvResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
                        // Entries flagged as exceptions replace the black text color with red.
                        if (info.isException) {
                            tvResult.setTextColor(getResources().getColor(R.color.color_red));
                        }
                        tempRow.addView(tvResult);
                    }
                    if (tempRow != null) {
                        tbTwoGroupPmsResult.addView(tempRow);
                    }
                } else {
                    // Same row-building loop, with three cells per row and larger text.
                    for (int i = 0; i < a.size(); i++) {

                        if (i % 3 == 0) {
                            if (tempRow != null) {
                                tbTwoGroupPmsResult.addView(tempRow);
                            }
                            tempRow = new TableRow(DiagnosisReportPDFActivity.this);
                        }
                        PMSDiagnosisInfo info = a.get(i);
                        TextView tvResult = new TextView(DiagnosisReportPDFActivity.this);
                        tvResult.setText(info.result);
                        tvResult.setTextColor(getResources().getColor(R.color.color_black));
                        tvResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
                        if (info.isException) {
                            tvResult.setTextColor(getResources().getColor(R.color.color_red));
                        }
                        tempRow.addView(tvResult);
                    }
                    if (tempRow != null) {
                        tbTwoGroupPmsResult.addView(tempRow);
                    }
                }
                // Newlines become semicolons, so the multi-line problem list shows as one run of
                // text. For example, "A\nB" becomes "A;B".
                String problem = diagnosisReport.getProblem().replace("\n", ";");
                txtTwoGroupProblem.setText(problem);
                if (CommonUtils.isEn(DiagnosisReportPDFActivity.this)) {
                    txtTwoGroupProblem.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
                }
                // Track text gets the same newline-to-semicolon treatment, and the same 28 px size
                // in English.
                String track = diagnosisReport.getTrack().replace("\n", ";");
                txtTwoGroupTrack.setText(track);
                if (CommonUtils.isEn(DiagnosisReportPDFActivity.this)) {
                    txtTwoGroupTrack.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
                }

                // 根据振动结果显示
                if (diagnosisReport.getResult().contains(CommonUtils.getString(R.string.layout_diagnosis_report_normal))){

                    // Reached when the whole result text contains the localized normal string. Any
                    // other text takes the abnormal branch below, with its own label and icon.
                    txtVibrationResult.setText(CommonUtils.getString(R.string.layout_diagnosis_report_pdf_normal));
                    if (CommonUtils.isEn(DiagnosisReportPDFActivity.this)) {
                        txtVibrationResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
                    }
                    ivVibrationResult.setImageResource(R.drawable.normal_result);

                    // 根据温度判断结果
                    if (diagnosisReport.getResult().contains(CommonUtils.getString(R.string.temp_normal))) {
                        // Temperature status is tested on the same result text: temp_normal first,
                        // then temp_abnormal. If neither is found, the temperature label and icon
                        // are hidden. Because temp_normal is tested first, a text containing both
                        // strings shows as normal.
                        txtTempResult.setText(CommonUtils.getString(R.string.pdf_temp_normal));
                        if (CommonUtils.isEn(DiagnosisReportPDFActivity.this)) {
                            txtTempResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
                            // In English the icon gets 15 px of top padding along with the 40 px
                            // label.
                            ivTempResult.setPadding(0,15,0,0);
                        }
                        ivTempResult.setImageResource(R.drawable.normal_result);
                    } else if (diagnosisReport.getResult().contains(CommonUtils.getString(R.string.temp_abnormal))){
                        txtTempResult.setText(CommonUtils.getString(R.string.pdf_temp_abnormal));
                        if (CommonUtils.isEn(DiagnosisReportPDFActivity.this)) {
                            txtTempResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
                            ivTempResult.setPadding(0,15,0,0);
                        }
                        ivTempResult.setImageResource(R.drawable.abnormal_result);
                    } else {
                        // With neither temperature string present, both views become GONE and give
                        // up their space in the layout.
                        txtTempResult.setVisibility(View.GONE);
                        ivTempResult.setVisibility(View.GONE);
                    }
                } else {
                    // Abnormal vibration. The temperature test below repeats the same three-way
                    // check as the normal branch.
                    txtVibrationResult.setText(CommonUtils.getString(R.string.layout_diagnosis_report_pdf_abnormal));
                    if (CommonUtils.isEn(DiagnosisReportPDFActivity.this)) {
                        txtVibrationResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
                    }
                    ivVibrationResult.setImageResource(R.drawable.abnormal_result);

                    // 根据温度判断结果
                    if (diagnosisReport.getResult().contains(CommonUtils.getString(R.string.temp_normal))) {
                        txtTempResult.setText(CommonUtils.getString(R.string.pdf_temp_normal));
                        if (CommonUtils.isEn(DiagnosisReportPDFActivity.this)) {
                            txtTempResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
                            ivTempResult.setPadding(0,15,0,0);
                        }
                        ivTempResult.setImageResource(R.drawable.normal_result);
                    } else if (diagnosisReport.getResult().contains(CommonUtils.getString(R.string.temp_abnormal))) {
                        txtTempResult.setText(CommonUtils.getString(R.string.pdf_temp_abnormal));
                        if (CommonUtils.isEn(DiagnosisReportPDFActivity.this)) {
                            txtTempResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
                            ivTempResult.setPadding(0,15,0,0);
                        }
                        ivTempResult.setImageResource(R.drawable.abnormal_result);
                    } else {
                        txtTempResult.setVisibility(View.GONE);
                        ivTempResult.setVisibility(View.GONE);
                    }
                }
            } else {
                // Any group count other than two fills the single-group block: PMS table, problem
                // and track. The vibration and temperature result views are not touched here and
                // keep their layout defaults.
                TableRow tempRow = null;
                ArrayList<PMSDiagnosisInfo> a=diagnosisReport.getPmsResult();
                if (CommonUtils.isEn(DiagnosisReportPDFActivity.this)) {
                    for (int i = 0; i < a.size(); i++) {

                        if (i % 2 == 0){
                            if (tempRow != null){
                                tbPmsResult.addView(tempRow);
                            }
                            tempRow = new TableRow(DiagnosisReportPDFActivity.this);
                        }
                        PMSDiagnosisInfo info=a.get(i);

                        TextView tvResult = new TextView(DiagnosisReportPDFActivity.this);
                        tvResult.setText(info.result);
                        tvResult.setTextColor(getResources().getColor(R.color.color_black));
                        tvResult.setTextSize(TypedValue.COMPLEX_UNIT_PX,28);
                        if(info.isException){
                            tvResult.setTextColor(getResources().getColor(R.color.color_red));
                        }
                        tempRow.addView(tvResult);
                    }
                    if (tempRow != null){
                        tbPmsResult.addView(tempRow);
                    }
                } else {
                    for (int i = 0; i < a.size(); i++) {

                        if (i % 3 == 0){
                            if (tempRow != null){
                                tbPmsResult.addView(tempRow);
                            }
                            tempRow = new TableRow(DiagnosisReportPDFActivity.this);
                        }
                        PMSDiagnosisInfo info=a.get(i);
                        TextView tvResult = new TextView(DiagnosisReportPDFActivity.this);
                        tvResult.setText(info.result);
                        tvResult.setTextColor(getResources().getColor(R.color.color_black));
                        tvResult.setTextSize(TypedValue.COMPLEX_UNIT_PX,40);
                        if(info.isException){
                            tvResult.setTextColor(getResources().getColor(R.color.color_red));
                        }
                        tempRow.addView(tvResult);
                    }
                    if (tempRow != null){
                        tbPmsResult.addView(tempRow);
                    }
                }
                // Same semicolon flattening as the two-group block, written into the single-group
                // views.
                String problem = diagnosisReport.getProblem().replace("\n",";");
                txtProblem.setText(problem);
                if (CommonUtils.isEn(DiagnosisReportPDFActivity.this)) {
                    txtProblem.setTextSize(TypedValue.COMPLEX_UNIT_PX,28);
                }
                String track = diagnosisReport.getTrack().replace("\n",";");
                txtTrack.setText(track);
                if (CommonUtils.isEn(DiagnosisReportPDFActivity.this)) {
                    txtTrack.setTextSize(TypedValue.COMPLEX_UNIT_PX,28);
                }
            }
        } else {
            // 两组测量时加大页面高度
            if(diagnosisReport.getMeasureGroupList().measureGroups.size() == 2) {
                // Other device types also get the taller page for two groups, but none of the PMS,
                // problem, track or advice blocks are filled or shown.
                mLL_total.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,7016));
                mLL_content.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,6776));
            }
            // For these devices the front temperature label is replaced with the temp_point_one
            // string.
            txtFrontTemp.setText(CommonUtils.getString(R.string.temp_point_one));

            // Hides the result, advice and extra-info sections and the motor rating rows. The
            // standard value row stays, and is filled later with the RMS default.
            mLL_hideInfos.setVisibility(View.GONE);
            mLL_resultTrackProblem.setVisibility(View.GONE);
            mLL_twoGroupResultTrackProblem.setVisibility(View.GONE);
            mLL_advice.setVisibility(View.GONE);


            mTR_ratedPower.setVisibility(View.GONE);
            mTR_ratedVoltage.setVisibility(View.GONE);

            mTR_poleNumber.setVisibility(View.GONE);
            mTR_powerFrequency.setVisibility(View.GONE);
            mTR_ratedCurrent.setVisibility(View.GONE);
            mTR_ratedSpeed.setVisibility(View.GONE);

            // The remaining info blocks get white backgrounds.
            mLL_hideInfos.setBackgroundColor(CommonUtils.getColor(R.color.color_white));
            mLL_basicAndTemp.setBackgroundColor(CommonUtils.getColor(R.color.color_white));
        }

        /**
         * 健康指数
         */
        // 风机没有健康指数
        if(deviceType == 1) {
            // The health index is computed only for type 1. getHealthIndex returns it as a string,
            // and only "1" to "9" map to an image and text.
            String healthIndex = CommonUtils.getHealthIndex(diagnosisReport.measureGroupList);
            if(!TextUtils.isEmpty(healthIndex)) {
                // Bands: 9 to 6 use the normal label, 5 and 4 mild abnormality, 3 and 2 degree
                // anomaly, and 1 serious abnormality. Each text is the label, then "——", then that
                // level's advice. Example: "4" shows image h4 and the mild-abnormality label
                // followed by h4_advice.
                if(healthIndex.equals("9")) {
                    imgHealthIndex.setImageResource(R.drawable.h9);
                    txtHealthIndex.setText(CommonUtils.getString(R.string.health_index_normal)+"——"+CommonUtils.getString(R.string.h9_advice));
                } else if(healthIndex.equals("8")) {
                    imgHealthIndex.setImageResource(R.drawable.h8);
                    txtHealthIndex.setText(CommonUtils.getString(R.string.health_index_normal)+"——"+CommonUtils.getString(R.string.h8_advice));
                } else if(healthIndex.equals("7")) {
                    imgHealthIndex.setImageResource(R.drawable.h7);
                    txtHealthIndex.setText(CommonUtils.getString(R.string.health_index_normal)+"——"+CommonUtils.getString(R.string.h7_advice));
                } else if(healthIndex.equals("6")) {
                    imgHealthIndex.setImageResource(R.drawable.h6);
                    txtHealthIndex.setText(CommonUtils.getString(R.string.health_index_normal)+"——"+CommonUtils.getString(R.string.h6_advice));
                } else if(healthIndex.equals("5")) {
                    imgHealthIndex.setImageResource(R.drawable.h5);
                    txtHealthIndex.setText(CommonUtils.getString(R.string.health_index_mild_abnormality)+"——"+CommonUtils.getString(R.string.h5_advice));
                } else if(healthIndex.equals("4")) {
                    imgHealthIndex.setImageResource(R.drawable.h4);
                    txtHealthIndex.setText(CommonUtils.getString(R.string.health_index_mild_abnormality)+"——"+CommonUtils.getString(R.string.h4_advice));
                } else if(healthIndex.equals("3")) {
                    imgHealthIndex.setImageResource(R.drawable.h3);
                    txtHealthIndex.setText(CommonUtils.getString(R.string.health_index_degree_anomaly)+"——"+CommonUtils.getString(R.string.h3_advice));
                } else if(healthIndex.equals("2")) {
                    imgHealthIndex.setImageResource(R.drawable.h2);
                    txtHealthIndex.setText(CommonUtils.getString(R.string.health_index_degree_anomaly)+"——"+CommonUtils.getString(R.string.h2_advice));
                } else if(healthIndex.equals("1")) {
                    imgHealthIndex.setImageResource(R.drawable.h1);
                    txtHealthIndex.setText(CommonUtils.getString(R.string.health_index_serious_abnormality)+"——"+CommonUtils.getString(R.string.h1_advice));
                } else {
                    // Any other value, and the empty case below, blank the text and leave the
                    // image as the layout sets it.
                    txtHealthIndex.setText("");
                }
            } else {
                txtHealthIndex.setText("");
            }
        } else {
            // Other device types drop the whole health index block.
            mLL_healthIndex.setVisibility(View.GONE);
        }

        // Date and time are joined with a single space.
        txtTime.setText(diagnosisReport.getDate()+" "+diagnosisReport.getTime());
        txtDeviceName.setText(diagnosisReport.getDeviceName());
        // Power goes through UnitSettings for the chosen unit. Voltage, frequency, current and
        // speed just get fixed unit suffixes.
        txtKW.setText(UnitSettings.convertToCompatiblePower(diagnosisReport.getPowerRating()));
        txtV.setText(diagnosisReport.getRatedVoltage()+" V");
        txtDeviceType.setText(diagnosisReport.getDeviceType());
        LogUtils.d(TAG,"diagnosisReport.isTemperatureMeasure="+diagnosisReport.isTemperatureMeasure);
        // Temperatures are written only when the report says a temperature was measured; otherwise
        // the text views keep their layout text. DE and NDE values are set as stored, and only the
        // front value goes through unit conversion.
        if(diagnosisReport.isTemperatureMeasure) {
            txtTemperatureDe.setText(diagnosisReport.getTemperatureDe());
            txtTemperatureNDe.setText(diagnosisReport.getTemperatureNde());
            txtTemperatureFront.setText(UnitSettings.convertToCompatibleTemp(diagnosisReport.getTemperatureFront()));
        }
        // Type 1 shows the report's standard value, converted by UnitSettings. Other types show
        // the vibration unit title and UnitSettings' default RMS value.
        if(deviceType == 1) {
            titleStandardValue.setText(CommonUtils.getString(R.string.standard_value_unit));
            txtStandardValue.setText(UnitSettings.convertToCompatibleLegalValue(diagnosisReport.getStandardValue()));
        } else {
            titleStandardValue.setText(CommonUtils.getString(R.string.vibr_unit));
            txtStandardValue.setText(UnitSettings.getRMSDefault());
        }
        // These rows are filled for every device type, even though for non-type-1 devices they
        // were hidden above.
        txtPoleNumber.setText(diagnosisReport.getPolesNumber());
        txtPowerFrequency.setText(diagnosisReport.getPowerFrequency()+" Hz");
        txtRatedCurrent.setText(diagnosisReport.getRatedCurrent()+" A");
        txtRatedSpeed.setText(diagnosisReport.getRatedSpeed()+" RPM");


        txtDeviceNumber.setText(diagnosisReport.getDeviceNumber());
        txtInstallSite.setText(diagnosisReport.getInstallSite());


        int iSuggestCount = 0;
        // 建议解决方法按行分多列显示
        String pmsSuggest = diagnosisReport.getPmsSuggest();
        // countString returns the number of newlines plus one; text with six "\n" gives 7. It
        // counts a trailing newline too. The split helpers use String.split, which drops trailing
        // empty strings, so their line count can be lower than this value.
        iSuggestCount = countString(pmsSuggest, "\n");
        LogUtils.d(TAG, "iSuggestCount = " + iSuggestCount);
        if (iSuggestCount <= 4) {     // 不超过4行时单列显示
            // Single column: the whole text goes into the first view, and the other two views are
            // removed.
            txtSuggest.setText(pmsSuggest);
            txtSuggest1.setVisibility(View.GONE);
            txtSuggest2.setVisibility(View.GONE);
            if (CommonUtils.isEn(DiagnosisReportPDFActivity.this)) {
                txtSuggest.setTextSize(TypedValue.COMPLEX_UNIT_PX,28);
            }
        }
        else if (iSuggestCount > 4 && iSuggestCount <= 8) {
            // Five to eight lines: splitString fills two columns and the third view is removed.
            txtSuggest.setText(splitString(pmsSuggest,true));
            txtSuggest1.setText(splitString(pmsSuggest,false));
            txtSuggest2.setVisibility(View.GONE);
            if (CommonUtils.isEn(DiagnosisReportPDFActivity.this)) {
                txtSuggest.setTextSize(TypedValue.COMPLEX_UNIT_PX,28);
                txtSuggest1.setTextSize(TypedValue.COMPLEX_UNIT_PX,28);
            }
        }
        else {
            // More than eight lines: split3String fills all three columns, indexes 0, 1 and 2.
            txtSuggest.setText(split3String(pmsSuggest,0));
            txtSuggest1.setText(split3String(pmsSuggest,1));
            txtSuggest2.setText(split3String(pmsSuggest,2));
            if (CommonUtils.isEn(DiagnosisReportPDFActivity.this)) {
                txtSuggest.setTextSize(TypedValue.COMPLEX_UNIT_PX,28);
                txtSuggest1.setTextSize(TypedValue.COMPLEX_UNIT_PX,28);
                txtSuggest2.setTextSize(TypedValue.COMPLEX_UNIT_PX,28);
            }
        }

        // The separate suggest text is flattened like problem and track, with newlines turned into
        // semicolons.
        String suggest = diagnosisReport.getSuggest().replace("\n",";");
        txtFiveSugget.setText(suggest);
        if (CommonUtils.isEn(DiagnosisReportPDFActivity.this)) {
            txtFiveSugget.setTextSize(TypedValue.COMPLEX_UNIT_PX,28);
        }
    }
    /**
     * Joins 19 lines with newlines and no trailing newline. Each line is the "possible" prefix
     * followed by one fault string.
     */
    public String getDemoProblem() {
        String demoProblem = CommonUtils.getString(R.string.layout_diagnosis_report_prefix_possible)+CommonUtils.getString(R.string.layout_diagnosis_analysis_bearing_anomaly)+"\n"+
                CommonUtils.getString(R.string.layout_diagnosis_report_prefix_possible)+CommonUtils.getString(R.string.layout_diagnosis_analysis_wrong_heart)+"\n"+
                CommonUtils.getString(R.string.layout_diagnosis_report_prefix_possible)+CommonUtils.getString(R.string.layout_diagnosis_analysis_out_off_balance)+"\n"+
                CommonUtils.getString(R.string.layout_diagnosis_report_prefix_possible)+CommonUtils.getString(R.string.layout_diagnosis_analysis_error_or_soft_feet)+"\n"+
                CommonUtils.getString(R.string.layout_diagnosis_report_prefix_possible)+CommonUtils.getString(R.string.layout_diagnosis_analysis_parts_loose)+"\n"+
                CommonUtils.getString(R.string.layout_diagnosis_report_prefix_possible)+CommonUtils.getString(R.string.layout_diagnosis_analysis_shaft_bending)+"\n"+
                CommonUtils.getString(R.string.layout_diagnosis_report_prefix_possible)+CommonUtils.getString(R.string.layout_diagnosis_analysis_outer_ring_injury)+"\n"+
                CommonUtils.getString(R.string.layout_diagnosis_report_prefix_possible)+CommonUtils.getString(R.string.layout_diagnosis_analysis_inner_ring_injury)+"\n"+
                CommonUtils.getString(R.string.layout_diagnosis_report_prefix_possible)+CommonUtils.getString(R.string.layout_diagnosis_analysis_ball_damage)+"\n"+
                CommonUtils.getString(R.string.layout_diagnosis_report_prefix_possible)+CommonUtils.getString(R.string.layout_diagnosis_analysis_oil_film_rotation)+"\n"+
                CommonUtils.getString(R.string.layout_diagnosis_report_prefix_possible)+CommonUtils.getString(R.string.layout_diagnosis_analysis_oil_film_sloshing)+"\n"+
                CommonUtils.getString(R.string.layout_diagnosis_report_prefix_possible)+CommonUtils.getString(R.string.layout_diagnosis_analysis_broken_rotor_bar)+"\n"+
                CommonUtils.getString(R.string.layout_diagnosis_report_prefix_possible)+CommonUtils.getString(R.string.layout_diagnosis_analysis_air_gap_unevenness)+"\n"+
                CommonUtils.getString(R.string.layout_diagnosis_report_prefix_possible)+CommonUtils.getString(R.string.layout_diagnosis_analysis_phase_problem)+"\n"+
                CommonUtils.getString(R.string.layout_diagnosis_report_prefix_possible)+CommonUtils.getString(R.string.layout_diagnosis_analysis_eccentric_gear)+"\n"+
                CommonUtils.getString(R.string.layout_diagnosis_report_prefix_possible)+CommonUtils.getString(R.string.layout_diagnosis_analysis_gear_misalignment)+"\n"+
                CommonUtils.getString(R.string.layout_diagnosis_report_prefix_possible)+CommonUtils.getString(R.string.layout_diagnosis_analysis_gear_wear)+"\n"+
                CommonUtils.getString(R.string.layout_diagnosis_report_prefix_possible)+CommonUtils.getString(R.string.layout_diagnosis_analysis_broken_gear)+"\n"+
                CommonUtils.getString(R.string.layout_diagnosis_report_prefix_possible)+CommonUtils.getString(R.string.layout_diagnosis_analysis_gear_shaft_bent);
        return demoProblem;
    }

    /**
     * Joins 19 lines with newlines, each a "‧" bullet plus one exclusion-method string, in the
     * same name order as getDemoProblem. countString gives 19 for it, which falls in the
     * three-column case of _onCreate.
     */
    public String getDemoSuggest() {
        String demoSuggest = "‧"+CommonUtils.getString(R.string.bearing_anomaly_exclude_method)+"\n"+
                "‧"+CommonUtils.getString(R.string.wrong_heart_exclude_method)+"\n"+
                "‧"+CommonUtils.getString(R.string.out_off_balance_exclude_method)+"\n"+
                "‧"+CommonUtils.getString(R.string.error_or_soft_feet_exclude_method)+"\n"+
                "‧"+CommonUtils.getString(R.string.parts_loose_exclude_method)+"\n"+
                "‧"+CommonUtils.getString(R.string.shaft_bending_exclude_method)+"\n"+
                "‧"+CommonUtils.getString(R.string.outer_ring_injury_exclude_method)+"\n"+
                "‧"+CommonUtils.getString(R.string.inner_ring_injury_exclude_method)+"\n"+
                "‧"+CommonUtils.getString(R.string.ball_damage_exclude_method)+"\n"+
                "‧"+CommonUtils.getString(R.string.oil_film_rotation_exclude_method)+"\n"+
                "‧"+CommonUtils.getString(R.string.oil_film_sloshing_exclude_method)+"\n"+
                "‧"+CommonUtils.getString(R.string.broken_rotor_bar_exclude_method)+"\n"+
                "‧"+CommonUtils.getString(R.string.air_gap_unevenness_exclude_method)+"\n"+
                "‧"+CommonUtils.getString(R.string.phase_problem_exclude_method)+"\n"+
                "‧"+CommonUtils.getString(R.string.eccentric_gear_exclude_method)+"\n"+
                "‧"+CommonUtils.getString(R.string.gear_misalignment_exclude_method)+"\n"+
                "‧"+CommonUtils.getString(R.string.gear_wear_exclude_method)+"\n"+
                "‧"+CommonUtils.getString(R.string.broken_gear_exclude_method)+"\n"+
                "‧"+CommonUtils.getString(R.string.gear_shaft_bent_exclude_method);
        return demoSuggest;
    }

    /**
     * 存放建议解决方法的（分两列）显示, 打印
     */

    public String splitString(String txt,boolean isFirst){
        //  计算行数
        String[] txts = txt.split("\n");
        StringBuilder a = new StringBuilder("");
        int count = (txts.length)/2;
        int mod = txts.length%2;
        count = count+mod;
        boolean isFourMore = txts.length > 8;
        // With 8 or fewer lines, the first column always reads indexes 0 to 3, so the text must
        // split into at least 4 lines.
        if(!isFourMore){
            count = 4;
        }
        //--------------------------
        int start = isFirst?0:count;
        int end = isFirst?count:txts.length;
        for (int i = start; i < end; i++) {
            a.append(txts[i]);
            // A newline goes between lines, but not after the last line of either column.
            if(i<(isFirst?(count-1):(txts.length-1))){
                a.append("\n");
            }
        }
        if(!isFirst){
            // 把"\n"补齐
            for (int j = txts.length; j < count*2; j++) {
                a.append("\n");
            }
        }

        return a.toString();
    }
    /**
     * 存放建议解决方法的（分三列）显示
     */

    public String split3String(String txt,int index){
        //  计算行数
        String[] txts = txt.split("\n");
        StringBuilder a = new StringBuilder("");
        int count = (txts.length)/3;
        int mod = txts.length%3;
        int count1 = count+(mod!=0?1:0);
        int count2 = (txts.length)/3+(txts.length%3!=0?1:0);
        int count3 = txts.length;
        boolean isLineCountMore = txts.length > 12;
        // With 12 or fewer lines, columns 0 and 1 read indexes 0 to 7, so the text must split into
        // at least 8 lines.
        if(!isLineCountMore){
            count1 = 4;
            count3 = txts.length;
            count2 = 4;
        }
        //--------------------------
        if(index==0){
            int start = 0;
            int end = count1;
            for (int i = start; i < end; i++) {
                a.append(txts[i]);
                if(i<(count1-1)){
                    a.append("\n");
                }
            }
        }else if(index==1){
            // The middle column takes count2 lines, starting where the first column ended.
            int start = count1;
            int end = count1+count2;
            for (int i = start; i < end; i++) {
                a.append(txts[i]);
                if(i<(end-1)){
                    a.append("\n");
                }
            }
        }else{
            int start = count1+count2;
            for (int i = start; i < txts.length; i++) {
                a.append(txts[i]);
                if(i<(txts.length-1)){
                    a.append("\n");
                }
            }
            //把"\n"补齐
            for (int j = txts.length; j < count1*3; j++) {
                a.append("\n");
            }
        }

        LogUtils.d(TAG, "split3String "+ index +": "+a.toString());
        return a.toString();
    }


    /**
     * 统计按分隔符分出的段数（分隔符个数加一）
     */
    public int countString(String info,String spec){
        // Finds the separator, cuts the string after the first character of the match, and
        // repeats; the result is the number of matches plus one. Example: "a\nb\nc" returns 3, and
        // an empty string or one without the separator returns 1.
        int count=0;
        // 字符串中判断"\n"有无
        String teminfo = info;
        while( teminfo.indexOf(spec) != -1 ){
            // Moving one character past the start of the match is enough for the single-character
            // "\n" used here.
            teminfo = teminfo.substring(teminfo.indexOf(spec) + 1,teminfo.length());
            count++;
        }
        count = count + 1;
        return count;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected DiagnosisReportPDFPresenter _onCreatePresenter() {
        return new DiagnosisReportPDFPresenter();
    }

    @Override
    public void onClick(View v) {
        // Only the send button gets this listener in _onCreate, but the view id is still checked.
        if(v.getId() == R.id.send_report) {
            try {
                // The file name is the report's own timestamp, so sending the same report again
                // targets the same path.
                String filePath = Constants.DIAGNOSISREPORT_DIR+"/"+diagnosisReport.getCurrentTimeMillis()+".pdf";
                PDFUtils.createPdf(filePath,scrollViewPDF);
                File file = new File(filePath);
                // If no file exists after createPdf, the user gets a toast. IOException and
                // DocumentException are printed and also shown as the same toast.
                if (!file.exists()){
                    toast(CommonUtils.getString(R.string.layout_diagnosis_report_pdf_file_not_exist));
                }else {
                    Intent sendIntent =new Intent(Intent.ACTION_SEND);
                    Uri uri = FileProviderHelper.getUriForFile(DiagnosisReportPDFActivity.this,file);
                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    sendIntent.setType("*/*");
                    startActivity(Intent.createChooser(sendIntent, getString(R.string.send_report)));
                }
            } catch (IOException e) {
                e.printStackTrace();
                toast(CommonUtils.getString(R.string.layout_diagnosis_report_pdf_file_not_exist));
            } catch (DocumentException e) {
                e.printStackTrace();
                toast(CommonUtils.getString(R.string.layout_diagnosis_report_pdf_file_not_exist));
            }
        }
    }

    @Override
    public void toast(String text) {
        // Implements the view's toast as a short-duration Android Toast. onClick also uses it for
        // send failures.
        Toast.makeText(DiagnosisReportPDFActivity.this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgressDialog() {
        // Forwards to the inherited loading-dialog helper; dismissProgressDialog below undoes it.
        showLoadingDialog();
    }

    @Override
    public void dismissProgressDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void showContentView(String barChartYValueUnit,ArrayList<BarChartUtils> mBarChartUtils, ArrayList<ArrayList<HighAmplitudeDataItemInfo>> highAmplitudeLists) {
        // Receives the chart unit, the per-group bar chart helpers and the high-amplitude lists.
        // The list's adapter is set only here, so the group list stays empty until this runs.
        LogUtils.d(TAG, "chartUnit="+barChartYValueUnit);
        LogUtils.d(TAG, "mBarChartUtils="+mBarChartUtils);
        LogUtils.d(TAG, "77777777777777777777777777");
        // The adapter also takes diagnosisReport, which must already have been set by _onCreate.
        mLV_Adapter = new DiagnosisReportGroupPDFAdapter<>(DiagnosisReportPDFActivity.this,diagnosisReport,barChartYValueUnit,mBarChartUtils,highAmplitudeLists);
        listGroupInfo.setAdapter(mLV_Adapter);
    }
}
