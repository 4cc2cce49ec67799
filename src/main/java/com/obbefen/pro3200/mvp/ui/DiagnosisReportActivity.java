/*
 * Shows a saved device diagnosis report and lets the user export it. The report arrives in one of
 * two ways: as an object passed through IntentData, or, when the hide-product-report flag is set,
 * as a JSON file parsed on a background thread. In both cases initViewByDiagnosisReport fills the
 * views and only then attaches the click listeners, so no export can start before a report exists.
 * An export click tags the pressed view and asks for storage permissions. The permission callback
 * reads that tag to choose between the presenter's report output and startReportPDFActivity, which
 * locates the saved JSON file and acts on the chosen output format.
 */
package com.obbefen.pro3200.mvp.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.listener.OnDismissListener;
import com.obbefen.compat.fileproviderutil.FileProviderHelper;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.adapter.DiagnosisReportGroupAdapter;
import com.obbefen.pro3200.bean.DiagnosisReport;
import com.obbefen.pro3200.bean.PMSDiagnosisInfo;
import com.obbefen.pro3200.mvp.presenter.DiagnosisReportPresenter;
import com.obbefen.pro3200.mvp.view.DiagnosisReportView;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.Constants;
import com.obbefen.pro3200.utils.IntentData;
import com.obbefen.pro3200.utils.LogUtils;
import com.obbefen.pro3200.utils.UIUtils;
import com.obbefen.pro3200.utils.UnitSettings;

import java.io.File;
import java.util.ArrayList;

