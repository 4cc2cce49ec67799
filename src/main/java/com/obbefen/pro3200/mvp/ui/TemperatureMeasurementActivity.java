/*
 * Screen in a diagnosis flow where the user says whether a front or shell temperature was
 * measured, gets the reading from a measuring screen or types it, and passes it on in a diagnosis
 * report. Checking Yes asks the presenter whether a gauge exists, and its isExist callback chooses
 * between the measure button and the edit field. Readings from onActivityResult and from the soft
 * keyboard closing both go through compare, which for device type 1 adds a grade allowance and
 * sets the result row. The completion click reads the checkboxes, the field and the result row to
 * build the report for DiagnosisReportActivity.
 */
package com.obbefen.pro3200.mvp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnDismissListener;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.bean.DiagnosisReport;
import com.obbefen.pro3200.bean.DiagnosisResultList;
import com.obbefen.pro3200.bean.MeasureGroupList;
import com.obbefen.pro3200.mvp.presenter.TemperatureMeasurementPresenter;
import com.obbefen.pro3200.mvp.view.TemperatureMeasurementView;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.IntentData;
import com.obbefen.pro3200.utils.LogUtils;
import com.obbefen.pro3200.utils.UIUtils;
import com.obbefen.pro3200.utils.UnitSettings;
import com.obbefen.pro3200.widget.SoftKeyBoardListener;

public class TemperatureMeasurementActivity extends BaseActivity<TemperatureMeasurementView, TemperatureMeasurementPresenter> implements TemperatureMeasurementView, View.OnClickListener, OnDismissListener {

    private static final String TAG = "TemperatureMeasurementActivity";

    private TextView txtOutputFormat;
    private CheckBox cbTempMeasureYes;
    private CheckBox cbTempMeasureNo;
    private LinearLayout mLL_tempMeasurePart;
    private LinearLayout mLL_tempSelect;
    private Button mBT_frontTempMeasure, mBT_TempMeasureCompleted;

    private TextView mTV_standardTemp, txtFrontTemp, mTV_result;

    private ImageView mIV_result;
    private TableRow mTR_tempStandard, mTR_result;
    private EditText mET_temperatureFront;
    /**
     * Display unit read once in _onCreate and used for labels and symbols; compare rereads
     * UnitSettings on each call instead of using this field.
     */
    private UnitSettings.Temp mTempType = UnitSettings.Temp.C;
    private int selectItem;
    private MeasureGroupList measureGroupList;

    /**
     * Last answer from the presenter's gauge check, set in isExist.
     */
    private boolean isExist;

    private DiagnosisResultList diagnosisResultList;

