/*
 * Builds the diagnosis analysis screen from the measurement data handed in under
 * KEY_MEASURED_GROUP_INFO. It picks an RMS standard value, either parsed from a six-character
 * bearing designation that starts with "BZ" or looked up by load, mounting type and rated power in
 * originalStandard. It then shows one row per measure group and sums up the vibration state and
 * health index. The same measureGroupList and diagnosisResultList are passed to the PMS,
 * more-information and result screens from onClick. onNewIntent takes the PMS or motor results
 * that come back and sets the flags and checkboxes that submit later forwards.
 */
package com.obbefen.pro3200.mvp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TableRow;
import android.widget.TextView;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.bean.DeviceInfo;
import com.obbefen.pro3200.bean.DiagnosisExceptionUserSelectType;
import com.obbefen.pro3200.bean.DiagnosisResult;
import com.obbefen.pro3200.bean.DiagnosisResultList;
import com.obbefen.pro3200.bean.GroupItemInfo;
import com.obbefen.pro3200.bean.MeasureGroup;
import com.obbefen.pro3200.bean.MeasureGroupList;
import com.obbefen.pro3200.mvp.presenter.DiagnosisAnalysisPresenter;
import com.obbefen.pro3200.mvp.view.DiagnosisAnalysisView;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.IntentData;
import com.obbefen.pro3200.utils.LogUtils;
import com.obbefen.pro3200.utils.UIUtils;
import com.obbefen.pro3200.utils.UnitSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 诊断分析
 */
