/*
 * Runs the diagnosis on every measure group passed in by the previous screen and appends each
 * result flagged as an exception to the incoming DiagnosisResultList. It then shows five rows, one
 * per exception type, each with a yes / no / track checkbox triple. The user's answer for each row
 * lives in diagnosisResultList.userSelect, a five-slot array in the order bearing, unbalanced, not
 * center, basic anomalies, parts loose, and every handler here uses that same order. Tapping a row
 * opens DiagnosisModesActivity for a result; its reply arrives in onActivityResult, which ticks a
 * checkbox and so, through onCheckedChanged, writes userSelect. Submit forwards the list, answers
 * included, to one of two follow-up screens.
 */
package com.obbefen.pro3200.mvp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.bean.DiagnosisExceptionType;
import com.obbefen.pro3200.bean.DiagnosisExceptionUserSelectType;
import com.obbefen.pro3200.bean.DiagnosisResult;
import com.obbefen.pro3200.bean.DiagnosisResultList;
import com.obbefen.pro3200.bean.MeasureGroup;
import com.obbefen.pro3200.bean.MeasureGroupList;
import com.obbefen.pro3200.mvp.presenter.MoreInformationPresenter;
import com.obbefen.pro3200.mvp.view.MoreInformationView;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.Constants;
import com.obbefen.pro3200.utils.IntentData;
import com.obbefen.pro3200.utils.LogUtils;
import com.obbefen.pro3200.utils.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Acts as its own click and checked-change listener, so both handlers tell their sources apart
 * only by view id.
 */