public class DiagnosisReportActivity extends BaseActivity<DiagnosisReportView, DiagnosisReportPresenter>
        implements DiagnosisReportView, View.OnClickListener, OnDismissListener {
    /**
     * Returned from getPermissionsRequestCode to identify the storage-permission request that both
     * export buttons start.
     */
    private static final int REQUEST_PERMISSION_CODE = 1001;
    private static final String TAG = "DiagnosisReportActivity";

    TextView txtDeviceName; //设备名称
    TextView txtdeviceType; //设备类型
    TextView txtV;
    TextView txtKW;
    TextView titleStandardValue;
    TextView txtStandardValue;
    TextView txtHealthIndex;
    TextView txtHealthAdvice;
    ImageView imgHealthIndex; //电机健康评级图标

    TextView txtTemperatureDe;
    TextView txtTemperatureNDe;
    TextView txtTemperatureFront;
    TextView txtTemperatureMoto;

    TextView txtResult;
    TextView txtProblem;
    TextView txtPmsResult;
    TextView txtSuggest;
    TextView txtPmsSuggest;
    TextView txtTrack;
    ImageButton deviceManager;
    ListView listGroupInfo;
    Button btnExport;
    LinearLayout mLL_HealthIndex;
    TextView txtTime;
    TextView txtDeviceNumber, txtInstallSite;
    TableRow mTR_deviceNumber, mTR_installSite;
    private TableRow mTR_ratedPower;
    private TableRow mTR_motor;
    private TableRow mTR_ratedVoltage;
    private LinearLayout mLL_hideInfos;
    private TextView txtFrontTemp;
    private RelativeLayout rlOutputFormat;
    private TextView txtOutputFormat;
    private LinearLayout layoutFormat;
    private SelectTypesView mSelectTypesView1; //输出格式选择器
    /**
     * selectItem holds the confirmed output-format index; tempSelectItem holds the option picked
     * in the selector before Confirm, and Cancel resets it to 0.
     */
    private int selectItem;
    private int tempSelectItem;
    private LinearLayout mLL_ReportSave, mLL_tempMeasureInfo;

    private String fftpath = null;
    private int deviceType;
    /**
     * Set once in _onCreate, either directly or by the background file read; every method reached
     * after initViewByDiagnosisReport relies on it being non-null.
     */
    private DiagnosisReport diagnosisReport;
    /**
     * Taken from the intent; true means the report is read from a JSON file, the bottom export
     * button is hidden, and the flag is passed on to the adapter, the presenter and the PDF
     * screen.
     */
    private boolean isHideProductReport = false;

    /**
     * Overwritten from UnitSettings in _onCreate, so these C defaults apply only before that.
     */
    private UnitSettings.Temp mTempType = UnitSettings.Temp.C;
    private UnitSettings.RMS mRMSType = UnitSettings.RMS.C;
    /**
     * Source file of the report on the file-reading path; it stays null when the report comes as
     * an intent extra.
     */
    private File diagnosisReportFile;

    @Override
    protected DiagnosisReportPresenter _onCreatePresenter() {
        return new DiagnosisReportPresenter();
    }

    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_diagnosis_report, CommonUtils.getString(R.string.layout_diagnosis_report), false, false);
        // This flag picks the loading path below and decides whether the bottom export button is
        // shown.
        isHideProductReport = (Boolean) getIntent().getSerializableExtra("KEY_HIDE_PRODUCT_REPORT");
        mTempType = UnitSettings.getTempType();
        mRMSType = UnitSettings.getRMSType();
        mTR_deviceNumber = (TableRow) findViewById(R.id.device_number_tr);
        mTR_installSite = (TableRow) findViewById(R.id.install_site_tr);

        txtDeviceNumber = (TextView) findViewById(R.id.txt_device_number);
        txtInstallSite = (TextView) findViewById(R.id.txt_install_site);

        mTR_ratedPower = (TableRow) findViewById(R.id.rated_power);
        mTR_ratedVoltage = (TableRow) findViewById(R.id.rated_voltage);
        mLL_hideInfos = (LinearLayout) findViewById(R.id.hide_infos);

        mLL_tempMeasureInfo = (LinearLayout) findViewById(R.id.temp_measure_info_ll);
        txtFrontTemp = (TextView) findViewById(R.id.front_temp_tv);
        rlOutputFormat = (RelativeLayout) findViewById(R.id.output_format_rl);
        txtOutputFormat = (TextView) findViewById(R.id.output_format_txt);
        layoutFormat = (LinearLayout) findViewById(R.id.layout_format);
        deviceManager = (ImageButton) findViewById(R.id.layout_header_right_btn);
        // The header button gets the export icon but has no listener until
        // initViewByDiagnosisReport has run.
        deviceManager.setImageResource(R.drawable.export);
        deviceManager.setOnClickListener(null);
        btnExport = (Button) findViewById(R.id.btn_export);
        if (isHideProductReport) {
            btnExport.setVisibility(View.GONE);
        } else {
            btnExport.setVisibility(View.VISIBLE);
        }

        txtTime = (TextView) findViewById(R.id.txt_time);
        txtDeviceName = (TextView) findViewById(R.id.txt_device_name);
        txtdeviceType = (TextView) findViewById(R.id.txt_device_type);
        txtKW = (TextView) findViewById(R.id.txt_device_kw);
        txtV = (TextView) findViewById(R.id.txt_device_v);

        titleStandardValue = (TextView) findViewById(R.id.standard_value_title);
        txtStandardValue = (TextView) findViewById(R.id.txt_standard_value);

        txtTemperatureDe = (TextView) findViewById(R.id.txt_temperature_de);
        txtTemperatureNDe = (TextView) findViewById(R.id.txt_temperature_nde);
        txtTemperatureFront = (TextView) findViewById(R.id.txt_temperature_front);
        txtTemperatureMoto = (TextView) findViewById(R.id.txt_temperature_moto);

        mLL_HealthIndex = (LinearLayout) findViewById(R.id.ll_health_index);
        imgHealthIndex = (ImageView) findViewById(R.id.iv_health_index);
        txtHealthIndex = (TextView) findViewById(R.id.health_index);
        txtHealthAdvice = (TextView) findViewById(R.id.advice);

        mTR_motor = (TableRow) findViewById(R.id.motor_temp_tr);
        // The motor temperature row is hidden here, and nothing in this activity shows it again.
        mTR_motor.setVisibility(View.GONE);
        txtResult = (TextView) findViewById(R.id.txt_diagnosis_result);
        txtProblem = (TextView) findViewById(R.id.txt_problem);
        txtPmsResult = (TextView) findViewById(R.id.pms_result);
        txtSuggest = (TextView) findViewById(R.id.txt_suggest);
        txtPmsSuggest = (TextView) findViewById(R.id.txt_pms_suggest);
        txtTrack = (TextView) findViewById(R.id.txt_track);

        listGroupInfo = (ListView) findViewById(R.id.list_group_info);
        mLL_ReportSave = (LinearLayout) findViewById(R.id.report_save);
        if (isHideProductReport) {
            // The report comes from a JSON file, and parsing runs off the main thread while the
            // loading dialog is shown.
            diagnosisReportFile = (File) getIntent().getSerializableExtra("KEY_DIAGNOSIS_REPORT");
            showProgressDialog();
            // SERIAL_EXECUTOR runs its tasks one at a time on a background thread, so file reads
            // queued from here never overlap.
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        diagnosisReport = CommonUtils.jsonFileToDiagnosisReport(diagnosisReportFile);
                    } catch (RuntimeException e) {
                        // A missing or malformed file gives no report.
                        e.printStackTrace();
                    } finally {
                        // Views may only be touched on the UI thread, so the result is handled
                        // there; because this sits in finally, the dialog is dismissed even when
                        // parsing threw.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                // A null report, from a missing or unreadable file, ends the
                                // screen after a toast, so initViewByDiagnosisReport never runs
                                // without a report.
                                if (diagnosisReport == null) {
                                    toast(getString(R.string.diagnosis_report_read_failed));
                                    finish();
                                    return;
                                }
                                initViewByDiagnosisReport();
                            }
                        });
                    }
                }
            });
        } else {
            // The report is passed in memory through IntentData, so the views are filled at once
            // on the UI thread.
            diagnosisReport = (DiagnosisReport) IntentData.getExtra(getIntent(), "KEY_DIAGNOSIS_REPORT");
            initViewByDiagnosisReport();
        }
    }

    /**
     * Fills every view from diagnosisReport, with deviceType choosing between the full layout
     * (type 1) and a reduced one. It then attaches the click listeners and makes the scroll view
     * visible.
     */
    private void initViewByDiagnosisReport() {
        // The device type used for layout decisions comes from the measurement group's device
        // info, not from the display string shown in txtdeviceType.
        deviceType = diagnosisReport.getMeasureGroupList().deviceInfo.getDeviceType();
        LogUtils.d(TAG, "deviceType=" + deviceType);
        // Any type other than 1 hides the power, voltage, health-index and extra-info blocks, and
        // relabels the front temperature as the first measuring point.
        if (deviceType != 1) {
            txtFrontTemp.setText(CommonUtils.getString(R.string.temp_point_one));
            mTR_ratedPower.setVisibility(View.GONE);
            mTR_ratedVoltage.setVisibility(View.GONE);
            mLL_HealthIndex.setVisibility(View.GONE);
            mLL_hideInfos.setVisibility(View.GONE);
            // setMargins takes raw pixel values, so these margins do not scale with screen
            // density.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLL_ReportSave.getLayoutParams();
            layoutParams.setMargins(60, 120, 60, 60);
            mLL_ReportSave.setLayoutParams(layoutParams);
        }

        // Type 1 shows the standard value and power converted by UnitSettings, the voltage with a
        // "V" suffix, and the health index; other types show the RMS default from UnitSettings as
        // the standard value.
        if (deviceType == 1) {
            titleStandardValue.setText(CommonUtils.getString(R.string.standard_value_unit));
            txtStandardValue.setText(UnitSettings.convertToCompatibleLegalValue(diagnosisReport.getStandardValue()));
            txtKW.setText(UnitSettings.convertToCompatiblePower(diagnosisReport.getPowerRating()));
            txtV.setText(diagnosisReport.getRatedVoltage() + "V");
            // The grade string maps as follows: 9 to 6 give the normal label in color1, 5 and 4
            // give mild abnormality in color2, 3 and 2 give a degree of anomaly in color3, and 1
            // gives serious abnormality in color4, each with its own icon and advice. For example,
            // "5" sets icon h5, the mild-abnormality label in color2 and the h5_advice text.
            String healthIndexNumber = CommonUtils.getHealthIndex(diagnosisReport.measureGroupList);
            // An empty grade, or any value outside "1" to "9", clears both texts and leaves the
            // icon unchanged.
            if (TextUtils.isEmpty(healthIndexNumber)) {
                txtHealthIndex.setText("");
                txtHealthAdvice.setText("");
            } else {
                if (healthIndexNumber.equals("9")) {
                    imgHealthIndex.setImageResource(R.drawable.h9);
                    txtHealthIndex.setText(CommonUtils.getString(R.string.health_index_normal));
                    txtHealthIndex.setTextColor(CommonUtils.getColor((R.color.health_index_color1)));
                    txtHealthAdvice.setText(CommonUtils.getString(R.string.h9_advice));
                } else if (healthIndexNumber.equals("8")) {
                    imgHealthIndex.setImageResource(R.drawable.h8);
                    txtHealthIndex.setText(CommonUtils.getString(R.string.health_index_normal));
                    txtHealthIndex.setTextColor(CommonUtils.getColor((R.color.health_index_color1)));
                    txtHealthAdvice.setText(CommonUtils.getString(R.string.h8_advice));
                } else if (healthIndexNumber.equals("7")) {
                    imgHealthIndex.setImageResource(R.drawable.h7);
                    txtHealthIndex.setText(CommonUtils.getString(R.string.health_index_normal));
                    txtHealthIndex.setTextColor(CommonUtils.getColor((R.color.health_index_color1)));
                    txtHealthAdvice.setText(CommonUtils.getString(R.string.h7_advice));
                } else if (healthIndexNumber.equals("6")) {
                    imgHealthIndex.setImageResource(R.drawable.h6);
                    txtHealthIndex.setText(CommonUtils.getString(R.string.health_index_normal));
                    txtHealthIndex.setTextColor(CommonUtils.getColor((R.color.health_index_color1)));
                    txtHealthAdvice.setText(CommonUtils.getString(R.string.h6_advice));
                } else if (healthIndexNumber.equals("5")) {
                    imgHealthIndex.setImageResource(R.drawable.h5);
                    txtHealthIndex.setText(CommonUtils.getString(R.string.health_index_mild_abnormality));
                    txtHealthIndex.setTextColor(CommonUtils.getColor((R.color.health_index_color2)));
                    txtHealthAdvice.setText(CommonUtils.getString(R.string.h5_advice));
                } else if (healthIndexNumber.equals("4")) {
                    imgHealthIndex.setImageResource(R.drawable.h4);
                    txtHealthIndex.setText(CommonUtils.getString(R.string.health_index_mild_abnormality));
                    txtHealthIndex.setTextColor(CommonUtils.getColor((R.color.health_index_color2)));
                    txtHealthAdvice.setText(CommonUtils.getString(R.string.h4_advice));
                } else if (healthIndexNumber.equals("3")) {
                    imgHealthIndex.setImageResource(R.drawable.h3);
                    txtHealthIndex.setText(CommonUtils.getString(R.string.health_index_degree_anomaly));
                    txtHealthIndex.setTextColor(CommonUtils.getColor((R.color.health_index_color3)));
                    txtHealthAdvice.setText(CommonUtils.getString(R.string.h3_advice));
                } else if (healthIndexNumber.equals("2")) {
                    imgHealthIndex.setImageResource(R.drawable.h2);
                    txtHealthIndex.setText(CommonUtils.getString(R.string.health_index_degree_anomaly));
                    txtHealthIndex.setTextColor(CommonUtils.getColor((R.color.health_index_color3)));
                    txtHealthAdvice.setText(CommonUtils.getString(R.string.h2_advice));
                } else if (healthIndexNumber.equals("1")) {
                    imgHealthIndex.setImageResource(R.drawable.h1);
                    txtHealthIndex.setText(CommonUtils.getString(R.string.health_index_serious_abnormality));
                    txtHealthIndex.setTextColor(CommonUtils.getColor((R.color.health_index_color4)));
                    txtHealthAdvice.setText(CommonUtils.getString(R.string.h1_advice));
                } else {
                    txtHealthIndex.setText("");
                    txtHealthAdvice.setText("");
                }
            }

        } else {
            titleStandardValue.setText(CommonUtils.getString(R.string.vibr_unit));
            txtStandardValue.setText(UnitSettings.getRMSDefault());
        }
        // Date and time are joined with a single space.
        txtTime.setText(diagnosisReport.getDate() + " " + diagnosisReport.getTime());
        txtDeviceName.setText(diagnosisReport.getDeviceName());
        txtdeviceType.setText(diagnosisReport.getDeviceType());
        LogUtils.d(TAG, "diagnosisReport.isTemperatureMeasure=" + diagnosisReport.isTemperatureMeasure);
        // Without temperature measurement the whole temperature block is hidden. Otherwise only
        // the front temperature is unit-converted, and the other values are shown as stored.
        if (diagnosisReport.isTemperatureMeasure) {
            txtTemperatureDe.setText(diagnosisReport.getTemperatureDe());
            txtTemperatureNDe.setText(diagnosisReport.getTemperatureNde());
            txtTemperatureFront.setText(UnitSettings.convertToCompatibleTemp(diagnosisReport.getTemperatureFront()));
            txtTemperatureMoto.setText(diagnosisReport.getTemperatureMotor());
        } else {
            mLL_tempMeasureInfo.setVisibility(View.GONE);
        }
        txtResult.setText(diagnosisReport.getResult());
        // Each non-empty PMS result is appended, followed by a newline unless it is the list's
        // last entry, and the view is made visible only once a non-empty result appears. For
        // example, results ["A", "", "B"] give "A", newline, "B": the empty entry is skipped and
        // index 2 is last, so no newline follows B.
        ArrayList<PMSDiagnosisInfo> pmsList = diagnosisReport.getPmsResult();
        if (pmsList != null && pmsList.size() > 0) {
            for (int i = 0; i < pmsList.size(); i++) {
                PMSDiagnosisInfo pmsDiagnosisInfo = pmsList.get(i);
                LogUtils.d(TAG, "pmsDiagnosisInfo.result = " + pmsDiagnosisInfo.result);
                if (!TextUtils.isEmpty(pmsDiagnosisInfo.result)) {
                    txtPmsResult.setVisibility(View.VISIBLE);
                    txtPmsResult.append(pmsDiagnosisInfo.result);
                    if (i < pmsList.size() - 1) {
                        txtPmsResult.append("\n");
                    }
                }
            }
        }
        txtProblem.setText(diagnosisReport.getProblem());
        // The PMS suggestion view stays hidden unless there is suggestion text.
        if (!TextUtils.isEmpty(diagnosisReport.getPmsSuggest())) {
            txtPmsSuggest.setVisibility(View.VISIBLE);
            txtPmsSuggest.setText(diagnosisReport.getPmsSuggest());
        }
        txtSuggest.setText(diagnosisReport.getSuggest());
        txtTrack.setText(diagnosisReport.getTrack());
        txtDeviceNumber.setText(diagnosisReport.getDeviceNumber());
        txtInstallSite.setText(diagnosisReport.getInstallSite());
        listGroupInfo.setAdapter(new DiagnosisReportGroupAdapter(DiagnosisReportActivity.this, diagnosisReport, isHideProductReport));

        // Listeners are attached last, so format selection and export only become possible once
        // the views hold a report.
        rlOutputFormat.setOnClickListener(this);
        deviceManager.setOnClickListener(this);
        btnExport.setOnClickListener(this);
        findViewById(R.id.report_scroll_view).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Handles the format row, the selector's own buttons (the selector reports its clicks to this
     * listener) and both export buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.output_format_rl:
                // The selector is built lazily with the format text currently shown and is dropped
                // again in onDismiss, so each opening starts from the displayed format.
                if (null == mSelectTypesView1) {
                    mSelectTypesView1 = new SelectTypesView(this, android.R.id.content, 6, txtOutputFormat.getText().toString());
                    mSelectTypesView1.setCancelable(true);
                    mSelectTypesView1.setOnClickListener(this);
                    mSelectTypesView1.setOnDismissListener(this);
                }
                // selectItem is reset on every opening, but tempSelectItem keeps the last pick
                // until Cancel or another option button changes it.
                selectItem = 0;
                showTypeSelectView(mSelectTypesView1);
                break;
            case R.id.confirm:
                // Confirm commits the pending pick: 0 and 1 both show the PDF label, 2 shows Excel
                // and 3 shows raw data. startReportPDFActivity later reads this label, not the
                // index.
                selectItem = tempSelectItem;
                if (selectItem == 0) {
                    txtOutputFormat.setText(CommonUtils.getString(R.string.layout_diagnosis_report_output_format_pdf));
                } else if (selectItem == 1) {
                    txtOutputFormat.setText(CommonUtils.getString(R.string.layout_diagnosis_report_output_format_pdf));
                } else if (selectItem == 2) {
                    txtOutputFormat.setText(CommonUtils.getString(R.string.layout_diagnosis_report_output_format_excel));
                } else if (selectItem == 3) {
                    txtOutputFormat.setText(CommonUtils.getString(R.string.layout_diagnosis_report_output_format_rawdata));
                }
                break;
            case R.id.cancle:
                // Cancel resets the pending pick to 0, which Confirm would show as PDF.
                tempSelectItem = 0;
                break;
            case R.id.layout_workstationselect_types_one_btn:
                tempSelectItem = 1;
                break;
            case R.id.layout_workstationselect_types_two_btn:
                tempSelectItem = 2;
                break;
            case R.id.layout_workstationselect_types_three_btn:
                tempSelectItem = 3;
                break;
            // Both export buttons share one path: the tag marks the pressed view, and the outcome
            // arrives in requestPermissionsSuccess or requestPermissionsFail.
            case R.id.layout_header_right_btn:
            case R.id.btn_export: {
                v.setTag(R.id.view_tag_key1, 0);
                requestPermissions();
            }
            break;
        }
    }

    /**
     * Exports only when the report's saved JSON file exists, in the format named by
     * txtOutputFormat: Excel through the presenter, PDF by opening DiagnosisReportPDFActivity, or
     * raw data by handing the file to the presenter. A label that matches none of the three does
     * nothing.
     */
    private void startReportPDFActivity() {
        String virState;
        // Two file names are tried. The first uses a state word derived from
        // diagnosisResultList.isVirNormal; the fallback uses one derived from whether a problem
        // text exists.
        if (diagnosisReport.diagnosisResultList.isVirNormal) {
            virState = "normal";
        } else {
            virState = "alarm";
        }
        // The pattern is dir/seconds_state_jsonType_deviceName.json, where integer division drops
        // the milliseconds. For example, a time of 12345678 ms gives 12345, so a normal report is
        // looked up as .../12345_normal_<type>_<name>.json.
        String fileName = Constants.DIAGNOSISREPORT_DIR + "/" + diagnosisReport.getCurrentTimeMillis() / 1000 + "_" + virState + "_" + diagnosisReport.getDeviceType_Json() + "_" + diagnosisReport.getDeviceName() + ".json";
        File file = new File(fileName);
        if (!file.exists()) {
            String problemState;
            if (TextUtils.isEmpty(diagnosisReport.getProblem())) {
                problemState = "normal";
            } else {
                problemState = "alarm";
            }
            String fileName2 = Constants.DIAGNOSISREPORT_DIR + "/" + diagnosisReport.getCurrentTimeMillis() / 1000 + "_" + problemState + "_" + diagnosisReport.getDeviceType_Json() + "_" + diagnosisReport.getDeviceName() + ".json";
            File file2 = new File(fileName2);
            if (!file2.exists()) {
                // Neither name exists, so the user is told to export the report first and nothing
                // else happens.
                toast(getString(R.string.report_manager_export_frist));
                return;
            }
        }

        if (txtOutputFormat.getText().toString().equals(CommonUtils.getString(R.string.layout_diagnosis_report_output_format_excel))) {
            // Excel export is left to the presenter, which also receives the device type and the
            // hide flag.
            mPresenter.outputReportExcel(diagnosisReport, deviceType, isHideProductReport);
        } else if (txtOutputFormat.getText().toString().equals(CommonUtils.getString(R.string.layout_diagnosis_report_output_format_pdf))) {
            Intent intent = new Intent(this, DiagnosisReportPDFActivity.class);
            IntentData.putExtra(intent, "KEY_DIAGNOSIS_REPORT", diagnosisReport);
            // The hide flag is passed to the PDF screen under the FFT key, and the title is the
            // format string filled with the device name.
            intent.putExtra("KEY_IS_FFT_Reversed", isHideProductReport);
            intent.putExtra("KEY_DIAGNOSIS_REPORT_NAME", String.format(CommonUtils.getString(R.string.layout_diagnosis_report_pdf_title), diagnosisReport.getDeviceName()));
            UIUtils.startActivity(mContext, intent);
        } else if (txtOutputFormat.getText().toString().equals(CommonUtils.getString(R.string.layout_diagnosis_report_output_format_rawdata))) {
            // Raw data repeats the two-name lookup and hands over whichever file exists.
            if (!file.exists()) {
                String problemState;
                if (TextUtils.isEmpty(diagnosisReport.getProblem())) {
                    problemState = "normal";
                } else {
                    problemState = "alarm";
                }
                String fileName2 = Constants.DIAGNOSISREPORT_DIR + "/" + diagnosisReport.getCurrentTimeMillis() / 1000 + "_" + problemState + "_" + diagnosisReport.getDeviceType_Json() + "_" + diagnosisReport.getDeviceName() + ".json";
                File file2 = new File(fileName2);
                if (file2.exists()) {
                    mPresenter.outputRawData(file2);
                }
            } else {
                mPresenter.outputRawData(file);
            }
        }
    }

    @Override
    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgressDialog() {
        // These wrappers let the presenter drive the base class's loading dialog.
        showLoadingDialog();
    }

    @Override
    public void dismissProgressDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void startShareActivity(File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        Uri uri = FileProviderHelper.getUriForFile(this, file);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("*/*");
        startActivity(Intent.createChooser(intent, getString(R.string.send_report)));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open format selector and consumes the key; otherwise the default
        // back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != mSelectTypesView1 && mSelectTypesView1.isShowing()) {
                dismissTypeSelectView(mSelectTypesView1);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDismiss(Object o) {
        // Clearing the reference makes the next click on the format row build a fresh selector.
        dismissTypeSelectView(mSelectTypesView1);
        mSelectTypesView1 = null;
    }

    @Override
    public String[] getPermissions() {
        // These storage permissions must be granted before either export button's action runs.
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    @Override
    public void requestPermissionsSuccess() {
        // The export button's tag is checked before the header button's. Each tag is cleared
        // before acting, so a later grant does not repeat an old request: the export button leads
        // to outputReport, the header button to startReportPDFActivity.
        if (btnExport.getTag(R.id.view_tag_key1) != null) {
            btnExport.setTag(R.id.view_tag_key1, null);
            mPresenter.outputReport(diagnosisReport, isHideProductReport);
        } else if (deviceManager.getTag(R.id.view_tag_key1) != null) {
            deviceManager.setTag(R.id.view_tag_key1, null);
            startReportPDFActivity();
        }
    }

    @Override
    public void requestPermissionsFail() {
        // A refusal clears both tags, so no export is left pending for a later grant.
        btnExport.setTag(R.id.view_tag_key1, null);
        deviceManager.setTag(R.id.view_tag_key1, null);
    }

    @Override
    public int getPermissionsRequestCode() {
        return REQUEST_PERMISSION_CODE;
    }
}