    /**
     * Picker view closed by onDismiss and by the back key; set back to null after dismissal so
     * onKeyDown skips it.
     */
    private SelectTypesView mSelectTypesView1 ;

    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_temperature_measurement,
                CommonUtils.getString(R.string.layout_temp_measurement), false, false);
        cbTempMeasureYes = (CheckBox) findViewById(R.id.cb_temp_measure_yes);
        cbTempMeasureNo = (CheckBox) findViewById(R.id.cb_temp_measure_no);
        mTempType = UnitSettings.getTempType();
        mLL_tempMeasurePart = (LinearLayout) findViewById(R.id.temp_measure_part);
        mLL_tempSelect = (LinearLayout) findViewById(R.id.layout_format);
        mLL_tempSelect.setOnClickListener(this);
        txtOutputFormat = (TextView) findViewById(R.id.output_format_txt);
        mTV_standardTemp = (TextView) findViewById(R.id.device_standard_temp);
        mBT_frontTempMeasure = (Button) findViewById(R.id.front_start_measure_btn);
        mBT_frontTempMeasure.setOnClickListener(this);


        // Yes and No act as a radio pair: checking one unchecks the other and disables itself. A
        // checked box can then only be cleared by checking its partner, whose listener re-enables
        // it.
        cbTempMeasureYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbTempMeasureNo.setChecked(false);
                    cbTempMeasureYes.setEnabled(false);
                    // The answer arrives later in isExist, which reveals the measuring part; until
                    // then Yes alone shows nothing new.
                    TemperatureMeasurementActivity.this.mPresenter.isExistTempGauge();
                } else {
                    cbTempMeasureYes.setEnabled(true);
                }
            }
        });
        cbTempMeasureNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    cbTempMeasureYes.setChecked(false);
                    cbTempMeasureNo.setEnabled(false);
                    // Choosing No hides the entry part and the verdict, and empties the field so
                    // no stale reading reaches the report.
                    mLL_tempMeasurePart.setVisibility(View.INVISIBLE);
                    mTR_result.setVisibility(View.INVISIBLE);
                    mET_temperatureFront.setText("");
                } else {
                    cbTempMeasureNo.setEnabled(true);
                }
            }
        });
        mET_temperatureFront = (EditText) findViewById(R.id.temperatureFront);

        mTR_tempStandard = (TableRow) findViewById(R.id.device_temp_standard_tr);
        txtFrontTemp = (TextView) findViewById(R.id.front_temp_txt);
        mTR_result = (TableRow) findViewById(R.id.temp_result_tr);
        mIV_result = (ImageView) findViewById(R.id.img_result);
        mTV_result = (TextView) findViewById(R.id.txt_result);
        mBT_TempMeasureCompleted = (Button) findViewById(R.id.temp_measure_completed_btn);
        mBT_TempMeasureCompleted.setOnClickListener(this);

        // measureGroupList is dereferenced just below and in onClick and compare with no null
        // check, so the starting screen must supply it.
        measureGroupList = (MeasureGroupList) IntentData.getExtra(getIntent(), "KEY_MEASURED_GROUP_INFO");
        diagnosisResultList = (DiagnosisResultList) getIntent().getSerializableExtra("KEY_DIAGNOSIS_RESULT");

        String standardTemp = "";
        // Device type 1 shows a standard-temperature row that depends on the insulation grade; any
        // other type hides the row and relabels the field, and compare then does nothing.
        if (measureGroupList.deviceInfo.getDeviceType() == 1) {
            mTR_tempStandard.setVisibility(View.VISIBLE);
            txtFrontTemp.setText(CommonUtils.getString(R.string.layout_temp_measurement_shell_temperature));
            String insulationGrade = measureGroupList.deviceInfo.getInsulationGrade();
            // Each grade's base value goes through UnitSettings.convertToStringFTemp and gets the
            // current unit's symbol. A grade other than B, E, F or H leaves the label as the
            // layout set it, and a null grade would throw here.
            if (insulationGrade.equals("B")) {
                standardTemp = UnitSettings.convertToStringFTemp("120");
                if (mTempType == UnitSettings.Temp.C) {
                    mTV_standardTemp.setText(standardTemp + CommonUtils.getString(R.string.c_temp));
                } else {
                    mTV_standardTemp.setText(standardTemp + CommonUtils.getString(R.string.f_temp));
                }
            } else if (insulationGrade.equals("E")) {
                standardTemp = UnitSettings.convertToStringFTemp("115");
                if (mTempType == UnitSettings.Temp.C) {
                    mTV_standardTemp.setText(standardTemp + CommonUtils.getString(R.string.c_temp));
                } else {
                    mTV_standardTemp.setText(standardTemp + CommonUtils.getString(R.string.f_temp));
                }
            } else if (insulationGrade.equals("F")) {
                standardTemp = UnitSettings.convertToStringFTemp("140");
                if (mTempType == UnitSettings.Temp.C) {
                    mTV_standardTemp.setText(standardTemp + CommonUtils.getString(R.string.c_temp));
                } else {
                    mTV_standardTemp.setText(standardTemp + CommonUtils.getString(R.string.f_temp));
                }
            } else if (insulationGrade.equals("H")) {
                standardTemp = UnitSettings.convertToStringFTemp("160");
                if (mTempType == UnitSettings.Temp.C) {
                    mTV_standardTemp.setText(standardTemp + CommonUtils.getString(R.string.c_temp));
                } else {
                    mTV_standardTemp.setText(standardTemp + CommonUtils.getString(R.string.f_temp));
                }
            }
        } else {
            mTR_tempStandard.setVisibility(View.GONE);
            txtFrontTemp.setText(CommonUtils.getString(R.string.temp_point_one));
        }

        SoftKeyBoardListener.setListener(TemperatureMeasurementActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                // Typed entries are checked when the keyboard closes. The symbol is appended only
                // if missing, so repeated closes don't stack symbols. compare gets the text as
                // typed, before any symbol was added, and strips a trailing symbol itself if one
                // is there.
                String value = mET_temperatureFront.getText().toString().trim();
                if (!TextUtils.isEmpty(value)) {
                    if (mTempType == UnitSettings.Temp.C) {
                        if (!value.contains(CommonUtils.getString(R.string.c_temp))) {
                            mET_temperatureFront.setText(value + CommonUtils.getString(R.string.c_temp));
                        }
                    } else {
                        if (!value.contains(CommonUtils.getString(R.string.f_temp))) {
                            mET_temperatureFront.setText(value + CommonUtils.getString(R.string.f_temp));
                        }
                    }
                    compare(mTV_standardTemp.getText().toString().trim(), value);
                } else {
                    // An empty field hides the result row so an earlier verdict isn't left
                    // showing.
                    mTR_result.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected TemperatureMeasurementPresenter _onCreatePresenter() {
        return new TemperatureMeasurementPresenter();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        int i = v.getId();
        // Request code 1 is the one onActivityResult handles; the measure type and device type go
        // along to the measuring screen.
        if (i == R.id.front_start_measure_btn) {
            intent = new Intent(TemperatureMeasurementActivity.this, TempRTMMeasuringActivity.class);
            intent.putExtra("KEY_TEMP_MEASURE_TYPE", 3);
            intent.putExtra("KEY_DEVICE_TYPE", measureGroupList.deviceInfo.getDeviceType());
            UIUtils.startActivityForResult(mContext, intent, 1);
        } else if (i == R.id.temp_measure_completed_btn) {
            if (cbTempMeasureYes.isChecked()) {//如果已经测温
                String tempTurn = mET_temperatureFront.getText().toString();
                // A Fahrenheit reading is stored in Celsius: the last character, taken as the
                // symbol, is cut off. The number is converted with turnCentigradeDegree, formatted
                // with argument 3, and the Celsius symbol is added. Text with neither symbol, such
                // as an empty field, stores an empty temperature.
                if (tempTurn.contains(CommonUtils.getString(R.string.f_temp))) {
                    String temp = CommonUtils.numberFormart(CommonUtils.turnCentigradeDegree(CommonUtils.parseDouble(tempTurn.substring(0, tempTurn.length() - 1))), 3);
                    measureGroupList.temperatureFront = temp + CommonUtils.getString(R.string.c_temp);
                } else if (tempTurn.contains(CommonUtils.getString(R.string.c_temp))) {
                    measureGroupList.temperatureFront = tempTurn;
                } else {
                    measureGroupList.temperatureFront = "";
                }
                LogUtils.d(TAG, "measureGroupList.temperatureFront = " + measureGroupList.temperatureFront);
                // Only the front value is kept; the other three temperature fields are cleared so
                // the report carries just this screen's reading.
                measureGroupList.temperatureDe = "";
                measureGroupList.temperatureNDe = "";
                measureGroupList.temperatureAround = "";
                intent = new Intent(TemperatureMeasurementActivity.this, DiagnosisReportActivity.class);
                DiagnosisReport report = DiagnosisReport.createDiagnosisReport(measureGroupList, diagnosisResultList);
                report.isTemperatureMeasure = true;
                String tempResult = mTV_result.getText().toString().trim();
                LogUtils.d(TAG, "tempResult=" + tempResult);
                // The verdict is copied only when the result row is visible and its text matches
                // one of the two verdict strings; otherwise tempResult keeps whatever
                // createDiagnosisReport gave it.
                if (mTR_result.getVisibility() == View.VISIBLE && (tempResult != null && !TextUtils.isEmpty(tempResult))) {
                    if (tempResult.equals(CommonUtils.getString(R.string.temp_conform_standard))) {
                        report.tempResult = CommonUtils.getString(R.string.temp_normal);
                    } else if (tempResult.equals(CommonUtils.getString(R.string.temp_high_standard))) {
                        report.tempResult = CommonUtils.getString(R.string.temp_abnormal);
                    }
                }
                IntentData.putExtra(intent, "KEY_DIAGNOSIS_REPORT", report);
                intent.putExtra("KEY_HIDE_PRODUCT_REPORT", false);
                UIUtils.startActivity(mContext, intent);
            } else {//选择就是未进行测温
                // With neither box checked the user hasn't answered, so a toast asks for a choice
                // and no screen is started.
                if (cbTempMeasureNo.isChecked()) {
                    measureGroupList.temperatureDe = "";
                    measureGroupList.temperatureNDe = "";
                    measureGroupList.temperatureFront = "";
                    measureGroupList.temperatureAround = "";
                    intent = new Intent(TemperatureMeasurementActivity.this, DiagnosisReportActivity.class);
                    DiagnosisReport report = DiagnosisReport.createDiagnosisReport(measureGroupList, diagnosisResultList);
                    report.isTemperatureMeasure = false;
                    IntentData.putExtra(intent, "KEY_DIAGNOSIS_REPORT", report);
                    intent.putExtra("KEY_HIDE_PRODUCT_REPORT", false);
                    UIUtils.startActivity(mContext, intent);
                } else {
                    _showToast(getString(R.string.diagnosis_select_temp_measure));
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d(TAG, "onActivityResult" + " requestCode = " + requestCode + ",resultCode = "
                + resultCode);
        // Only request code 1, the front measurement, is handled. A null data intent leaves the
        // screen unchanged.
        switch (requestCode) {
            case 1://正面温度
                if (data == null) {
                    return;
                } else {
                    // Once a reading arrives the button gives way to the field, and isExist keeps
                    // the field shown from then on.
                    mBT_frontTempMeasure.setVisibility(View.GONE);
                    mET_temperatureFront.setVisibility(View.VISIBLE);
                    String result = data.getStringExtra("KEY_TEMP_MEASURE_RESULT");
                    LogUtils.d(TAG, "result=" + result);
                    // In Fahrenheit the returned string goes through convertToStringFTemp before
                    // the symbol is added; in Celsius it is shown as returned.
                    if (mTempType == UnitSettings.Temp.F) {
                        String startTemp = UnitSettings.convertToStringFTemp(result) + CommonUtils.getString(R.string.f_temp);
                        mET_temperatureFront.setText(startTemp);
                    } else {
                        mET_temperatureFront.setText(result + CommonUtils.getString(R.string.c_temp));
                    }
                    // Both strings are passed with their symbols; compare strips them before
                    // parsing.
                    String standardTemp = mTV_standardTemp.getText().toString().trim();
                    compare(standardTemp, mET_temperatureFront.getText().toString());
                }
                break;

            default:
                break;
        }
    }

    /**
     * Sets the verdict only for device type 1 and only when the standard label has text. Each
     * string loses its last character when it contains either unit symbol, and the rest is parsed
     * with CommonUtils.parseDouble.
     */
    private void compare(String standardTemp, String result) {
        LogUtils.d(TAG, "standardValue=" + standardTemp);
        LogUtils.d(TAG, "measureValue=" + result);
        if (measureGroupList.deviceInfo.getDeviceType() == 1) {
            if (standardTemp != null && !TextUtils.isEmpty(standardTemp)) {
                double standardTempDb = 0;
                if (standardTemp.contains(CommonUtils.getString(R.string.f_temp))
                        || standardTemp.contains(CommonUtils.getString(R.string.c_temp))) {
                    standardTempDb = CommonUtils.parseDouble(standardTemp.substring(0, standardTemp.length() - 1));
                } else {
                    standardTempDb = CommonUtils.parseDouble(standardTemp);
                }
                double textDb = 0;
                if (result.contains(CommonUtils.getString(R.string.f_temp))
                        || result.contains(CommonUtils.getString(R.string.c_temp))) {
                    textDb = CommonUtils.parseDouble(result.substring(0, result.length() - 1));
                } else {
                    textDb = CommonUtils.parseDouble(result);
                }
                // Add the temperature rise allowed for the insulation grade before comparing
                String insulationGrade = measureGroupList.deviceInfo.getInsulationGrade();
                // Fahrenheit allowances are the Celsius ones times 1.8 (35→63, 30→54, 40→72,
                // 45→81), since a temperature difference scales without the 32 offset. An unknown
                // grade adds nothing.
                if (insulationGrade.equals("B")) {
                    if (UnitSettings.getTempType() == UnitSettings.Temp.F) {
                        textDb += 63.0;
                    } else {
                        textDb += 35.0;
                    }
                } else if (insulationGrade.equals("E")) {
                    if (UnitSettings.getTempType() == UnitSettings.Temp.F) {
                        textDb += 54.0;
                    } else {
                        textDb += 30.0;
                    }
                } else if (insulationGrade.equals("F")) {
                    if (UnitSettings.getTempType() == UnitSettings.Temp.F) {
                        textDb += 72.0;
                    } else {
                        textDb += 40.0;
                    }
                } else if (insulationGrade.equals("H")) {
                    if (UnitSettings.getTempType() == UnitSettings.Temp.F) {
                        textDb += 81.0;
                    } else {
                        textDb += 45.0;
                    }
                }
                LogUtils.d(TAG, "standardTempDb=" + standardTempDb);
                LogUtils.d(TAG, "textDb=" + textDb);
                // Worked case: grade B in Celsius, a reading of 80 and a label of 120 gives 80 +
                // 35 = 115 ≤ 120, so the green conforming verdict; a reading of 90 gives 125 and
                // the red high verdict. Equality counts as normal.
                if (textDb <= standardTempDb) {
                    LogUtils.d(TAG, "normal");
                    mTR_result.setVisibility(View.VISIBLE);
                    mIV_result.setImageResource(R.drawable.green);
                    mTV_result.setText(CommonUtils.getString(R.string.temp_conform_standard));
                } else {
                    mTR_result.setVisibility(View.VISIBLE);
                    mIV_result.setImageResource(R.drawable.red);
                    mTV_result.setText(CommonUtils.getString(R.string.temp_high_standard));
                }
            }
        }
    }
    /**
     * Picker dismissal callback: closes the view and drops the reference, so onKeyDown no longer
     * treats it as showing.
     */
    @Override
    public void onDismiss(Object object) {
        dismissTypeSelectView(mSelectTypesView1);
        mSelectTypesView1 = null;
    }
    /**
     * Back closes an open picker and consumes the key rather than leaving the screen; otherwise
     * the base handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mSelectTypesView1 != null && mSelectTypesView1.isShowing()) {
                dismissTypeSelectView(mSelectTypesView1);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Presenter view hooks map onto the base activity's loading dialog.
     */
    @Override
    public void showProgressDialog() {
        showLoadingDialog();
    }

    @Override
    public void dismissProgressDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void isExist(boolean isExist) {
        // The field is stored; the view changes below depend only on the argument.
        this.isExist = isExist;
        // When a gauge exists the measure button is offered, unless the edit field already shows
        // after a reading, in which case the field stays.
        if (isExist) {
            mLL_tempMeasurePart.setVisibility(View.VISIBLE);
            if (mET_temperatureFront.getVisibility() != View.VISIBLE) {
                mBT_frontTempMeasure.setVisibility(View.VISIBLE);
                mET_temperatureFront.setVisibility(View.GONE);
            }
        } else {//不存在, 则采用软键盘输入
            // The field shown here is checked by keyBoardHide when the keyboard closes, just like
            // a reading from the measuring screen.
            mLL_tempMeasurePart.setVisibility(View.VISIBLE);
            mBT_frontTempMeasure.setVisibility(View.GONE);
            mET_temperatureFront.setVisibility(View.VISIBLE);
        }
    }
}