public class MoreInformationActivity extends BaseActivityNoAnim<MoreInformationView, MoreInformationPresenter>
        implements MoreInformationView, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "MoreInformationActivity";
    /**
     * Per-type diagnosis output for one measure group, keyed by exception type. The loop in
     * onCreate replaces it on every pass, so afterwards it holds the map of the last group in
     * sorted order.
     */
    HashMap<DiagnosisExceptionType, DiagnosisResult> diagnosisResultHashMap = new HashMap<>(5);
    private TextView mTV_InputDeviceInfo;
    private TextView mTV_VibrationMeasure;
    private TextView mTV_AnalysisDia;

    private Button mBT_Submit;

    /**
     * Row labels. onCreate gives each one its 'check' wording, and onActivityResult swaps in the
     * plain wording once the user gives an answer for that row.
     */
    private TextView mTV_BearingException;
    private TextView mTV_NoBalance;
    private TextView mTV_NoCenter;
    private TextView mTV_Basic;
    private TextView mTV_Loose;
    /**
     * Tappable rows. Their view ids are the keys that onClick, getDiagnosisResult,
     * getUserSeletType and onActivityResult all switch on, so a new row needs a case in each of
     * them.
     */
    private TableRow mTR_BearingAnomaly;
    private TableRow mTR_OutOffBalance;
    private TableRow mTR_WrongHeart;
    private TableRow mTR_ErrorOrSoftFeet;
    private TableRow mTR_PartsLoose;
    /**
     * Row icons, which onCreate makes visible for all five rows.
     */
    private ImageView imgBearing;
    private ImageView imgNobalance;
    private ImageView imgNoCenter;
    private ImageView imgBasic;
    private ImageView imgLoose;
    /**
     * Checkbox triples, one per row, in yes / no / track order. Once listeners are attached,
     * onCheckedChanged keeps at most one box of a triple ticked.
     */
    private CheckBox cbBearingYes;
    private CheckBox cbBearingNo;
    private CheckBox cbBearingTrack;
    private CheckBox cbNobalanceYes;
    private CheckBox cbNobalanceNo;
    private CheckBox cbNobalanceTrack;
    private CheckBox cbNoCenterYes;
    private CheckBox cbNoCenterNo;
    private CheckBox cbNoCenterTrack;
    private CheckBox cbBasicYes;
    private CheckBox cbBasicNo;
    private CheckBox cbBasicTrack;
    private CheckBox cbLooseYes;
    private CheckBox cbLooseNo;
    private CheckBox cbLooseTrack;

    /**
     * Taken from the launching intent and forwarded unchanged to DiagnosisModesActivity on every
     * row tap. getStringExtra gives null when the extra is absent, and null is forwarded as is.
     */
    private String Rms;
    private String Frequency;

    TextView txtDigNormal;
    /**
     * Measured data read through IntentData. onClick also publishes it to Constants before a row
     * tap and forwards it on submit.
     */
    MeasureGroupList measureGroupList;
    /**
     * Group id given to results that getDiagnosisResult builds itself. It is 0 when there are
     * several measure groups, otherwise the id of the only group, and it keeps the int default 0
     * when there are no groups.
     */
    private int groupId;
    /**
     * Shared result object. It holds the incoming results plus the exceptions found here, and its
     * userSelect array holds the five row answers. Submit hands it on as a whole.
     */
    DiagnosisResultList diagnosisResultList;

    @Override
    protected void _onCreate(Bundle savedInstanceState) {

        // Uses the base activity's setContentView variant, which takes the screen title string and
        // two boolean flags along with the layout.
        setContentView(R.layout.activity_more_information, CommonUtils.getString(R.string.layout_diagnosis_analysis), false, false);
        LogUtils.d(TAG, "_onCreate");
        // Sets fixed images for the three step indicators and the four connector lines. These
        // views are looked up locally and not kept in fields.
        ImageView iv1 = (ImageView) this.findViewById(R.id.diagnose1_iv);
        iv1.setImageResource(R.drawable.diagnose_1_1);
        ImageView iv2 = (ImageView) this.findViewById(R.id.diagnose2_iv);
        iv2.setImageResource(R.drawable.diagnose_2_1);
        ImageView iv3 = (ImageView) this.findViewById(R.id.diagnose3_iv);
        iv3.setImageResource(R.drawable.diagnose_3_1);
        ImageView lineIv1 = (ImageView) this.findViewById(R.id.line1_iv);
        lineIv1.setImageResource(R.drawable.line1);
        ImageView lineIv2 = (ImageView) this.findViewById(R.id.line2_iv);
        lineIv2.setImageResource(R.drawable.line1);
        ImageView lineIv3 = (ImageView) this.findViewById(R.id.line3_iv);
        lineIv3.setImageResource(R.drawable.line1);
        ImageView lineIv4 = (ImageView) this.findViewById(R.id.line4_iv);
        lineIv4.setImageResource(R.drawable.line1);

        mTV_InputDeviceInfo = (TextView) this.findViewById(R.id.input_device_info_tv);
        mTV_VibrationMeasure = (TextView) this.findViewById(R.id.vibration_measure_tv);
        mTV_AnalysisDia = (TextView) this.findViewById(R.id.diagnosis_analysis_tv);
        // Colours the three step labels: the first uses the hint colour and the other two use
        // white.
        mTV_InputDeviceInfo.setTextColor(CommonUtils.getColor(R.color.color_input_device_info_hint));
        mTV_VibrationMeasure.setTextColor(CommonUtils.getColor(R.color.color_white));
        mTV_AnalysisDia.setTextColor(CommonUtils.getColor(R.color.color_white));

        mTR_BearingAnomaly = (TableRow) this.findViewById(R.id.bearing_anomaly_tr);
        mTR_OutOffBalance = (TableRow) this.findViewById(R.id.out_off_balance_tr);
        mTR_WrongHeart = (TableRow) this.findViewById(R.id.wrong_heart_tr);
        mTR_ErrorOrSoftFeet = (TableRow) this.findViewById(R.id.error_or_soft_feet_tr);
        mTR_PartsLoose = (TableRow) this.findViewById(R.id.parts_loose_tr);
        mBT_Submit = (Button) this.findViewById(R.id.submit_btn);

        // Every row and the submit button route to onClick, which separates them by view id.
        mTR_BearingAnomaly.setOnClickListener(this);
        mTR_OutOffBalance.setOnClickListener(this);
        mTR_WrongHeart.setOnClickListener(this);
        mTR_ErrorOrSoftFeet.setOnClickListener(this);
        mTR_PartsLoose.setOnClickListener(this);
        mBT_Submit.setOnClickListener(this);

        mTV_BearingException = (TextView) findViewById(R.id.txt_bearing_exception);
        mTV_NoBalance = (TextView) findViewById(R.id.txt_no_balance);
        mTV_NoCenter = (TextView) findViewById(R.id.txt_no_center);
        mTV_Basic = (TextView) findViewById(R.id.txt_basic);
        mTV_Loose = (TextView) findViewById(R.id.txt_loose);

        imgBearing = (ImageView) findViewById(R.id.img_bearing_exception);
        imgNobalance = (ImageView) findViewById(R.id.img_no_balance);
        imgNoCenter = (ImageView) findViewById(R.id.img_no_center);
        imgBasic = (ImageView) findViewById(R.id.img_basic);
        imgLoose = (ImageView) findViewById(R.id.img_loose);

        // The RMS and frequency strings are kept only so they can be forwarded. The two lists feed
        // the diagnosis loop below and are forwarded later.
        Rms = getIntent().getStringExtra("KEY_RMS_VALUE");
        Frequency = getIntent().getStringExtra("KEY_FREQUENCY");
        measureGroupList = (MeasureGroupList) IntentData.getExtra(getIntent(), "KEY_MEASURED_GROUP_INFO");
        diagnosisResultList = (DiagnosisResultList) getIntent().getSerializableExtra("KEY_DIAGNOSIS_RESULT");

        txtDigNormal = (TextView) findViewById(R.id.txt_dig);

        //region 分析类型判断
        Iterator<MeasureGroup> entries = measureGroupList.measureGroups.values().iterator();
        // Copies the group values into a list and sorts it by MeasureGroup's natural ordering.
        // Groups are then diagnosed, and their exceptions appended, in that sorted order rather
        // than the order values() happens to return.
        ArrayList<MeasureGroup> sortMeasureGroups = new ArrayList<>();
        while (entries.hasNext()) {
            sortMeasureGroups.add(entries.next());
        }
        Collections.sort(sortMeasureGroups);
        LogUtils.d(TAG, "sortedMeasureGroups.size() = " + sortMeasureGroups.size());

        for (int i = 0; i < sortMeasureGroups.size(); i++) {
            MeasureGroup measureGroup = sortMeasureGroups.get(i);

            {
                // CommonUtils.diagnosis takes the device info and this group's readings and
                // returns results keyed by exception type. A type missing from the returned map is
                // skipped by the null checks below.
                diagnosisResultHashMap = CommonUtils.diagnosis(measureGroupList.deviceInfo, measureGroup.integerHashMapHashMap);
                //轴承异常
                DiagnosisResult bearingException = diagnosisResultHashMap.get(DiagnosisExceptionType.BEARING_EXCEPTION);
                // Only results reporting isException are appended, at the end of the list, so any
                // results already present from the intent stay ahead of them. If two groups both
                // flag the same type, the list gains two entries of that type.
                if (bearingException != null) {
                    if (bearingException.isException()) {
                        diagnosisResultList.diagnosisResults.add(bearingException);
                    }
                }
                //不平衡
                DiagnosisResult unBalancedException = diagnosisResultHashMap.get(DiagnosisExceptionType.UNBALANCED);
                if (unBalancedException != null) {
                    if (unBalancedException.isException()) {
                        diagnosisResultList.diagnosisResults.add(unBalancedException);
                    }
                }
                //对中不当
                DiagnosisResult notCenterException = diagnosisResultHashMap.get(DiagnosisExceptionType.NOT_CENTER);
                if (notCenterException != null) {
                    if (notCenterException.isException()) {
                        diagnosisResultList.diagnosisResults.add(notCenterException);
                    }
                }
                //基础失效
                DiagnosisResult basicAnomaliesException = diagnosisResultHashMap.get(DiagnosisExceptionType.BASIC_ANOMALIES);
                if (basicAnomaliesException != null) {
                    if (basicAnomaliesException.isException()) {
                        diagnosisResultList.diagnosisResults.add(basicAnomaliesException);
                    }
                }
                // 部件联结松动
                DiagnosisResult partsLooseException = diagnosisResultHashMap.get(DiagnosisExceptionType.PARTS_LOOSE);
                if (partsLooseException != null) {
                    if (partsLooseException.isException()) {
                        diagnosisResultList.diagnosisResults.add(partsLooseException);
                    }
                }

                // Evaluated on every pass, but the outcome depends only on the group count.
                // Example: groups with ids 3 and 7 leave groupId at 0, while a single group with
                // id 7 leaves it at 7.
                if (sortMeasureGroups.size() > 1) {
                    this.groupId = 0;
                } else {
                    this.groupId = measureGroup.groupId;
                }
                LogUtils.d(TAG, "groupId=" + groupId);
            }
        }
        //endregion \分析类型判断

        //初始化checkbox 和异常
        cbBearingYes = (CheckBox) findViewById(R.id.cb_bearing_exception_yes);
        cbBearingNo = (CheckBox) findViewById(R.id.cb_bearing_exception_no);
        cbBearingTrack = (CheckBox) findViewById(R.id.cb_bearing_exception_track);

        cbNobalanceYes = (CheckBox) findViewById(R.id.cb_no_balance_yes);
        cbNobalanceNo = (CheckBox) findViewById(R.id.cb_no_balance_no);
        cbNobalanceTrack = (CheckBox) findViewById(R.id.cb_no_balance_track);

        cbNoCenterYes = (CheckBox) findViewById(R.id.cb_no_center_yes);
        cbNoCenterNo = (CheckBox) findViewById(R.id.cb_no_center_no);
        cbNoCenterTrack = (CheckBox) findViewById(R.id.cb_no_center_track);

        cbBasicYes = (CheckBox) findViewById(R.id.cb_basic_yes);
        cbBasicNo = (CheckBox) findViewById(R.id.cb_basic_no);
        cbBasicTrack = (CheckBox) findViewById(R.id.cb_basic_track);

        cbLooseYes = (CheckBox) findViewById(R.id.cb_loose_yes);
        cbLooseNo = (CheckBox) findViewById(R.id.cb_loose_no);
        cbLooseTrack = (CheckBox) findViewById(R.id.cb_loose_track);

        // Restores saved answers before any listener is attached. Otherwise the setChecked calls
        // made during restoration would reach onCheckedChanged, clearing sibling boxes and
        // rewriting userSelect during setup.
        initUserSelectForCheckBoxs();

        // From here on, every tick or untick on any of the fifteen boxes goes through
        // onCheckedChanged.
        cbBearingYes.setOnCheckedChangeListener(this);
        cbBearingNo.setOnCheckedChangeListener(this);
        cbBearingTrack.setOnCheckedChangeListener(this);

        cbNobalanceYes.setOnCheckedChangeListener(this);
        cbNobalanceNo.setOnCheckedChangeListener(this);
        cbNobalanceTrack.setOnCheckedChangeListener(this);

        cbNoCenterYes.setOnCheckedChangeListener(this);
        cbNoCenterNo.setOnCheckedChangeListener(this);
        cbNoCenterTrack.setOnCheckedChangeListener(this);

        cbBasicYes.setOnCheckedChangeListener(this);
        cbBasicNo.setOnCheckedChangeListener(this);
        cbBasicTrack.setOnCheckedChangeListener(this);

        cbLooseYes.setOnCheckedChangeListener(this);
        cbLooseNo.setOnCheckedChangeListener(this);
        cbLooseTrack.setOnCheckedChangeListener(this);

        //region 显示所有异常类型
        mTR_BearingAnomaly.setBackgroundResource(R.color.appBgColor);
        // Shows every row with its background, icon and the 'check' wording of its label, whatever
        // the diagnosis found. onActivityResult later changes a row's text once an answer comes
        // back for it.
        imgBearing.setVisibility(View.VISIBLE);
        mTV_BearingException.setVisibility(View.VISIBLE);
        mTV_BearingException.setText(CommonUtils.getString(R.string.layout_diagnosis_analysis_check_bearing_anomaly));

        mTR_OutOffBalance.setBackgroundResource(R.color.appBgColor);
        imgNobalance.setVisibility(View.VISIBLE);
        mTV_NoBalance.setVisibility(View.VISIBLE);
        mTV_NoBalance.setText(CommonUtils.getString(R.string.layout_diagnosis_analysis_check_out_off_balance));

        mTR_WrongHeart.setBackgroundResource(R.color.appBgColor);
        imgNoCenter.setVisibility(View.VISIBLE);
        mTV_NoCenter.setVisibility(View.VISIBLE);
        mTV_NoCenter.setText(CommonUtils.getString(R.string.layout_diagnosis_analysis_check_wrong_heart));

        mTR_ErrorOrSoftFeet.setBackgroundResource(R.color.appBgColor);
        imgBasic.setVisibility(View.VISIBLE);
        mTV_Basic.setVisibility(View.VISIBLE);
        mTV_Basic.setText(CommonUtils.getString(R.string.layout_diagnosis_analysis_check_error_or_soft_feet));

        mTR_PartsLoose.setBackgroundResource(R.color.appBgColor);
        imgLoose.setVisibility(View.VISIBLE);
        mTV_Loose.setVisibility(View.VISIBLE);
        mTV_Loose.setText(CommonUtils.getString(R.string.layout_diagnosis_analysis_check_parts_loose));
        //endregion \显示所有异常类型
        LogUtils.d(TAG, "oncreate end");
    }

    @Override
    protected void onResume() {
        // Only logs. The rows change solely through onActivityResult and the checkbox listener,
        // not on resume.
        super.onResume();
        LogUtils.d(TAG, "onResume");
    }


    @Override
    protected MoreInformationPresenter _onCreatePresenter() {
        // Returns a new MoreInformationPresenter on each call.
        return new MoreInformationPresenter();
    }


    /**
     * Applies each saved answer in userSelect to its row's triple, with slot i mapping to row i.
     * Nothing happens unless the list exists and the array has exactly five slots. A null slot is
     * handled like None by the helper and is then rewritten as None, so the array carries None
     * rather than null afterwards.
     */
    private void initUserSelectForCheckBoxs() {
        if (diagnosisResultList != null) {
            if (diagnosisResultList.userSelect != null && diagnosisResultList.userSelect.length == 5) {
                for (int i = 0; i < 5; i++) {
                    DiagnosisExceptionUserSelectType selectType = diagnosisResultList.userSelect[i];
                    switch (i) {
                        case 0:
                            initUserSelectForCheckBoxsBySelectType(cbBearingYes, cbBearingNo, cbBearingTrack, selectType);
                            break;
                        case 1:
                            initUserSelectForCheckBoxsBySelectType(cbNobalanceYes, cbNobalanceNo, cbNobalanceTrack, selectType);
                            break;
                        case 2:
                            initUserSelectForCheckBoxsBySelectType(cbNoCenterYes, cbNoCenterNo, cbNoCenterTrack, selectType);
                            break;
                        case 3:
                            initUserSelectForCheckBoxsBySelectType(cbBasicYes, cbBasicNo, cbBasicTrack, selectType);
                            break;
                        case 4:
                            initUserSelectForCheckBoxsBySelectType(cbLooseYes, cbLooseNo, cbLooseTrack, selectType);
                            break;
                    }
                    // Runs after the switch, which has already hidden the triple for a null
                    // answer.
                    if (selectType == null) {
                        diagnosisResultList.userSelect[i] = DiagnosisExceptionUserSelectType.None;
                    }
                }

            }
        }
    }

    /**
     * Hides the whole triple for a null or None answer. Otherwise it shows all three boxes, ticks
     * only the one matching the answer and disables it, so a chosen box cannot be unticked
     * directly and the answer changes only when a sibling is ticked. Any value other than YES, NO
     * or WATCH shows the boxes and leaves their states as they were.
     */
    private void initUserSelectForCheckBoxsBySelectType(CheckBox cbYes, CheckBox cbNo, CheckBox cbTrack, DiagnosisExceptionUserSelectType selectType) {
        if (selectType == null || selectType == DiagnosisExceptionUserSelectType.None) {
            cbYes.setVisibility(View.GONE);
            cbNo.setVisibility(View.GONE);
            cbTrack.setVisibility(View.GONE);
        } else {
            cbYes.setVisibility(View.VISIBLE);
            cbNo.setVisibility(View.VISIBLE);
            cbTrack.setVisibility(View.VISIBLE);
            if (selectType == DiagnosisExceptionUserSelectType.YES) {
                cbYes.setChecked(true);
                cbNo.setChecked(false);
                cbTrack.setChecked(false);
                cbYes.setEnabled(false);
            } else if (selectType == DiagnosisExceptionUserSelectType.NO) {
                cbYes.setChecked(false);
                cbNo.setChecked(true);
                cbTrack.setChecked(false);
                cbNo.setEnabled(false);
            } else if (selectType == DiagnosisExceptionUserSelectType.WATCH) {
                cbYes.setChecked(false);
                cbNo.setChecked(false);
                cbTrack.setChecked(true);
                cbTrack.setEnabled(false);
            }
        }

    }

    /**
     * when checkbox is changed
     *
     * @param buttonView The compound button view whose state has changed.
     * @param isChecked  The new checked state of buttonView.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each row's three boxes act as a radio group. Ticking one unticks its two siblings,
        // disables itself and stores YES, NO or WATCH in that row's userSelect slot. Unticking a
        // sibling fires this handler again with isChecked false, which only re-enables that
        // sibling. Example: with Basic No ticked, ticking Basic Yes clears No and re-enables it,
        // fires nothing for the already clear Track, disables Yes and sets userSelect[3] to YES.
        // Because an untick never writes userSelect, clearing a row needs an explicit None.
        // Assumes userSelect has five slots.
        switch (buttonView.getId()) {
            case R.id.cb_basic_no:
                if (isChecked) {
                    cbBasicYes.setChecked(false);
                    cbBasicTrack.setChecked(false);
                    cbBasicNo.setEnabled(false);
                    // Slot 3 is the basic row, matching case 3 in initUserSelectForCheckBoxs and
                    // getUserSeletType.
                    diagnosisResultList.userSelect[3] = DiagnosisExceptionUserSelectType.NO;
                } else {
                    cbBasicNo.setEnabled(true);
                }
                break;
            case R.id.cb_basic_track:
                if (isChecked) {
                    cbBasicYes.setChecked(false);
                    cbBasicNo.setChecked(false);
                    cbBasicTrack.setEnabled(false);
                    diagnosisResultList.userSelect[3] = DiagnosisExceptionUserSelectType.WATCH;
                } else {
                    cbBasicTrack.setEnabled(true);
                }
                break;
            case R.id.cb_basic_yes:
                if (isChecked) {
                    cbBasicNo.setChecked(false);
                    cbBasicTrack.setChecked(false);
                    cbBasicYes.setEnabled(false);
                    diagnosisResultList.userSelect[3] = DiagnosisExceptionUserSelectType.YES;
                } else {
                    cbBasicYes.setEnabled(true);
                }
                break;
            case R.id.cb_bearing_exception_no:
                if (isChecked) {
                    cbBearingYes.setChecked(false);
                    cbBearingTrack.setChecked(false);
                    cbBearingNo.setEnabled(false);
                    // Slot 0 is the bearing row.
                    diagnosisResultList.userSelect[0] = DiagnosisExceptionUserSelectType.NO;
                } else {
                    cbBearingNo.setEnabled(true);
                }
                break;
            case R.id.cb_bearing_exception_track:
                if (isChecked) {
                    cbBearingYes.setChecked(false);
                    cbBearingNo.setChecked(false);
                    cbBearingTrack.setEnabled(false);
                    diagnosisResultList.userSelect[0] = DiagnosisExceptionUserSelectType.WATCH;
                } else {
                    cbBearingTrack.setEnabled(true);
                }
                break;
            case R.id.cb_bearing_exception_yes:
                if (isChecked) {
                    cbBearingNo.setChecked(false);
                    cbBearingTrack.setChecked(false);
                    cbBearingYes.setEnabled(false);
                    diagnosisResultList.userSelect[0] = DiagnosisExceptionUserSelectType.YES;
                } else {
                    cbBearingYes.setEnabled(true);
                }
                break;
            case R.id.cb_loose_no:
                if (isChecked) {
                    cbLooseYes.setChecked(false);
                    cbLooseTrack.setChecked(false);
                    cbLooseNo.setEnabled(false);
                    // Slot 4 is the parts loose row.
                    diagnosisResultList.userSelect[4] = DiagnosisExceptionUserSelectType.NO;
                } else {
                    cbLooseNo.setEnabled(true);
                }
                break;
            case R.id.cb_loose_track:
                if (isChecked) {
                    cbLooseYes.setChecked(false);
                    cbLooseNo.setChecked(false);
                    cbLooseTrack.setEnabled(false);
                    diagnosisResultList.userSelect[4] = DiagnosisExceptionUserSelectType.WATCH;
                } else {
                    cbLooseTrack.setEnabled(true);
                }
                break;
            case R.id.cb_loose_yes:
                if (isChecked) {
                    cbLooseNo.setChecked(false);
                    cbLooseTrack.setChecked(false);
                    cbLooseYes.setEnabled(false);
                    diagnosisResultList.userSelect[4] = DiagnosisExceptionUserSelectType.YES;
                } else {
                    cbLooseYes.setEnabled(true);
                }
                break;
            case R.id.cb_no_balance_no:
                if (isChecked) {
                    cbNobalanceYes.setChecked(false);
                    cbNobalanceTrack.setChecked(false);
                    cbNobalanceNo.setEnabled(false);
                    // Slot 1 is the unbalanced row.
                    diagnosisResultList.userSelect[1] = DiagnosisExceptionUserSelectType.NO;
                } else {
                    cbNobalanceNo.setEnabled(true);
                }
                break;
            case R.id.cb_no_balance_track:
                if (isChecked) {
                    cbNobalanceYes.setChecked(false);
                    cbNobalanceNo.setChecked(false);
                    cbNobalanceTrack.setEnabled(false);
                    diagnosisResultList.userSelect[1] = DiagnosisExceptionUserSelectType.WATCH;
                } else {
                    cbNobalanceTrack.setEnabled(true);
                }
                break;
            case R.id.cb_no_balance_yes:
                if (isChecked) {
                    cbNobalanceNo.setChecked(false);
                    cbNobalanceTrack.setChecked(false);
                    cbNobalanceYes.setEnabled(false);
                    diagnosisResultList.userSelect[1] = DiagnosisExceptionUserSelectType.YES;
                } else {
                    cbNobalanceYes.setEnabled(true);
                }
                break;
            case R.id.cb_no_center_no:
                if (isChecked) {
                    cbNoCenterYes.setChecked(false);
                    cbNoCenterTrack.setChecked(false);
                    cbNoCenterNo.setEnabled(false);
                    // Slot 2 is the not center row.
                    diagnosisResultList.userSelect[2] = DiagnosisExceptionUserSelectType.NO;
                } else {
                    cbNoCenterNo.setEnabled(true);
                }
                break;
            case R.id.cb_no_center_track:
                if (isChecked) {
                    cbNoCenterYes.setChecked(false);
                    cbNoCenterNo.setChecked(false);
                    cbNoCenterTrack.setEnabled(false);
                    diagnosisResultList.userSelect[2] = DiagnosisExceptionUserSelectType.WATCH;
                } else {
                    cbNoCenterTrack.setEnabled(true);
                }
                break;
            case R.id.cb_no_center_yes:
                if (isChecked) {
                    cbNoCenterNo.setChecked(false);
                    cbNoCenterTrack.setChecked(false);
                    cbNoCenterYes.setEnabled(false);
                    diagnosisResultList.userSelect[2] = DiagnosisExceptionUserSelectType.YES;
                } else {
                    cbNoCenterYes.setEnabled(true);
                }
                break;
        }
    }

    /**
     * 根据点击事件获取DiagsioResult
     */
    DiagnosisResult getDiagnosisResult(int viewId) {
        // Scans diagnosisResults in list order and stops at the first entry whose exception type
        // matches the tapped row. Entries that came in with the intent are therefore found before
        // those appended in onCreate, and with duplicate types the earlier one wins.
        DiagnosisResult diagnosisResult = null;
        for (DiagnosisResult result : diagnosisResultList.diagnosisResults) {
            if (result.getDiagnosisExceptionType() == DiagnosisExceptionType.BEARING_EXCEPTION && viewId == R.id.bearing_anomaly_tr) {
                diagnosisResult = result;
                break;
            }
            if (result.getDiagnosisExceptionType() == DiagnosisExceptionType.UNBALANCED && viewId == R.id.out_off_balance_tr) {
                diagnosisResult = result;
                break;
            }
            if (result.getDiagnosisExceptionType() == DiagnosisExceptionType.NOT_CENTER && viewId == R.id.wrong_heart_tr) {
                diagnosisResult = result;
                break;
            }
            if (result.getDiagnosisExceptionType() == DiagnosisExceptionType.BASIC_ANOMALIES && viewId == R.id.error_or_soft_feet_tr) {
                diagnosisResult = result;
                break;
            }
            if (result.getDiagnosisExceptionType() == DiagnosisExceptionType.PARTS_LOOSE && viewId == R.id.parts_loose_tr) {
                diagnosisResult = result;
                break;
            }
        }
        // When no exception of the row's type was found, builds a new result of that type from
        // false, false, 0 and the current groupId, so a row tap always sends a result. A view id
        // outside the five rows leaves the value null.
        if (diagnosisResult == null) {
            switch (viewId) {
                case R.id.bearing_anomaly_tr:
                    diagnosisResult = new DiagnosisResult(false, false, 0, groupId, DiagnosisExceptionType.BEARING_EXCEPTION);
                    break;
                case R.id.out_off_balance_tr:
                    diagnosisResult = new DiagnosisResult(false, false, 0, groupId, DiagnosisExceptionType.UNBALANCED);
                    break;
                case R.id.wrong_heart_tr:
                    diagnosisResult = new DiagnosisResult(false, false, 0, groupId, DiagnosisExceptionType.NOT_CENTER);
                    break;
                case R.id.error_or_soft_feet_tr:
                    diagnosisResult = new DiagnosisResult(false, false, 0, groupId, DiagnosisExceptionType.BASIC_ANOMALIES);
                    break;
                case R.id.parts_loose_tr:
                    diagnosisResult = new DiagnosisResult(false, false, 0, groupId, DiagnosisExceptionType.PARTS_LOOSE);
                    break;
            }
        }
        return diagnosisResult;
    }

    /**
     * when the view is clicked
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bearing_anomaly_tr:
            case R.id.out_off_balance_tr:
            case R.id.wrong_heart_tr:
            case R.id.error_or_soft_feet_tr:
            case R.id.parts_loose_tr:
                LogUtils.d(TAG, "onClick bearing_anomaly_tr out_off_balance_tr");
                // Publishes the measure groups through the static Constants.measureGroupList
                // instead of the intent. The field is shared state and keeps this list until
                // something else assigns it.
                Constants.measureGroupList = measureGroupList;

                Intent intent = new Intent(MoreInformationActivity.this, DiagnosisModesActivity.class);
                intent.putExtra("KEY_DIAGNOSIS_RESULT", getDiagnosisResult(v.getId()));
                intent.putExtra("KEY_RMS_VALUE", Rms);
                intent.putExtra("KEY_FREQUENCY", Frequency);

                // The tapped row id and the ordinal of its current answer travel with the request,
                // and onActivityResult reads the same two keys back. getUserSeletType returns None
                // instead of null, so ordinal() always has a value here.
                intent.putExtra("Key_StartActivityForResult_ViewId", v.getId());
                intent.putExtra("Key_StartActivityForResult_Value", getUserSeletType(v.getId()).ordinal());


                // Request code 100 is the only one onActivityResult acts on.
                UIUtils.startActivityForResult(mContext, intent, 100);

                break;
            case R.id.submit_btn:

                // Branches on CommonUtils.isMeasureGroupListSupport with 111. When it passes, only
                // the result list goes to DiagnosisAnalysisActivity, without animation. Otherwise
                // DiagnosisResultActivity gets the result list, the measure groups and a flag set
                // to true.
                if (CommonUtils.isMeasureGroupListSupport(measureGroupList, 111)) {
                    // intent was declared in the row case. Java switch cases share one scope, so
                    // it is assigned here without being declared again.
                    intent = new Intent(MoreInformationActivity.this, DiagnosisAnalysisActivity.class);
                    intent.putExtra("KEY_DIAGNOSIS_RESULT", diagnosisResultList);
                    UIUtils.startActivityNoAimation(mContext, intent);
                } else {
                    intent = new Intent(MoreInformationActivity.this, DiagnosisResultActivity.class);
                    intent.putExtra("KEY_DIAGNOSIS_RESULT", diagnosisResultList);
                    IntentData.putExtra(intent, "KEY_MEASURED_GROUP_INFO", measureGroupList);
                    intent.putExtra("KEY_IS_CHECK_MORE_INFORMATION", true);
                    UIUtils.startActivity(mContext, intent);
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // result of the DiagnosisModesActivity started from onClick
        if (requestCode == 100 && resultCode == 101 && data != null) {
            // Both extras default to -1 when missing. A -1 view id matches no row, so nothing
            // changes. A -1 value falls into the row's final else and clears that row.
            int selectedViewId = data.getIntExtra("Key_StartActivityForResult_ViewId", -1);
            int selectedValue = data.getIntExtra("Key_StartActivityForResult_Value", -1);
            //region 更改界面显示内容
            switch (selectedViewId) {
                case R.id.bearing_anomaly_tr:
                    mTR_BearingAnomaly.setBackgroundResource(R.color.appBgColor);
                    if (selectedValue == DiagnosisExceptionUserSelectType.YES.ordinal()) {
                        // If cbBearingYes is already ticked, setChecked(true) changes nothing,
                        // fires no callback and leaves userSelect[0] as it is.
                        cbBearingYes.setChecked(true);
                        cbBearingYes.setVisibility(View.VISIBLE);
                        cbBearingNo.setVisibility(View.VISIBLE);
                        cbBearingTrack.setVisibility(View.VISIBLE);
                        mTV_BearingException.setText(CommonUtils.getString(R.string.layout_diagnosis_analysis_bearing_anomaly));
                    } else if (selectedValue == DiagnosisExceptionUserSelectType.NO.ordinal()) {
                        cbBearingNo.setChecked(true);
                        cbBearingYes.setVisibility(View.VISIBLE);
                        cbBearingNo.setVisibility(View.VISIBLE);
                        cbBearingTrack.setVisibility(View.VISIBLE);
                        mTV_BearingException.setText(CommonUtils.getString(R.string.layout_diagnosis_analysis_bearing_anomaly));
                    } else if (selectedValue == DiagnosisExceptionUserSelectType.WATCH.ordinal()) {
                        cbBearingTrack.setChecked(true);
                        mTR_OutOffBalance.setBackgroundResource(R.color.appBgColor);
                        cbBearingYes.setVisibility(View.VISIBLE);
                        cbBearingNo.setVisibility(View.VISIBLE);
                        cbBearingTrack.setVisibility(View.VISIBLE);
                        mTV_BearingException.setText(CommonUtils.getString(R.string.layout_diagnosis_analysis_bearing_anomaly));
                    } else {
                        // Any other value, None included, unticks all three boxes. Those untick
                        // callbacks only re-enable boxes, so the slot is reset to None here,
                        // behind the same guards the other readers of userSelect use. The triple's
                        // visibility and label stay as they were.
                        cbBearingYes.setChecked(false);
                        cbBearingNo.setChecked(false);
                        cbBearingTrack.setChecked(false);
                        if (diagnosisResultList != null) {
                            if (diagnosisResultList.userSelect != null && diagnosisResultList.userSelect.length == 5) {
                                diagnosisResultList.userSelect[0] = DiagnosisExceptionUserSelectType.None;
                            }
                        }
                    }
                    break;
                case R.id.out_off_balance_tr:
                    mTR_OutOffBalance.setBackgroundResource(R.color.appBgColor);
                    if (selectedValue == DiagnosisExceptionUserSelectType.YES.ordinal()) {
                        cbNobalanceYes.setChecked(true);//Yes
                        mTR_WrongHeart.setBackgroundResource(R.color.appBgColor);
                        cbNobalanceYes.setVisibility(View.VISIBLE);
                        cbNobalanceNo.setVisibility(View.VISIBLE);
                        cbNobalanceTrack.setVisibility(View.VISIBLE);
                        mTV_NoBalance.setText(CommonUtils.getString(R.string.layout_diagnosis_analysis_out_off_balance));
                    } else if (selectedValue == DiagnosisExceptionUserSelectType.NO.ordinal()) {
                        cbNobalanceNo.setChecked(true);
                        mTR_WrongHeart.setBackgroundResource(R.color.appBgColor);
                        cbNobalanceYes.setVisibility(View.VISIBLE);
                        cbNobalanceNo.setVisibility(View.VISIBLE);
                        cbNobalanceTrack.setVisibility(View.VISIBLE);
                        mTV_NoBalance.setText(CommonUtils.getString(R.string.layout_diagnosis_analysis_out_off_balance));
                    } else if (selectedValue == DiagnosisExceptionUserSelectType.WATCH.ordinal()) {
                        cbNobalanceTrack.setChecked(true);
                        mTR_WrongHeart.setBackgroundResource(R.color.appBgColor);
                        cbNobalanceYes.setVisibility(View.VISIBLE);
                        cbNobalanceNo.setVisibility(View.VISIBLE);
                        cbNobalanceTrack.setVisibility(View.VISIBLE);
                        mTV_NoBalance.setText(CommonUtils.getString(R.string.layout_diagnosis_analysis_out_off_balance));
                    } else {
                        // Same reset as the bearing row, for slot 1.
                        cbNobalanceYes.setChecked(false);
                        cbNobalanceNo.setChecked(false);
                        cbNobalanceTrack.setChecked(false);
                        if (diagnosisResultList != null) {
                            if (diagnosisResultList.userSelect != null && diagnosisResultList.userSelect.length == 5) {
                                diagnosisResultList.userSelect[1] = DiagnosisExceptionUserSelectType.None;
                            }
                        }
                    }
                    break;
                case R.id.wrong_heart_tr:
                    mTR_WrongHeart.setBackgroundResource(R.color.appBgColor);
                    if (selectedValue == DiagnosisExceptionUserSelectType.YES.ordinal()) {
                        cbNoCenterYes.setChecked(true);
                        mTR_ErrorOrSoftFeet.setBackgroundResource(R.color.appBgColor);
                        cbNoCenterYes.setVisibility(View.VISIBLE);
                        cbNoCenterNo.setVisibility(View.VISIBLE);
                        cbNoCenterTrack.setVisibility(View.VISIBLE);
                        mTV_NoCenter.setText(CommonUtils.getString(R.string.layout_diagnosis_analysis_wrong_heart));
                    } else if (selectedValue == DiagnosisExceptionUserSelectType.NO.ordinal()) {
                        cbNoCenterNo.setChecked(true);
                        mTR_ErrorOrSoftFeet.setBackgroundResource(R.color.appBgColor);
                        cbNoCenterYes.setVisibility(View.VISIBLE);
                        cbNoCenterNo.setVisibility(View.VISIBLE);
                        cbNoCenterTrack.setVisibility(View.VISIBLE);
                        mTV_NoCenter.setText(CommonUtils.getString(R.string.layout_diagnosis_analysis_wrong_heart));
                    } else if (selectedValue == DiagnosisExceptionUserSelectType.WATCH.ordinal()) {
                        cbNoCenterTrack.setChecked(true);
                        mTR_ErrorOrSoftFeet.setBackgroundResource(R.color.appBgColor);
                        cbNoCenterYes.setVisibility(View.VISIBLE);
                        cbNoCenterNo.setVisibility(View.VISIBLE);
                        cbNoCenterTrack.setVisibility(View.VISIBLE);
                        mTV_NoCenter.setText(CommonUtils.getString(R.string.layout_diagnosis_analysis_wrong_heart));
                    } else {
                        // Same reset, for slot 2.
                        cbNoCenterYes.setChecked(false);
                        cbNoCenterNo.setChecked(false);
                        cbNoCenterTrack.setChecked(false);
                        if (diagnosisResultList != null) {
                            if (diagnosisResultList.userSelect != null && diagnosisResultList.userSelect.length == 5) {
                                diagnosisResultList.userSelect[2] = DiagnosisExceptionUserSelectType.None;
                            }
                        }
                    }
                    break;
                case R.id.error_or_soft_feet_tr:
                    mTR_ErrorOrSoftFeet.setBackgroundResource(R.color.appBgColor);
                    if (selectedValue == DiagnosisExceptionUserSelectType.YES.ordinal()) {
                        cbBasicYes.setChecked(true);
                        mTR_PartsLoose.setBackgroundResource(R.color.appBgColor);
                        cbBasicYes.setVisibility(View.VISIBLE);
                        cbBasicNo.setVisibility(View.VISIBLE);
                        cbBasicTrack.setVisibility(View.VISIBLE);
                        mTV_Basic.setText(CommonUtils.getString(R.string.layout_diagnosis_analysis_error_or_soft_feet));
                    } else if (selectedValue == DiagnosisExceptionUserSelectType.NO.ordinal()) {
                        cbBasicNo.setChecked(true);
                        mTR_PartsLoose.setBackgroundResource(R.color.appBgColor);
                        cbBasicYes.setVisibility(View.VISIBLE);
                        cbBasicNo.setVisibility(View.VISIBLE);
                        cbBasicTrack.setVisibility(View.VISIBLE);
                        mTV_Basic.setText(CommonUtils.getString(R.string.layout_diagnosis_analysis_error_or_soft_feet));
                    } else if (selectedValue == DiagnosisExceptionUserSelectType.WATCH.ordinal()) {
                        cbBasicTrack.setChecked(true);
                        mTR_PartsLoose.setBackgroundResource(R.color.appBgColor);
                        cbBasicYes.setVisibility(View.VISIBLE);
                        cbBasicNo.setVisibility(View.VISIBLE);
                        cbBasicTrack.setVisibility(View.VISIBLE);
                        mTV_Basic.setText(CommonUtils.getString(R.string.layout_diagnosis_analysis_error_or_soft_feet));
                    } else {
                        // Same reset, for slot 3.
                        cbBasicYes.setChecked(false);
                        cbBasicNo.setChecked(false);
                        cbBasicTrack.setChecked(false);
                        if (diagnosisResultList != null) {
                            if (diagnosisResultList.userSelect != null && diagnosisResultList.userSelect.length == 5) {
                                diagnosisResultList.userSelect[3] = DiagnosisExceptionUserSelectType.None;
                            }
                        }
                    }
                    break;
                case R.id.parts_loose_tr:
                    mTR_PartsLoose.setBackgroundResource(R.color.appBgColor);
                    if (selectedValue == DiagnosisExceptionUserSelectType.YES.ordinal()) {
                        cbLooseYes.setChecked(true);
                        cbLooseYes.setVisibility(View.VISIBLE);
                        cbLooseNo.setVisibility(View.VISIBLE);
                        cbLooseTrack.setVisibility(View.VISIBLE);
                        mTV_Loose.setText(CommonUtils.getString(R.string.layout_diagnosis_analysis_parts_loose));
                    } else if (selectedValue == DiagnosisExceptionUserSelectType.NO.ordinal()) {
                        cbLooseNo.setChecked(true);
                        cbLooseYes.setVisibility(View.VISIBLE);
                        cbLooseNo.setVisibility(View.VISIBLE);
                        cbLooseTrack.setVisibility(View.VISIBLE);
                        mTV_Loose.setText(CommonUtils.getString(R.string.layout_diagnosis_analysis_parts_loose));
                    } else if (selectedValue == DiagnosisExceptionUserSelectType.WATCH.ordinal()) {
                        cbLooseTrack.setChecked(true);
                        cbLooseYes.setVisibility(View.VISIBLE);
                        cbLooseNo.setVisibility(View.VISIBLE);
                        cbLooseTrack.setVisibility(View.VISIBLE);
                        mTV_Loose.setText(CommonUtils.getString(R.string.layout_diagnosis_analysis_parts_loose));
                    } else {
                        // Same reset, for slot 4.
                        cbLooseYes.setChecked(false);
                        cbLooseNo.setChecked(false);
                        cbLooseTrack.setChecked(false);
                        if (diagnosisResultList != null) {
                            if (diagnosisResultList.userSelect != null && diagnosisResultList.userSelect.length == 5) {
                                diagnosisResultList.userSelect[4] = DiagnosisExceptionUserSelectType.None;
                            }
                        }
                    }
                    break;
            }
            //endregion
        }
        // Reached for every request, whether handled above or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the saved answer for a row id using the same slot order as initUserSelectForCheckBoxs.
     * A missing list, an array not exactly five long, an unknown id or a null slot all give None,
     * so callers can take ordinal() without a null check.
     */
    private DiagnosisExceptionUserSelectType getUserSeletType(@IdRes int viewId) {
        DiagnosisExceptionUserSelectType selectType = null;
        if (diagnosisResultList != null) {
            if (diagnosisResultList.userSelect != null && diagnosisResultList.userSelect.length == 5) {
                switch (viewId) {
                    case R.id.bearing_anomaly_tr:
                        selectType = diagnosisResultList.userSelect[0];
                        break;
                    case R.id.out_off_balance_tr:
                        selectType = diagnosisResultList.userSelect[1];
                        break;
                    case R.id.wrong_heart_tr:
                        selectType = diagnosisResultList.userSelect[2];
                        break;
                    case R.id.error_or_soft_feet_tr:
                        selectType = diagnosisResultList.userSelect[3];
                        break;
                    case R.id.parts_loose_tr:
                        selectType = diagnosisResultList.userSelect[4];
                        break;
                }
            }
        }
        if(selectType==null){
            selectType= DiagnosisExceptionUserSelectType.None;
        }

        return selectType;
    }
}