public class DiagnosisAnalysisActivity extends BaseActivityNoAnim<DiagnosisAnalysisView, DiagnosisAnalysisPresenter>
        implements DiagnosisAnalysisView, View.OnClickListener {

    private static final String TAG = "DiagnosisAnalysisActivity";
    private TextView mTV_InputDeviceInfo;
    private TextView mTV_VibrationMeasure;
    private TextView mTV_AnalysisDia;
    private Button mBT_GetInformation;
    private LinearLayout mLL_container;
    private Button mBT_Submit;
    /**
     * Set when any group's vibration check returns 2. Nothing in this class resets it, so it holds
     * for the life of the instance.
     */
    private boolean isEarlyWarning;
    /**
     * Starts as C but is replaced by UnitSettings.getRMSType() in _onCreate before any text is
     * built. It decides whether the rms_c or rms_e unit suffix follows a displayed standard value.
     */
    private UnitSettings.RMS mRMSType = UnitSettings.RMS.C;
    /**
     * The PMS button opens DiagnosisPMSActivity and the interactive button opens
     * MoreInformationActivity. Both forward the same extras.
     */
    private Button btnPMSDiagnosis, btnInteractiveDiagnosis;
    /**
     * PMS诊断结果集合
     */
    ArrayList<DiagnosisResult> pmsDiagnosisResults;
    /**
     * 诊断结果集
     */
    DiagnosisResultList diagnosisResultList;
    /**
     * PMS/电机诊断选择
     */
    CheckBox mPMSTypeCB, mMotorTypeCB;
    /**
     * PMS/电机诊断状态
     */
    TextView mPMSStatusTV, mMotorStatusTV;
    /**
     * Row holding the PMS controls. _onCreate hides it when the measurement data does not support
     * function 111.
     */
    private TableRow tbrPms;
    /**
     * 健康指数图标、振动结果图标
     */
    ImageView imgHealthIndex, mIV_vbResult;
    /**
     * 健康指数、建议、rms标准值、振动结果
     */
    TextView txtHealthIndex, txtHealthAdvice, txtRms, txtDigNormal;
    /**
     * 测量数据
     */
    MeasureGroupList measureGroupList;
    /**
     * 标记是否进行过诊断
     */
    boolean isCheckMoreInformation;

    /**
     * Wires up the views, reads the measurement data, shows the standard value and fills one row
     * per group. It then derives the overall vibration status and the health index display. The
     * order matters: txtRms must be found before the standard value is written, and the group loop
     * must run before the status block reads isEarlyWarning and isVirNormal.
     */
    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_diagnosis_analysis, CommonUtils.getString(R.string.layout_diagnosis_analysis), false, false);
        LogUtils.d(TAG, "_onCreate");
        ((ImageView) findViewById(R.id.diagnose1_iv)).setImageResource(R.drawable.diagnose_1_1);
        ((ImageView) findViewById(R.id.diagnose2_iv)).setImageResource(R.drawable.diagnose_2_1);
        ((ImageView) findViewById(R.id.line1_iv)).setImageResource(R.drawable.line1);
        ((ImageView) findViewById(R.id.line2_iv)).setImageResource(R.drawable.line1);
        mTV_InputDeviceInfo = (TextView) findViewById(R.id.input_device_info_tv);
        mTV_VibrationMeasure = (TextView) findViewById(R.id.vibration_measure_tv);
        mTV_AnalysisDia = (TextView) findViewById(R.id.diagnosis_analysis_tv);
        // Only the vibration-measure label gets white; the device-info and analysis labels keep
        // the hint color.
        mTV_InputDeviceInfo.setTextColor(CommonUtils.getColor(R.color.color_input_device_info_hint));
        mTV_VibrationMeasure.setTextColor(CommonUtils.getColor(R.color.color_white));
        mTV_AnalysisDia.setTextColor(CommonUtils.getColor(R.color.color_input_device_info_hint));
        mLL_container = (LinearLayout) findViewById(R.id.ll_rms_container);

        mBT_GetInformation = (Button) findViewById(R.id.get_more_information_btn);
        mBT_GetInformation.setOnClickListener(this);

        btnPMSDiagnosis = (Button) findViewById(R.id.pms_anlysis_diagnosis_btn);
        btnPMSDiagnosis.setOnClickListener(this);
        btnInteractiveDiagnosis = (Button) findViewById(R.id.motor_anlysis_diagnosis_btn);
        btnInteractiveDiagnosis.setOnClickListener(this);
        tbrPms = (TableRow) findViewById(R.id.tbr_pms);

        mPMSTypeCB = (CheckBox) findViewById(R.id.cb_pms_status);
        mMotorTypeCB = (CheckBox) findViewById(R.id.cb_motor_status);

        mPMSStatusTV = (TextView) findViewById(R.id.txt_pms_diagnosised);
        mMotorStatusTV = (TextView) findViewById(R.id.txt_motor_diagnosised);

        imgHealthIndex = (ImageView) findViewById(R.id.iv_health_index);
        txtHealthIndex = (TextView) findViewById(R.id.health_index);
        txtHealthAdvice = (TextView) findViewById(R.id.advice);

        mBT_Submit = (Button) findViewById(R.id.submit_btn);
        mBT_Submit.setOnClickListener(this);
        // Later code dereferences this object and its deviceInfo with no null check, so the
        // launching screen must always supply it under this key.
        measureGroupList =
                (MeasureGroupList) IntentData.getExtra(getIntent(), "KEY_MEASURED_GROUP_INFO");
        // The same function-111 check in onClick decides whether "get more information" goes to
        // the transition screen, so the two stay consistent.
        if (!CommonUtils.isMeasureGroupListSupport(measureGroupList, 111)) {//判断是否支持功能号
            tbrPms.setVisibility(View.GONE);
        }
        mIV_vbResult = (ImageView) findViewById(R.id.vb_result);
        txtRms = (TextView) findViewById(R.id.txt_rms);
        // Read before either standard-value branch runs, because both pick the unit suffix from
        // it.
        mRMSType = UnitSettings.getRMSType();
        final String bearingDesignation = this.measureGroupList.deviceInfo.getBearingDesignation();
        // A designation such as "BZ0450" (length 6) yields "0450", which parses to 450.0 and is
        // divided by 100 to give 4.5. Any other designation, or a numeric part that fails to
        // parse, falls back to originalStandard.
        if (bearingDesignation.startsWith("BZ")) {
            if (bearingDesignation.length() == 6) {
                String bearingDesignationDb = bearingDesignation.substring(2, bearingDesignation.length());
                try {
                    double bearingDesignationDbNum = Double.parseDouble(bearingDesignationDb);
                    LogUtils.d(TAG, "bearingDesignationDb=" + bearingDesignationDbNum);
                    bearingDesignationDbNum = bearingDesignationDbNum / 100.0;
                    // The stored standard is the unconverted number with the C unit. The displayed
                    // text is converted and takes the suffix of the current RMS type.
                    measureGroupList.standardValue = bearingDesignationDbNum + CommonUtils.getString(R.string.rms_c_unit);
                    String mean = UnitSettings.convertToStringERMS(String.valueOf(bearingDesignationDbNum), 3, 3);
                    if (mRMSType == UnitSettings.RMS.C) {
                        txtRms.setText(mean + CommonUtils.getString(R.string.rms_c_unit));
                    } else {
                        txtRms.setText(mean + CommonUtils.getString(R.string.rms_e_unit));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception from originalStandard here is not caught and propagates out of
                    // _onCreate.
                    originalStandard();
                }
            } else {
                originalStandard();
            }
        } else {
            originalStandard();
        }
        txtDigNormal = (TextView) findViewById(R.id.txt_dig);
        // A fresh result list is created for each screen instance. The group loop can only clear
        // its isVirNormal flag.
        diagnosisResultList = new DiagnosisResultList();
        // Copies the map's values into a list so Collections.sort can order them with
        // MeasureGroup's natural ordering; rows are added in that sorted order.
        Iterator<MeasureGroup> iter = measureGroupList.measureGroups.values().iterator();
        List<MeasureGroup> measureGroups = new ArrayList<>();
        while (iter.hasNext()) {
            measureGroups.add(iter.next());
        }
        Collections.sort(measureGroups);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Clears any children already in the container so that only the rows built below are
        // shown.
        mLL_container.removeAllViews();
        for (int i = 0; i < measureGroups.size(); i++) {
            MeasureGroup mGroup = measureGroups.get(i);
            // Each group must have an entry under key 2 for its own groupId, otherwise this
            // chained lookup fails.
            ArrayList<GroupItemInfo> paraIndexItemInfos = mGroup.integerHashMapHashMap.get(2).get(mGroup.groupId).getParaIndex();//ERMS
            View contentView = View.inflate(this, R.layout.layout_rms_vibr_value_item, null);
            TextView mGroupNameTV = (TextView) contentView.findViewById(R.id.group_rms_value);
            // Groups 0 and 1 use fixed labels. Other groups format their one-based number, so
            // groupId 2 shows "3".
            if (mGroup.groupId == 0) {
                mGroupNameTV.setText(CommonUtils.getString(R.string.layout_diagnosis_analysis_first_group));
            } else if (mGroup.groupId == 1) {
                mGroupNameTV.setText(CommonUtils.getString(R.string.layout_diagnosis_analysis_second_group));
            } else {
                mGroupNameTV.setText(String.format(CommonUtils.getString(R.string.layout_diagnosis_analysis_first_group_rms), String.valueOf(mGroup.groupId + 1)));
            }

            TableRow mTR_rms_vibr = (TableRow) contentView.findViewById(R.id.tr_rms_vibr_value);

            TextView rms_xvalue = (TextView) contentView.findViewById(R.id.rms_vibr_xstatus);
            TextView rms_yvalue = (TextView) contentView.findViewById(R.id.rms_vibr_ystatus);
            TextView rms_zvalue = (TextView) contentView.findViewById(R.id.rms_vibr_zstatus);
            for (GroupItemInfo groupItemInfo : paraIndexItemInfos) {
                // Maps one-based parameter indices onto three axes by cycling. For example,
                // paraIndex 1 goes to x, 3 to z, and 5 becomes 4 % 3 = 1, which is y.
                int index = groupItemInfo.getParaIndex() - 1;
                index = index % 3;
                String mRMSValue = UnitSettings.convertToStringERMS(groupItemInfo.getValue());
                if (index == 0) {
                    // Each axis view is made visible only when a matching item exists, and its
                    // value is shown with a trailing comma.
                    rms_xvalue.setText(String.valueOf(mRMSValue + ","));
                    rms_xvalue.setVisibility(View.VISIBLE);
                } else if (index == 1) {
                    rms_yvalue.setText(String.valueOf(mRMSValue + ","));
                    rms_yvalue.setVisibility(View.VISIBLE);
                } else if (index == 2) {
                    rms_zvalue.setText(String.valueOf(mRMSValue + ","));
                    rms_zvalue.setVisibility(View.VISIBLE);
                    // The group's health index comes only from the z-axis value. If several items
                    // land on z, the last one wins.
                    mGroup.healthIndex = CommonUtils.getGroupHealthIndex(measureGroupList.deviceInfo, groupItemInfo.getValue());
                }
            }

            // LayoutParams.MATCH_PARENT is -1, and addView treats an index of -1 as appending at
            // the end.
            mLL_container.addView(contentView, LayoutParams.MATCH_PARENT, layoutParams);
            // Checks the group's whole measurement map against the device info. Result 2 means
            // early warning and 3 means abnormal; other values change neither flag.
            int vibrationResult = CommonUtils.isVibNormal(measureGroupList.deviceInfo, mGroup.integerHashMapHashMap);
            LogUtils.d(TAG, mGroup.groupId + " vibrationResult " + vibrationResult);
            if (vibrationResult == 2) {
                isEarlyWarning = true;
            }
            if (vibrationResult == 3) {
                diagnosisResultList.isVirNormal = false;
            }
        }
        // Abnormal outranks early warning, so one abnormal group shows red even if others only
        // warned. Green appears only when isVirNormal is still set and no group warned.
        if (!diagnosisResultList.isVirNormal) {
            txtDigNormal.setText(CommonUtils.getString(R.string.layout_diagnosis_result_rms_abnormal));
            mIV_vbResult.setImageResource(R.drawable.red);
        } else if (isEarlyWarning) {
            txtDigNormal.setText(CommonUtils.getString(R.string.layout_diagnosis_result_rms_early_warning));
            mIV_vbResult.setImageResource(R.drawable.yellow);
        } else {
            txtDigNormal.setText(CommonUtils.getString(R.string.layout_diagnosis_result_rms_normal));
            mIV_vbResult.setImageResource(R.drawable.green);
        }

        // Computed after the loop has assigned every group's healthIndex.
        String healthIndex = CommonUtils.getHealthIndex(measureGroupList);
        LogUtils.d(TAG, "healthIndex = " + healthIndex);
        // "9" to "6" share the normal text and first color, "5" and "4" the mild text, "3" and "2"
        // the degree text, and "1" the serious text. Each level has its own icon and advice.
        if (healthIndex.equals("9")) {
            imgHealthIndex.setImageResource(R.drawable.h9);
            txtHealthIndex.setText(CommonUtils.getString(R.string.health_index_normal));
            txtHealthIndex.setTextColor(CommonUtils.getColor(R.color.health_index_color1));
            txtHealthAdvice.setText(CommonUtils.getString(R.string.h9_advice));
        } else if (healthIndex.equals("8")) {
            imgHealthIndex.setImageResource(R.drawable.h8);
            txtHealthIndex.setText(CommonUtils.getString(R.string.health_index_normal));
            txtHealthIndex.setTextColor(CommonUtils.getColor(R.color.health_index_color1));
            txtHealthAdvice.setText(CommonUtils.getString(R.string.h8_advice));
        } else if (healthIndex.equals("7")) {
            imgHealthIndex.setImageResource(R.drawable.h7);
            txtHealthIndex.setText(CommonUtils.getString(R.string.health_index_normal));
            txtHealthIndex.setTextColor(CommonUtils.getColor(R.color.health_index_color1));
            txtHealthAdvice.setText(CommonUtils.getString(R.string.h7_advice));
        } else if (healthIndex.equals("6")) {
            imgHealthIndex.setImageResource(R.drawable.h6);
            txtHealthIndex.setText(CommonUtils.getString(R.string.health_index_normal));
            txtHealthIndex.setTextColor(CommonUtils.getColor(R.color.health_index_color1));
            txtHealthAdvice.setText(CommonUtils.getString(R.string.h6_advice));
        } else if (healthIndex.equals("5")) {
            imgHealthIndex.setImageResource(R.drawable.h5);
            txtHealthIndex.setText(CommonUtils.getString(R.string.health_index_mild_abnormality));
            txtHealthIndex.setTextColor(CommonUtils.getColor(R.color.health_index_color2));
            txtHealthAdvice.setText(CommonUtils.getString(R.string.h5_advice));
        } else if (healthIndex.equals("4")) {
            imgHealthIndex.setImageResource(R.drawable.h4);
            txtHealthIndex.setText(CommonUtils.getString(R.string.health_index_mild_abnormality));
            txtHealthIndex.setTextColor(CommonUtils.getColor(R.color.health_index_color2));
            txtHealthAdvice.setText(CommonUtils.getString(R.string.h4_advice));
        } else if (healthIndex.equals("3")) {
            imgHealthIndex.setImageResource(R.drawable.h3);
            txtHealthIndex.setText(CommonUtils.getString(R.string.health_index_degree_anomaly));
            txtHealthIndex.setTextColor(CommonUtils.getColor(R.color.health_index_color3));
            txtHealthAdvice.setText(CommonUtils.getString(R.string.h3_advice));
        } else if (healthIndex.equals("2")) {
            imgHealthIndex.setImageResource(R.drawable.h2);
            txtHealthIndex.setText(CommonUtils.getString(R.string.health_index_degree_anomaly));
            txtHealthIndex.setTextColor(CommonUtils.getColor(R.color.health_index_color3));
            txtHealthAdvice.setText(CommonUtils.getString(R.string.h2_advice));
        } else if (healthIndex.equals("1")) {
            imgHealthIndex.setImageResource(R.drawable.h1);
            txtHealthIndex.setText(CommonUtils.getString(R.string.health_index_serious_abnormality));
            txtHealthIndex.setTextColor(CommonUtils.getColor(R.color.health_index_color4));
            txtHealthAdvice.setText(CommonUtils.getString(R.string.h1_advice));
        } else {
            // Any other value clears both texts but leaves the health icon as it is.
            txtHealthIndex.setText("");
            txtHealthAdvice.setText("");
        }

    }

    /**
     * Receives results when a later screen re-delivers an intent to this activity. PMS results
     * take priority: when KEY_PMS_DIAGNOSIS_RESULT is present, KEY_DIAGNOSIS_RESULT is not read at
     * all.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ArrayList<DiagnosisResult> pmsResults = (ArrayList<DiagnosisResult>) intent
                .getSerializableExtra("KEY_PMS_DIAGNOSIS_RESULT");
        if (pmsResults != null) {
            isCheckMoreInformation = true;
            // Held here until submit copies it into diagnosisResultList.
            pmsDiagnosisResults = pmsResults;
            mPMSTypeCB.setChecked(true);
        } else {
            DiagnosisResultList resultList = (DiagnosisResultList) intent.getSerializableExtra("KEY_DIAGNOSIS_RESULT");
            if (resultList != null) {
                // Replaces the list built in _onCreate, including its vibration flag, with the one
                // returned by the more-information flow.
                diagnosisResultList = resultList;
                DiagnosisExceptionUserSelectType[] userSelect = diagnosisResultList.userSelect;
                if (userSelect != null && userSelect.length > 0) {
                    for (DiagnosisExceptionUserSelectType selectType : userSelect) {
                        // The motor diagnosis counts as done only when at least one user selection
                        // is neither null nor None. An all-None selection leaves the flag and
                        // checkbox untouched.
                        if (selectType != null && selectType != DiagnosisExceptionUserSelectType.None) {
                            isCheckMoreInformation = true;
                            mMotorTypeCB.setChecked(true);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 原来的标准
     */
    private void originalStandard() {
        // Picks the standard value by load, mounting type and rated power, then writes the
        // converted display text and the raw stored value. Under full or half load the power
        // cutoffs are 15 and 300; under any other load they are 7.5 and 300. For example, rated
        // power "22", full load and rigid mounting give 4.5. If the mounting type is neither
        // elastic nor rigid, neither txtRms nor standardValue is set.
        try {
            // A rated power string that does not parse as a float throws here, and the catch below
            // turns it into an IllegalArgumentException.
            float ratedPower = Float.parseFloat(measureGroupList.deviceInfo.getRatedPower());
            DeviceInfo.InstallArchitecture installArchitecture = measureGroupList.deviceInfo.getInstallArchitecture();
            LogUtils.d(TAG, "installArchitecture=" + installArchitecture);
            if (measureGroupList.deviceInfo.getLoadStatus() == DeviceInfo.LoadType.FULL || measureGroupList.deviceInfo.getLoadStatus() == DeviceInfo.LoadType.HALF) {
                // Full or half load with elastic mounting: up to 15 gives 4.5, above 15 up to 300
                // gives 7.1, and above 300 gives 11.
                if (installArchitecture == DeviceInfo.InstallArchitecture.ELASTIC) {//弹性安装    满载或半载情况下
                    if (ratedPower <= 15) {
                        String mean = UnitSettings.convertToStringERMS("4.5", 3, 3);
                        if (mRMSType == UnitSettings.RMS.C) {
                            txtRms.setText(mean + CommonUtils.getString(R.string.rms_c_unit));
                        } else {
                            txtRms.setText(mean + CommonUtils.getString(R.string.rms_e_unit));
                        }
                        measureGroupList.standardValue = "4.5" + CommonUtils.getString(R.string.rms_c_unit);
                    } else if (ratedPower > 15 && ratedPower <= 300) {
                        String mean = UnitSettings.convertToStringERMS("7.1", 3, 3);
                        if (mRMSType == UnitSettings.RMS.C) {
                            txtRms.setText(mean + CommonUtils.getString(R.string.rms_c_unit));
                        } else {
                            txtRms.setText(mean + CommonUtils.getString(R.string.rms_e_unit));
                        }
                        measureGroupList.standardValue = "7.1" + CommonUtils.getString(R.string.rms_c_unit);
                    } else if (ratedPower > 300) {
                        String mean = UnitSettings.convertToStringERMS("11", 3, 3);
                        if (mRMSType == UnitSettings.RMS.C) {
                            txtRms.setText(mean + CommonUtils.getString(R.string.rms_c_unit));
                        } else {
                            txtRms.setText(mean + CommonUtils.getString(R.string.rms_e_unit));
                        }
                        measureGroupList.standardValue = "11" + CommonUtils.getString(R.string.rms_c_unit);
                    }
                } else if (installArchitecture == DeviceInfo.InstallArchitecture.RIGIDITY) {//刚性安装   满载或半载情况下
                    if (ratedPower <= 15) {
                        String mean = UnitSettings.convertToStringERMS("3.5", 3, 3);
                        if (mRMSType == UnitSettings.RMS.C) {
                            txtRms.setText(mean + CommonUtils.getString(R.string.rms_c_unit));
                        } else {
                            txtRms.setText(mean + CommonUtils.getString(R.string.rms_e_unit));
                        }
                        measureGroupList.standardValue = "3.5" + CommonUtils.getString(R.string.rms_c_unit);
                    } else if (ratedPower > 15 && ratedPower <= 300) {
                        String mean = UnitSettings.convertToStringERMS("4.5", 3, 3);
                        if (mRMSType == UnitSettings.RMS.C) {
                            txtRms.setText(mean + CommonUtils.getString(R.string.rms_c_unit));
                        } else {
                            txtRms.setText(mean + CommonUtils.getString(R.string.rms_e_unit));
                        }
                        measureGroupList.standardValue = "4.5" + CommonUtils.getString(R.string.rms_c_unit);
                    } else if (ratedPower > 300) {
                        String mean = UnitSettings.convertToStringERMS("7.1", 3, 3);
                        if (mRMSType == UnitSettings.RMS.C) {
                            txtRms.setText(mean + CommonUtils.getString(R.string.rms_c_unit));
                        } else {
                            txtRms.setText(mean + CommonUtils.getString(R.string.rms_e_unit));
                        }
                        measureGroupList.standardValue = "7.1" + CommonUtils.getString(R.string.rms_c_unit);
                    }
                }
            } else {
                // Any other load with elastic mounting: up to 7.5 gives 1.6, above 7.5 up to 300
                // gives 2.2, and above 300 gives 2.8.
                if (installArchitecture == DeviceInfo.InstallArchitecture.ELASTIC) {//弹性安装  无负载时
                    if (ratedPower <= 7.5) {
                        String mean = UnitSettings.convertToStringERMS("1.6", 3, 3);
                        if (mRMSType == UnitSettings.RMS.C) {
                            txtRms.setText(mean + CommonUtils.getString(R.string.rms_c_unit));
                        } else {
                            txtRms.setText(mean + CommonUtils.getString(R.string.rms_e_unit));
                        }
                        measureGroupList.standardValue = "1.6" + CommonUtils.getString(R.string.rms_c_unit);
                    } else if (ratedPower > 7.5 && ratedPower <= 300) {
                        String mean = UnitSettings.convertToStringERMS("2.2", 3, 3);
                        if (mRMSType == UnitSettings.RMS.C) {
                            txtRms.setText(mean + CommonUtils.getString(R.string.rms_c_unit));
                        } else {
                            txtRms.setText(mean + CommonUtils.getString(R.string.rms_e_unit));
                        }
                        measureGroupList.standardValue = "2.2" + CommonUtils.getString(R.string.rms_c_unit);
                    } else if (ratedPower > 300) {
                        String mean = UnitSettings.convertToStringERMS("2.8", 3, 3);
                        if (mRMSType == UnitSettings.RMS.C) {
                            txtRms.setText(mean + CommonUtils.getString(R.string.rms_c_unit));
                        } else {
                            txtRms.setText(mean + CommonUtils.getString(R.string.rms_e_unit));
                        }
                        measureGroupList.standardValue = "2.8" + CommonUtils.getString(R.string.rms_c_unit);
                    }
                } else if (installArchitecture == DeviceInfo.InstallArchitecture.RIGIDITY) {//刚性安装   无负载时
                    if (ratedPower <= 7.5) {
                        String mean = UnitSettings.convertToStringERMS("1.3", 3, 3);
                        if (mRMSType == UnitSettings.RMS.C) {
                            txtRms.setText(mean + CommonUtils.getString(R.string.rms_c_unit));
                        } else {
                            txtRms.setText(mean + CommonUtils.getString(R.string.rms_e_unit));
                        }
                        measureGroupList.standardValue = "1.3" + CommonUtils.getString(R.string.rms_c_unit);
                    } else if (ratedPower > 7.5 && ratedPower <= 300) {
                        String mean = UnitSettings.convertToStringERMS("1.8", 3, 3);
                        if (mRMSType == UnitSettings.RMS.C) {
                            txtRms.setText(mean + CommonUtils.getString(R.string.rms_c_unit));
                        } else {
                            txtRms.setText(mean + CommonUtils.getString(R.string.rms_e_unit));
                        }
                        measureGroupList.standardValue = "1.8" + CommonUtils.getString(R.string.rms_c_unit);
                    } else if (ratedPower > 300) {
                        String mean = UnitSettings.convertToStringERMS("2.3", 3, 3);
                        if (mRMSType == UnitSettings.RMS.C) {
                            txtRms.setText(mean + CommonUtils.getString(R.string.rms_c_unit));
                        } else {
                            txtRms.setText(mean + CommonUtils.getString(R.string.rms_e_unit));
                        }
                        measureGroupList.standardValue = "2.3" + CommonUtils.getString(R.string.rms_c_unit);
                    }
                }
            }
        } catch (Exception e) {
            // Every exception in the block, not only the parse failure, is rethrown with this one
            // message and without the original cause.
            throw new IllegalArgumentException("isVibrationException getRatedPower invalid");
        }
    }

    /**
     * Adds nothing beyond the base class behaviour.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Creates the presenter that the base activity pairs with this view.
     */
    @Override
    protected DiagnosisAnalysisPresenter _onCreatePresenter() {
        return new DiagnosisAnalysisPresenter();
    }

    /**
     * The three navigation buttons pass the same data. That is the measurement list, the current
     * result list, the standard value text as displayed (already converted and with its unit), and
     * the load speed frequency with "Hz" appended.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pms_anlysis_diagnosis_btn:
                Intent intent = new Intent(this, DiagnosisPMSActivity.class);
                IntentData.putExtra(intent, "KEY_MEASURED_GROUP_INFO", measureGroupList);
                intent.putExtra("KEY_DIAGNOSIS_RESULT", diagnosisResultList);
                // The receiving screens get the formatted display text, not the stored
                // standardValue.
                intent.putExtra("KEY_RMS_VALUE", txtRms.getText().toString());
                intent.putExtra("KEY_FREQUENCY",
                        CommonUtils.getLoadSpeedFrequency(measureGroupList.deviceInfo)
                                + "Hz");
                UIUtils.startActivityNoAimation(this, intent);
                break;
            case R.id.motor_anlysis_diagnosis_btn:
                Intent moreinfotmationintent = new Intent(this, MoreInformationActivity.class);
                IntentData.putExtra(moreinfotmationintent, "KEY_MEASURED_GROUP_INFO",
                        measureGroupList);
                moreinfotmationintent.putExtra("KEY_DIAGNOSIS_RESULT", diagnosisResultList);
                moreinfotmationintent.putExtra("KEY_RMS_VALUE", txtRms.getText().toString());
                moreinfotmationintent.putExtra("KEY_FREQUENCY",
                        CommonUtils.getLoadSpeedFrequency(measureGroupList.deviceInfo)
                                + "Hz");
                UIUtils.startActivityNoAimation(this, moreinfotmationintent);
                break;
            case R.id.get_more_information_btn:
                LogUtils.d(TAG, "get_more_information_btn");
                LogUtils.d(TAG, "measureGroupList = " + measureGroupList);
                LogUtils.d(TAG, "diagnosisResultList = " + diagnosisResultList);
                LogUtils.d(TAG, "txtRms.getText().toString() = " + txtRms.getText().toString());
                LogUtils.d(TAG, "CommonUtils.getLoadSpeedFrequency(measureGroupList.deviceInfo) = " + CommonUtils.getLoadSpeedFrequency(measureGroupList.deviceInfo));
                Intent intent2 = new Intent();
                // Function 111 support routes through the transition screen; without it the user
                // goes straight to the more-information screen, the same one the interactive
                // button opens.
                if (CommonUtils.isMeasureGroupListSupport(measureGroupList, 111)) {//判断是否支持功能号
                    intent2.setClass(this, DiagnosisTransitionActivity.class);
                } else {
                    intent2.setClass(this, MoreInformationActivity.class);
                }
                IntentData.putExtra(intent2, "KEY_MEASURED_GROUP_INFO", measureGroupList);
                intent2.putExtra("KEY_DIAGNOSIS_RESULT", diagnosisResultList);
                intent2.putExtra("KEY_RMS_VALUE", txtRms.getText().toString());
                intent2.putExtra("KEY_FREQUENCY",
                        CommonUtils.getLoadSpeedFrequency(measureGroupList.deviceInfo)
                                + "Hz");
                UIUtils.startActivityNoAimation(mContext, intent2);
                LogUtils.d(TAG, "get_more_information_btn end");
                break;
            case R.id.submit_btn:
                LogUtils.d(TAG, "submit_btn");
                LogUtils.d(TAG, "measureGroupList = " + measureGroupList);
                LogUtils.d(TAG, "diagnosisResultList = " + diagnosisResultList);
                // Attaches whatever PMS results onNewIntent received. The value is null if none
                // came back.
                if (diagnosisResultList != null) {
                    diagnosisResultList.pmsDiagnosisResults = pmsDiagnosisResults;
                }
                Intent resultIntent = new Intent(this, DiagnosisResultActivity.class);
                IntentData.putExtra(resultIntent, "KEY_MEASURED_GROUP_INFO", measureGroupList);
                resultIntent.putExtra("KEY_DIAGNOSIS_RESULT", diagnosisResultList);
                // Tells the result screen whether any PMS or motor diagnosis came back through
                // onNewIntent.
                resultIntent.putExtra("KEY_IS_CHECK_MORE_INFORMATION", isCheckMoreInformation);
                // Unlike the other buttons, this one uses UIUtils.startActivity instead of the
                // no-animation variant.
                UIUtils.startActivity(mContext, resultIntent);
                LogUtils.d(TAG, "submit_btn end");
                break;

            default:
                break;
        }

    }

}
