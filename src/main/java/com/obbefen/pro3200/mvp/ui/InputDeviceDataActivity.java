/*
 * Runs a screen that, with no logged-in account, only offers a diagnosis-report entry, and
 * otherwise shows an equipment form filled from a DeviceInfo sent in a new intent. Choice fields
 * take no typing: focusing one opens a SelectTypesView whose option, confirm and cancel clicks all
 * arrive in onClick, where selectType names the open picker and selectItem the pressed option.
 * Confirm writes the field text plus an int code, and those codes are kept across instance-state
 * saves. Both bottom buttons validate the form, map texts to enums and pack name, type, number,
 * site and measure points into one tagged string, then either send the record or save it once
 * storage permissions are granted.
 */
package com.obbefen.pro3200.mvp.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.bigkoo.pickerview.listener.OnDismissListener;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.navigation.NavigationView.OnNavigationItemSelectedListener;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.bean.Account;
import com.obbefen.pro3200.bean.DeviceInfo;
import com.obbefen.pro3200.bean.DeviceInfo.BearingUserTime;
import com.obbefen.pro3200.bean.DeviceInfo.DriveMode;
import com.obbefen.pro3200.bean.DeviceInfo.InstallArchitecture;
import com.obbefen.pro3200.bean.DeviceInfo.LoadType;
import com.obbefen.pro3200.mvp.presenter.InputDeviceDataPresenter;
import com.obbefen.pro3200.mvp.view.InputDeviceDataView;
import com.obbefen.pro3200.protocol.ConfigInfo;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.LogUtils;
import com.obbefen.pro3200.utils.UIUtils;
import com.obbefen.pro3200.utils.UnitSettings;
import com.obbefen.pro3200.utils.UnitSettings.Power;

/**
 * Acts as its own listener for form buttons, picker buttons, field focus, picker dismissal and
 * drawer menu items, so this one instance receives every UI event of the screen and the shared
 * selectType and selectItem fields tie those events together.
 */
public class InputDeviceDataActivity extends BaseActivity<InputDeviceDataView, InputDeviceDataPresenter> implements
        InputDeviceDataView,
        OnFocusChangeListener,
        OnClickListener,
        OnDismissListener ,
        OnNavigationItemSelectedListener{
    
    private static final String TAG = "InputDeviceDataActivity";

    /**
     * Returned from getPermissionsRequestCode for the storage-permission request raised by the
     * data storage button; it is a different number from the 100 used when starting
     * UnitSetupActivity for a result, so the two callbacks cannot be confused.
     */
    private static final int REQUEST_PERMISSION_CODE = 1001;
    
    /**
     * Both buttons reach the same onClick branch, which validates the form and builds one
     * DeviceInfo; the finish button sends it on at once, while the storage button parks it in its
     * own view tag until permissions are granted.
     */
    private Button mBT_DataStorage;
    private Button mBT_InputFinish;
    
    /**
     * Set only by onNewIntent from the KEY_DEVICE_INFO extra and read back in onActivityResult to
     * re-render the rated power after a unit change; the submit path builds its own local record
     * and never writes this field.
     */
    private DeviceInfo deviceInfo;
    
    /**
     * Fields given InputType.TYPE_NULL in initDeviceInfoUI (device type, bearing use history, load
     * status, drive mode, install architecture, insulation grade and both measure points) take no
     * typing and get their text only from pickers, restore or initData; the rest are typed by the
     * user.
     */
    private EditText mET_DeviceName;
    private EditText mET_DeviceType;
    private EditText mET_RatedPower;
    private EditText mET_RatedVoltage;
    private EditText mET_RatedCurrent;
    private EditText mET_RatedSpeed;
    private EditText mET_MotorNumber;
    private EditText mET_BearingDesignation;
    private EditText mET_BearingUseHistory;
    private EditText mET_PolesNumber;
    private EditText mET_PowerFrequency;
    private EditText mET_LoadStatus;
    private EditText mET_DriveMode;
    private EditText mET_OutputFrequency;
    private EditText mET_OutputVoltage;
    private EditText mET_InstallArchitecture;
    private EditText mET_InsulationGrade;
    
    /**
     * Device number, install site and the two vibration measure points are required for every
     * device type in validateFormData, and their rows are made visible by initDeviceInfoUIByType
     * once a type code above 0 is chosen.
     */
    private EditText mET_DeviceNumber;
    private EditText mET_InstallSite;
    private EditText mET_MeasurePointOne;
    private EditText mET_MeasurePointTwo;
    
    /**
     * Diagnosis parameters are copied between these fields and DeviceInfo as raw strings with no
     * conversion; validateFormData checks only the threshold, the bearing diameter and the cut-off
     * pair, and only when the device type code is 1.
     */
    private EditText mET_NudFa;
    private EditText mET_NudThreshold;
    private EditText mET_NudVrmsThreshold;
    private EditText mET_NudDiaBall;
    private EditText mET_NudDiaBearing;
    private EditText mET_NudNBalls;
    private EditText mET_NudContactAngle;
    private EditText mET_NudInnerFrequency;
    private EditText mET_NudOuterFrequency;
    private EditText mET_NudRollerFrequency;
    private EditText mET_NudNRotors;
    private EditText mET_NudFp;
    private EditText mET_NudNGears;
    private EditText mET_CutOffLowFreq;
    private EditText mET_CutOffHighFreq;
    
    /**
     * Shown only for converter drive, code 2; setupDriveModeText hides these rows and clears their
     * fields for every other code, so typed output values are lost when the drive mode is switched
     * away from converter.
     */
    private TableRow mTR_OutputFrequency;
    private TableRow mTR_OutputVoltage;
    
    /**
     * Kept as fields because initDeviceInfoUIByType toggles them on every type change, from
     * restore, from initData and from picker confirm or cancel.
     */
    private TableRow mTR_DeviceNumber;
    private TableRow mTR_InstallSite;
    private TableRow mTR_VibrationOneMeasure;
    private TableRow mTR_VibrationTwoMeasure;
    
    /**
     * One lazily built picker per choice field: views 0 to 5 use modes 0 to 5, view 6 uses mode 8
     * and view 7 uses mode 9. Each is set to null in onDismiss, so the next focus on its field
     * rebuilds it seeded with the field's current text.
     */
    private SelectTypesView mSelectTypesView0;
    private SelectTypesView mSelectTypesView1;
    private SelectTypesView mSelectTypesView2;
    private SelectTypesView mSelectTypesView3;
    private SelectTypesView mSelectTypesView4;
    private SelectTypesView mSelectTypesView5;
    private SelectTypesView mSelectTypesView6;
    private SelectTypesView mSelectTypesView7;
    
    /**
     * Mode of the picker last opened, one of 0 to 5, 8 or 9, matching the number passed to the
     * SelectTypesView constructor; -1 until any picker opens. onClick uses it to decide which
     * field confirm and cancel act on.
     */
    private int selectType = -1;
    /**
     * Option index of the last picker button pressed, 0 to 10; onFocusChange resets it to 0
     * whenever a picker opens, so confirming without pressing any option commits option 0.
     */
    private int selectItem = -1;

    /**
     * Codes above 0 reveal the number, site and measure-point rows; code 1 alone shows the
     * except-name block and turns on the motor-only checks in validateFormData. The picker and the
     * cancel path use codes up to 10.
     */
    private int deviceType = 0;// 0-未指定 1-电机 2-发电机 3-减速器 4-传动轴 5-机械
    /**
     * Picker codes, -1 meaning nothing chosen: measure points use 0 for none and 1 to 8; load,
     * drive and install codes use 1 to 3, and a confirmed option 0 is stored as 0 but shown with
     * option 1's text.
     */
    private int measurePointOne = -1;// 测点1
    private int measurePointTwo = -1;// 测点2
    private int installArchitecture = -1;// 安装构造
    private int loadCondition = -1;// 负载状况
    private int driveMode = -1;// 驱动方式
    
    /**
     * Label switched between the plain and the hp string by the UnitSettings power type, both when
     * the form is built and again after the unit screen returns.
     */
    private TextView mTV_RatedPower;

    /**
     * The drawer is opened and closed from header clicks, the menu key and the back key, and a
     * navigation item choice starts another screen.
     */
    private DrawerLayout mDrawerLayout;
    private NavigationView mNavigationView;
    private TextView mTV_CurrentAccount;

    /**
     * Only the six picker codes are saved; bearing use history and insulation grade have no code
     * field, so they are not part of this bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("deviceType", deviceType);
        outState.putInt("measurePointOne", measurePointOne);
        outState.putInt("measurePointTwo", measurePointTwo);
        outState.putInt("installArchitecture", installArchitecture);
        outState.putInt("loadCondition", loadCondition);
        outState.putInt("driveMode", driveMode);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Form views exist only after initDeviceInfoUI ran, which _onCreate does only with a
        // logged-in account, so the same account check guards every view access below. The
        // defaults match the fields' initial values.
        if (ConfigInfo.getAccount() != null) {
            deviceType = savedInstanceState.getInt("deviceType", 0);
            measurePointOne = savedInstanceState.getInt("measurePointOne", -1);
            measurePointTwo = savedInstanceState.getInt("measurePointTwo", -1);
            installArchitecture = savedInstanceState.getInt("installArchitecture", -1);
            loadCondition = savedInstanceState.getInt("loadCondition", -1);
            driveMode = savedInstanceState.getInt("driveMode", -1);

            // 设备类型
            initDeviceInfoUIByType(deviceType);
            // initDeviceInfoUIByType above has already stored the code and set row visibility;
            // getDeviceTypeStr turns the same code into the shown label, so text and code stay in
            // step.
            mET_DeviceType.setText(CommonUtils.getDeviceTypeStr(deviceType));

            // 测点1
            setupMeasurePointText(mET_MeasurePointOne, measurePointOne);
            // 测点2
            setupMeasurePointText(mET_MeasurePointTwo, measurePointTwo);

            // 安装构造
            setupInstallArchitectureText(installArchitecture);
            // 负载状况
            setupLoadStatusText(loadCondition);
            // 驱动方式
            setupDriveModeText(driveMode);
        }
    }

    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        // Drawer header, menu and header buttons are wired first, because onKeyDown and onClick
        // touch the drawer in both screen modes; only afterwards is one of the two content modes
        // chosen.
        setContentView(R.layout.activity_input_device_data, "", false, false);
        mDrawerLayout = findViewById(R.id.layout_main_drawerlayout);
        mNavigationView = findViewById(R.id.layout_main_navigationview);
        View headerView = mNavigationView.getHeaderView(0);
        LinearLayout headerLL = headerView.findViewById(R.id.layout_main_navigation_header_ll);
        headerLL.setOnClickListener(this);
        mTV_CurrentAccount = headerView.findViewById(R.id.layout_main_navigation_header_account_tv);
        mNavigationView.setNavigationItemSelectedListener(this);
        mNavigationView.setItemIconTintList(null);
        // Without an account the header shows a login prompt; with one, the user name is appended
        // after a space to whatever text the header view already carries.
        if (ConfigInfo.getAccount() == null) {
            mTV_CurrentAccount.setText(R.string.layout_main_none_account_login_tv);
        } else {
            mTV_CurrentAccount.append(" " + ConfigInfo.getAccount().getUser());
        }

        // Header button clicks go to onClick, where layout_header_left_btn toggles the drawer and
        // layout_header_right_btn opens device management.
        setHomeBtnClickListener(this);
        setBackBtnImage(R.drawable.setting);
        setBackBtnClickListener(this);
        
        mDiagnoseReportLayout = findViewById(R.id.diagnose_report_ll);
        mBottomBtnsLayout = findViewById(R.id.bottom_btns_layout);

        mSV_deviceInfo = (ScrollView) findViewById(R.id.scrollView);
        // The account decides the mode: initTemporaryUI binds only the report button, while
        // initDeviceInfoUI binds the whole form. changeAccountView can switch a temporary screen
        // to the form later.
        if (ConfigInfo.getAccount() == null) {
            initTemporaryUI();
        } else {
            initDeviceInfoUI();
        }
    }
    
    /**
     * The report layout is shown in temporary mode and hidden in form mode; the bottom buttons and
     * the scroll view swap visibility the opposite way.
     */
    private View mDiagnoseReportLayout;
    private View mBottomBtnsLayout;
    private ScrollView mSV_deviceInfo;
    private TextView mTV_AnalysisDia;
    private ImageView mIV_Diagnose1;
    
    private ImageButton mIB_DiagnoseReport;
    
    private ImageView mIV_Line1;
    private TextView mTV_VibrationMeasure;
    private TextView mTV_InputDeviceInfo;
    private TextView mTV_TempMeasure;
    
    private void initTemporaryUI() {
        // Temporary mode hides the form and bottom buttons and shows the report entry; form fields
        // stay unbound here, so any method that reads them must not run while this mode is active.
        setTitlesName(CommonUtils.getString(R.string.app_name));
        setHomeBtnVisibility(View.INVISIBLE);
        mDiagnoseReportLayout.setVisibility(View.VISIBLE);
        mBottomBtnsLayout.setVisibility(View.GONE);
        mSV_deviceInfo.setVisibility(View.GONE);
        
        mIB_DiagnoseReport = (ImageButton) findViewById(R.id.layout_main_bottom_btn);

        mIB_DiagnoseReport.setOnClickListener(InputDeviceDataActivity.this);
    }

    private void initDeviceInfoUI() {
        // Form mode binds every form view and wires the listeners; it must run before any method
        // that touches form fields, and it is called from _onCreate or from changeAccountView.
        setTitlesName(CommonUtils.getString(R.string.layout_device_info_input_device_info));
        setHomeBtnVisibility(View.VISIBLE);
        mDiagnoseReportLayout.setVisibility(View.GONE);
        mBottomBtnsLayout.setVisibility(View.VISIBLE);
        mSV_deviceInfo.setVisibility(View.VISIBLE);
        
        mLL_ExceptName = (LinearLayout) findViewById(R.id.except_name);
        mTV_ThirdStep = (TextView) findViewById(R.id.temp_measure_tv);
        mTV_procedureName = (TextView) findViewById(R.id.diagnosis_procedure_tv);

        // The right header button is reused with a device-management icon; its clicks open
        // DeviceInfoManagerActivity carrying the current device type code.
        deviceManager = (ImageButton) findViewById(R.id.layout_header_right_btn);
        deviceManager.setImageResource(R.drawable.equipment_info_management);
        deviceManager.setOnClickListener(this);

        mTV_RatedPower = (TextView) findViewById(R.id.rated_power_tv);
        if (UnitSettings.getPowerType() == Power.C) {
            mTV_RatedPower.setText(R.string.layout_device_info_rated_power);
        } else {
            mTV_RatedPower.setText(R.string.layout_device_info_rated_power_hp);
        }

        mBT_InputFinish = (Button) findViewById(R.id.input_finish_btn);
        mBT_DataStorage = (Button) findViewById(R.id.data_storage_btn);
        
        mET_DeviceName = (EditText) findViewById(R.id.device_name_et);
        mET_DeviceType = (EditText) findViewById(R.id.device_type_et);
        mET_RatedPower = (EditText) findViewById(R.id.rated_power_et);
        mET_RatedVoltage = (EditText) findViewById(R.id.rated_voltage_et);
        mET_RatedCurrent = (EditText) findViewById(R.id.rated_current_et);
        mET_RatedSpeed = (EditText) findViewById(R.id.rated_speed_et);
        mET_MotorNumber = (EditText) findViewById(R.id.motor_number_et);
        mET_BearingDesignation = (EditText) findViewById(R.id.bearing_designation_et);
        mET_BearingUseHistory = (EditText) findViewById(R.id.bearing_use_history_et);
        // Bearing use history starts on the advanced text, so validateFormData's emptiness check
        // passes for it unless a picker or a loaded record blanks the field.
        mET_BearingUseHistory.setText(R.string.layout_device_info_advanced);
        mET_PolesNumber = (EditText) findViewById(R.id.poles_number_et);
        mET_PowerFrequency = (EditText) findViewById(R.id.power_frequency_et);
        mET_LoadStatus = (EditText) findViewById(R.id.loadstatus_et);
        mET_DriveMode = (EditText) findViewById(R.id.drivemode_et);
        mET_OutputFrequency = (EditText) findViewById(R.id.output_frequency_et);
        mET_OutputVoltage = (EditText) findViewById(R.id.output_voltage_et);
        mTR_OutputFrequency = (TableRow) findViewById(R.id.output_frequency_tr);
        mTR_OutputVoltage = (TableRow) findViewById(R.id.output_voltage_tr);
        mET_InstallArchitecture = (EditText) findViewById(R.id.install_architecture_et);
        mET_InsulationGrade = (EditText) findViewById(R.id.insulation_grade_et);
        
        mET_NudFa = (EditText) findViewById(R.id.nud_fa_et);
        mET_NudThreshold = (EditText) findViewById(R.id.nud_threshold_et);
        mET_NudVrmsThreshold = (EditText) findViewById(R.id.nud_vrms_threshold_et);
        mET_NudDiaBall = (EditText) findViewById(R.id.nud_dia_ball_et);
        mET_NudDiaBearing = (EditText) findViewById(R.id.nud_dia_bearing_et);
        mET_NudNBalls = (EditText) findViewById(R.id.nud_n_balls_et);
        mET_NudContactAngle = (EditText) findViewById(R.id.nud_contact_angle_et);
        mET_NudInnerFrequency = (EditText) findViewById(R.id.nud_inner_frequency_et);
        mET_NudOuterFrequency = (EditText) findViewById(R.id.nud_outer_frequency_et);
        mET_NudRollerFrequency = (EditText) findViewById(R.id.nud_roller_frequency_et);
        mET_NudNRotors = (EditText) findViewById(R.id.nud_n_rotors_et);
        mET_NudFp = (EditText) findViewById(R.id.nud_f_p_et);
        mET_NudNGears = (EditText) findViewById(R.id.nud_n_gears_et);
        mET_CutOffLowFreq = (EditText) findViewById(R.id.cut_off_low_freq_et);
        mET_CutOffHighFreq = (EditText) findViewById(R.id.cut_off_high_freq_et);
 
        mTR_DeviceNumber = (TableRow) findViewById(R.id.device_number_tr);
        mTR_InstallSite = (TableRow) findViewById(R.id.installation_site_tr);
        mTR_VibrationOneMeasure = (TableRow) findViewById(R.id.vibration_one_measurement_point_tr);
        mTR_VibrationTwoMeasure = (TableRow) findViewById(R.id.vibration_two_measurement_point_tr);
        mET_DeviceNumber = (EditText) findViewById(R.id.equipment_number_et);
        mET_InstallSite = (EditText) findViewById(R.id.installation_site_et);
        mET_MeasurePointOne = (EditText) findViewById(R.id.vibration_one_measurement_point_et);
        mET_MeasurePointTwo = (EditText) findViewById(R.id.vibration_two_measurement_point_et);

        mBT_InputFinish.setOnClickListener(this);
        mBT_DataStorage.setOnClickListener(this);
        // TYPE_NULL keeps the soft keyboard from editing the text while the field can still take
        // focus, and that focus is what opens the matching picker in onFocusChange.
        mET_DeviceType.setInputType(InputType.TYPE_NULL);
        mET_DeviceType.setOnFocusChangeListener(this);
        mET_BearingUseHistory.setInputType(InputType.TYPE_NULL);
        mET_BearingUseHistory.setOnFocusChangeListener(this);
        mET_LoadStatus.setInputType(InputType.TYPE_NULL);
        mET_LoadStatus.setOnFocusChangeListener(this);
        mET_DriveMode.setInputType(InputType.TYPE_NULL);
        mET_DriveMode.setOnFocusChangeListener(this);
        mET_InstallArchitecture.setInputType(InputType.TYPE_NULL);
        mET_InstallArchitecture.setOnFocusChangeListener(this);
        mET_InsulationGrade.setInputType(InputType.TYPE_NULL);
        mET_InsulationGrade.setOnFocusChangeListener(this);
        mET_MeasurePointOne.setInputType(InputType.TYPE_NULL);
        mET_MeasurePointOne.setOnFocusChangeListener(this);
        mET_MeasurePointTwo.setInputType(InputType.TYPE_NULL);
        mET_MeasurePointTwo.setOnFocusChangeListener(this);
    }

    /**
     * Bound in initDeviceInfoUI; mLL_ExceptName is shown only for device type 1, and deviceManager
     * is the right header button.
     */
    private TextView mTV_ThirdStep;
    private TextView mTV_procedureName;
    private LinearLayout mLL_ExceptName;
    private ImageButton deviceManager;

    @SuppressLint("ClickableViewAccessibility")
    private void initDeviceInfoUIByType(int type) {
        // Stores the code first because the visibility checks below and later callers read the
        // field. For example, 1 shows the four rows and the except-name block, 3 shows the rows
        // and hides the block, and 0 only hides the block.
        deviceType = type;
        if (deviceType > 0) {
            mTR_DeviceNumber.setVisibility(View.VISIBLE);
            mTR_InstallSite.setVisibility(View.VISIBLE);
            mTR_VibrationOneMeasure.setVisibility(View.VISIBLE);
            mTR_VibrationTwoMeasure.setVisibility(View.VISIBLE);
        }
        if (type == 1) {
            mLL_ExceptName.setVisibility(View.VISIBLE);
        } else {
            mLL_ExceptName.setVisibility(View.GONE);
        }
    }
    
    private void initFakeData() {
        mET_BearingUseHistory.setText(R.string.layout_device_info_early_stage);
        mET_LoadStatus.setText(R.string.layout_device_info_no_load);
        mET_DriveMode.setText(R.string.layout_device_info_direct_drive);
        mET_InstallArchitecture.setText(R.string.layout_device_info_elastic);
        mET_InsulationGrade.setText(R.string.layout_device_info_b);
        
        mET_DeviceName.setText("工廠馬達1");
        mET_RatedPower.setText("7.5");
        mET_RatedVoltage.setText("10");
        mET_RatedCurrent.setText("0.75");
        mET_RatedSpeed.setText("1780");
        mET_MotorNumber.setText("Moto001");
        mET_BearingDesignation.setText("Bearing001");
        mET_PolesNumber.setText("1");
        mET_PowerFrequency.setText("60");
    }
    
    private void initData(DeviceInfo deviceInfo) {
        // Loads a stored record into the form; a null record changes nothing. Each enum is mapped
        // to both its text and the same code the pickers use, e.g. DriveMode.FREQUENCY gives the
        // converter text, driveMode 2 and visible output rows.
        if (deviceInfo!=null) {            
            // This local shadows the field; initDeviceInfoUIByType copies it into the field, which
            // is why the next line can read this.deviceType instead.
            int deviceType = deviceInfo.getDeviceType();
            initDeviceInfoUIByType(deviceType);
            mET_DeviceType.setText(CommonUtils.getDeviceTypeStr(this.deviceType));
            
            // 负载状况
            if (deviceInfo.getLoadStatus() == LoadType.EMPTY) {
                mET_LoadStatus.setText(R.string.layout_device_info_no_load);
                loadCondition = 1;
            } else if (deviceInfo.getLoadStatus() == LoadType.HALF) {
                mET_LoadStatus.setText(R.string.layout_device_info_half_load);
                loadCondition = 2;
            } else if (deviceInfo.getLoadStatus() == LoadType.FULL) {
                mET_LoadStatus.setText(R.string.layout_device_info_full_load);
                loadCondition = 3;
            } else {
                mET_LoadStatus.setText("");
                loadCondition = -1;
            }
            // 驱动方式
            if (deviceInfo.getDriveMode() == DriveMode.DIRECT) {
                mET_DriveMode.setText(R.string.layout_device_info_direct_drive);
                mTR_OutputFrequency.setVisibility(View.GONE);
                mTR_OutputVoltage.setVisibility(View.GONE);
                driveMode = 1;
            } else if (deviceInfo.getDriveMode() == DriveMode.FREQUENCY) {
                mET_DriveMode.setText(R.string.layout_device_info_converter_drive);
                mTR_OutputFrequency.setVisibility(View.VISIBLE);
                mTR_OutputVoltage.setVisibility(View.VISIBLE);
                driveMode = 2;
            } else if (deviceInfo.getDriveMode() == DriveMode.OTHER) {
                mET_DriveMode.setText(R.string.layout_device_info_other_drive);
                mTR_OutputFrequency.setVisibility(View.GONE);
                mTR_OutputVoltage.setVisibility(View.GONE);
                driveMode = 3;
            } else {
                mET_DriveMode.setText("");
                driveMode = -1;
            }
            // 安装构造
            LogUtils.d(TAG, "deviceInfo.getInstallArchitecture()=" + deviceInfo.getInstallArchitecture());
            // NULL and any unrecognised value are handled alike: blank text and code -1.
            if (deviceInfo.getInstallArchitecture() == InstallArchitecture.ELASTIC) {
                mET_InstallArchitecture.setText(R.string.layout_device_info_elastic);
                installArchitecture = 1;
            } else if (deviceInfo.getInstallArchitecture() == InstallArchitecture.RIGIDITY) {
                mET_InstallArchitecture.setText(R.string.layout_device_info_rigidity);
                installArchitecture = 2;
            } else if (deviceInfo.getInstallArchitecture() == InstallArchitecture.NULL) {
                mET_InstallArchitecture.setText("");
                installArchitecture = -1;
            } else {
                mET_InstallArchitecture.setText("");
                installArchitecture = -1;
            }
            
            mET_DeviceName.setText(deviceInfo.getDeviceName());
            // 额定功率
            String extra = UnitSettings.convertToStringEPower(deviceInfo.getRatedPower().replaceAll(",", "").trim());
            // Commas and outer spaces were stripped before UnitSettings converted the stored power
            // for the current unit, e.g. a stored "1,500 " is passed on as "1500".
            mET_RatedPower.setText(extra);
            mET_RatedVoltage.setText(deviceInfo.getRatedVoltage());
            mET_RatedCurrent.setText(deviceInfo.getRatedCurrent());
            mET_RatedSpeed.setText(deviceInfo.getRatedSpeed());
            mET_MotorNumber.setText(deviceInfo.getMotorNumber());
            mET_BearingDesignation.setText(deviceInfo.getBearingDesignation());
            mET_PolesNumber.setText(deviceInfo.getPloesNumber());
            mET_PowerFrequency.setText(deviceInfo.getPowerFrequency());
            mET_OutputFrequency.setText(deviceInfo.getOutputFrequency());
            mET_OutputVoltage.setText(deviceInfo.getOutputVoltage());
            mET_BearingUseHistory.setText(deviceInfo.getBearingUseHistory());
            mET_InsulationGrade.setText(deviceInfo.getInsulationGrade());
            
            mET_DeviceNumber.setText(deviceInfo.getDeviceNumber());
            mET_InstallSite.setText(deviceInfo.getInstallSite());
            // 两通道测量位置
            String oneMeasurePoint = deviceInfo.getVibrationOneMeasurePoint();
            // A stored point naming none in either wording becomes the none2 text with code 0; a
            // short label that matches exactly is swapped for its explain text with codes 1 to 8,
            // e.g. measurement_point_three gives its explain text and 3. Unmatched text is shown
            // as is with code -1. The none test uses contains, the others exact equality.
            if (TextUtils.isEmpty(oneMeasurePoint)) {
                measurePointOne = -1;
            } else {
                if (oneMeasurePoint.contains(CommonUtils.getString(R.string.measurement_point_none))
                        || oneMeasurePoint.contains(CommonUtils.getString(R.string.measurement_point_none2))) {
                    oneMeasurePoint = CommonUtils.getString(R.string.measurement_point_none2);
                    measurePointOne = 0;
                } else if (oneMeasurePoint.equals(CommonUtils.getString(R.string.measurement_point_one))) {
                    oneMeasurePoint = CommonUtils.getString(R.string.measurement_point_one_explain);
                    measurePointOne = 1;
                } else if (oneMeasurePoint.equals(CommonUtils.getString(R.string.measurement_point_two))) {
                    oneMeasurePoint = CommonUtils.getString(R.string.measurement_point_two_explain);
                    measurePointOne = 2;
                } else if (oneMeasurePoint.equals(CommonUtils.getString(R.string.measurement_point_three))) {
                    oneMeasurePoint = CommonUtils.getString(R.string.measurement_point_three_explain);
                    measurePointOne = 3;
                } else if (oneMeasurePoint.equals(CommonUtils.getString(R.string.measurement_point_four))) {
                    oneMeasurePoint = CommonUtils.getString(R.string.measurement_point_four_explain);
                    measurePointOne = 4;
                } else if (oneMeasurePoint.equals(CommonUtils.getString(R.string.measurement_point_five))) {
                    oneMeasurePoint = CommonUtils.getString(R.string.measurement_point_five_explain);
                    measurePointOne = 5;
                } else if (oneMeasurePoint.equals(CommonUtils.getString(R.string.measurement_point_six))) {
                    oneMeasurePoint = CommonUtils.getString(R.string.measurement_point_six_explain);
                    measurePointOne = 6;
                } else if (oneMeasurePoint.equals(CommonUtils.getString(R.string.measurement_point_seven))) {
                    oneMeasurePoint = CommonUtils.getString(R.string.measurement_point_seven_explain);
                    measurePointOne = 7;
                } else if (oneMeasurePoint.equals(CommonUtils.getString(R.string.measurement_point_eight))) {
                    oneMeasurePoint = CommonUtils.getString(R.string.measurement_point_eight_explain);
                    measurePointOne = 8;
                } else {
                    measurePointOne = -1;
                }
            }
            LogUtils.d(TAG, "oneMeasurePoint = " + oneMeasurePoint);
            mET_MeasurePointOne.setText(oneMeasurePoint);
            // 双通道
            String twoMeasurePoint = deviceInfo.getVibrationTwoMeasurePoint();
            // Channel two follows the same mapping as channel one, writing measurePointTwo.
            LogUtils.d(TAG, "****twoMeasurePoint = " + twoMeasurePoint);
            if (TextUtils.isEmpty(twoMeasurePoint)) {
                measurePointTwo = -1;
            } else {
                if (twoMeasurePoint.contains(CommonUtils.getString(R.string.measurement_point_none))
                        || twoMeasurePoint.contains(CommonUtils.getString(R.string.measurement_point_none2))) {
                    twoMeasurePoint = CommonUtils.getString(R.string.measurement_point_none2);
                    measurePointTwo = 0;
                } else if (twoMeasurePoint.equals(CommonUtils.getString(R.string.measurement_point_one))) {
                    twoMeasurePoint = CommonUtils.getString(R.string.measurement_point_one_explain);
                    measurePointTwo = 1;
                } else if (twoMeasurePoint.equals(CommonUtils.getString(R.string.measurement_point_two))) {
                    twoMeasurePoint = CommonUtils.getString(R.string.measurement_point_two_explain);
                    measurePointTwo = 2;
                } else if (twoMeasurePoint.equals(CommonUtils.getString(R.string.measurement_point_three))) {
                    twoMeasurePoint = CommonUtils.getString(R.string.measurement_point_three_explain);
                    measurePointTwo = 3;
                } else if (twoMeasurePoint.equals(CommonUtils.getString(R.string.measurement_point_four))) {
                    twoMeasurePoint = CommonUtils.getString(R.string.measurement_point_four_explain);
                    measurePointTwo = 4;
                } else if (twoMeasurePoint.equals(CommonUtils.getString(R.string.measurement_point_five))) {
                    twoMeasurePoint = CommonUtils.getString(R.string.measurement_point_five_explain);
                    measurePointTwo = 5;
                } else if (twoMeasurePoint.equals(CommonUtils.getString(R.string.measurement_point_six))) {
                    twoMeasurePoint = CommonUtils.getString(R.string.measurement_point_six_explain);
                    measurePointTwo = 6;
                } else if (twoMeasurePoint.equals(CommonUtils.getString(R.string.measurement_point_seven))) {
                    twoMeasurePoint = CommonUtils.getString(R.string.measurement_point_seven_explain);
                    measurePointTwo = 7;
                } else if (twoMeasurePoint.equals(CommonUtils.getString(R.string.measurement_point_eight))) {
                    twoMeasurePoint = CommonUtils.getString(R.string.measurement_point_eight_explain);
                    measurePointTwo = 8;
                } else {
                    measurePointTwo = -1;
                }
            }
            LogUtils.d(TAG, "twoMeasurePoint = " + twoMeasurePoint);
            mET_MeasurePointTwo.setText(twoMeasurePoint);

            // 诊断范畴
            mET_NudFa.setText(deviceInfo.getNudFa());
            // Diagnosis parameters come back as the raw strings that the submit path stored.
            mET_NudThreshold.setText(deviceInfo.getNudThreshold());
            mET_NudVrmsThreshold.setText(deviceInfo.getNudVrmsThreshold());
            mET_NudDiaBall.setText(deviceInfo.getNudDiaBall());
            mET_NudDiaBearing.setText(deviceInfo.getNudDiaBearing());
            mET_NudNBalls.setText(deviceInfo.getNudNBalls());
            mET_NudContactAngle.setText(deviceInfo.getNudContactAngle());
            mET_NudInnerFrequency.setText(deviceInfo.getNudInnerFrequency());
            mET_NudOuterFrequency.setText(deviceInfo.getNudOuterFrequency());
            mET_NudRollerFrequency.setText(deviceInfo.getNudRollerFrequency());
            mET_NudNRotors.setText(deviceInfo.getNudNRotors());
            mET_NudFp.setText(deviceInfo.getNudFp());
            mET_NudNGears.setText(deviceInfo.getNudNGears());
            mET_CutOffLowFreq.setText(deviceInfo.getCutOffLowFreq());
            mET_CutOffHighFreq.setText(deviceInfo.getCutOffHighFreq());
        }
    }
    
    @Override
    protected InputDeviceDataPresenter _onCreatePresenter() {
        return new InputDeviceDataPresenter();
    }

    private boolean validateFormData() {
        // Checks run in a fixed order and stop at the first failure with one toast, so the user
        // sees one problem at a time. Fields common to all types come first; the block for type
        // code 1 adds the motor checks.
        if (TextUtils.isEmpty(mET_DeviceName.getText().toString().trim())) {
            toast(CommonUtils.getString(R.string.layout_device_info_validate_empty_device_name_hint));
            return false;
        }
        if (TextUtils.isEmpty(mET_DeviceType.getText().toString().trim())) {
            toast(CommonUtils.getString(R.string.layout_device_info_validate_empty_device_type_hint));
            return false;
        }
        // 设备编号
        if (TextUtils.isEmpty(mET_DeviceNumber.getText().toString().trim())) {
            toast(CommonUtils.getString(R.string.layout_device_info_validate_empty_device_number_hint));
            return false;
        }
        // 安装地点
        if (TextUtils.isEmpty(mET_InstallSite.getText().toString().trim())) {
            toast(CommonUtils.getString(R.string.layout_device_info_validate_empty_install_site_hint));
            return false;
        }
        // 第一通道
        if (TextUtils.isEmpty(mET_MeasurePointOne.getText().toString())) {
            // The measure-point checks skip trim because these fields get their text only from
            // code.
            toast(CommonUtils.getString(R.string.layout_device_info_validate_empty_vibration_one_measure_point_hint));
            return false;
        }
        // 第二通道
        if (TextUtils.isEmpty(mET_MeasurePointTwo.getText().toString())) {
            toast(CommonUtils.getString(R.string.layout_device_info_validate_empty_vibration_two_measure_point_hint));
            return false;
        }
        // 两通道测量位置相同
        if (!TextUtils.isEmpty(mET_MeasurePointOne.getText().toString())
                && !TextUtils.isEmpty(mET_MeasurePointTwo.getText().toString())) {
            // Two channels may share a point only when both show the none2 text, e.g. both showing
            // the point two explain text is rejected, while both none2 passes.
            if (mET_MeasurePointOne.getText().toString().equals(mET_MeasurePointTwo.getText().toString())
                    && !mET_MeasurePointOne.getText().toString().equals(CommonUtils.getString(R.string.measurement_point_none2))) {
                toast(CommonUtils.getString(R.string.vibration_exist_same_point));
                return false;
            }
        }
        // 电机
        if (deviceType == 1) {
            // Motor fields are required only for type code 1; every other type can submit them
            // empty.
            if (TextUtils.isEmpty(mET_RatedPower.getText().toString().trim())) {
                toast(CommonUtils.getString(R.string.layout_device_info_validate_empty_rated_power_hint));
                return false;
            }
            if (TextUtils.isEmpty(mET_RatedVoltage.getText().toString().trim())) {
                toast(CommonUtils.getString(R.string.layout_device_info_validate_empty_rated_voltage_hint));
                return false;
            }
            if (TextUtils.isEmpty(mET_RatedCurrent.getText().toString().trim())) {
                toast(CommonUtils.getString(R.string.layout_device_info_validate_empty_rated_current_hint));
                return false;
            }
            if (TextUtils.isEmpty(mET_RatedSpeed.getText().toString().trim())) {
                toast(CommonUtils.getString(R.string.layout_device_info_validate_empty_rated_speed_hint));
                return false;
            }
            if (TextUtils.isEmpty(mET_MotorNumber.getText().toString().trim())) {
                toast(CommonUtils.getString(R.string.layout_device_info_validate_empty_motor_number_hint));
                return false;
            }
            if (TextUtils.isEmpty(mET_BearingUseHistory.getText().toString().trim())) {
                toast(CommonUtils.getString(R.string.layout_device_info_validate_empty_bearing_use_history_hint));
                return false;
            }
            if (TextUtils.isEmpty(mET_PolesNumber.getText().toString().trim())) {
                toast(CommonUtils.getString(R.string.layout_device_info_validate_empty_poles_number_hint));
                return false;
            }
            if (TextUtils.isEmpty(mET_PowerFrequency.getText().toString().trim())) {
                toast(CommonUtils.getString(R.string.layout_device_info_validate_empty_power_frequency_hint));
                return false;
            }
            if (TextUtils.isEmpty(mET_InstallArchitecture.getText().toString().trim())) {
                toast(CommonUtils.getString(R.string.layout_device_info_validate_empty_install_architecture_hint));
                return false;
            }
            if (TextUtils.isEmpty(mET_InsulationGrade.getText().toString().trim())) {
                toast(CommonUtils.getString(R.string.layout_device_info_validate_empty_insulation_grade_hint));
                return false;
            }
            if (TextUtils.isEmpty(mET_LoadStatus.getText().toString().trim())) {
                toast(CommonUtils.getString(R.string.layout_device_info_validate_empty_load_status_hint));
                return false;
            }
            if (TextUtils.isEmpty(mET_DriveMode.getText().toString().trim())) {
                toast(CommonUtils.getString(R.string.layout_device_info_validate_empty_rive_mode_hint));
                return false;
            }
            // Output frequency and voltage are required only when the drive text equals the
            // converter text, matching the rows shown for drive code 2.
            if (mET_DriveMode.getText().toString().trim().equals(CommonUtils.getString(R.string.layout_device_info_converter_drive))) {
                if (TextUtils.isEmpty(mET_OutputFrequency.getText().toString().trim())) {
                    toast(CommonUtils.getString(R.string.layout_device_info_validate_empty_output_frequency_hint));
                    return false;
                }
                if (TextUtils.isEmpty(mET_OutputVoltage.getText().toString().trim())) {
                    toast(CommonUtils.getString(R.string.layout_device_info_validate_empty_output_voltage_hint));
                    return false;
                }
            }
            // The threshold must parse as a number within 1 to 100 inclusive: "0.5" and "101" are
            // rejected, "100" passes, and text that fails to parse gets the same range message
            // from the catch.
            if (!TextUtils.isEmpty(mET_NudThreshold.getText().toString())) {
                String nudThreshold = mET_NudThreshold.getText().toString();
                try {
                    double threshold = Double.parseDouble(nudThreshold);
                    if (threshold > 100 || threshold < 1) {
                        toast(CommonUtils.getString(R.string.layout_device_info_nudthreshold_out_of_range_hint));
                        return false;
                    }
                } catch (Exception e) {
                    toast(CommonUtils.getString(R.string.layout_device_info_nudthreshold_out_of_range_hint));
                    return false;
                }
            }
            // Only the exact text "0" is rejected; "0.0" or "00" pass this check.
            if (!TextUtils.isEmpty(mET_NudDiaBearing.getText().toString())) {
                if (mET_NudDiaBearing.getText().toString().equals("0")) {
                    toast(CommonUtils.getString(R.string.layout_device_info_nuddiabearing_hint));
                    return false;
                }
            }
            // Checked only when both are filled. Both must be above 0 and low may not exceed high:
            // 5 and 5 pass, 10 and 5 fail, 0 and 5 fail with the more-than-zero message, as does
            // any text that does not parse.
            if (!TextUtils.isEmpty(mET_CutOffLowFreq.getText().toString()) && !TextUtils.isEmpty(mET_CutOffHighFreq.getText().toString())) {
                String lowString = mET_CutOffLowFreq.getText().toString();
                String highString = mET_CutOffHighFreq.getText().toString();
                try {
                    double lowValue = Double.parseDouble(lowString);
                    double highValue = Double.parseDouble(highString);
                    if (lowValue > 0 && highValue > 0) {
                        if (lowValue > highValue) {
                            toast(CommonUtils.getString(R.string.layout_device_info_cutoff_low_freq_less_than_high_freq_hint));
                            return false;
                        }
                    } else {
                        toast(CommonUtils.getString(R.string.layout_device_info_cutoff_low_freq_more_than_zero_hint));
                        return false;
                    }
                } catch (Exception e) {
                    toast(CommonUtils.getString(R.string.layout_device_info_cutoff_low_freq_more_than_zero_hint));
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Every click of the screen lands here, including picker confirm, cancel and option
        // buttons, since onFocusChange registers this activity as each picker's click listener.
        switch (v.getId()) {
            case R.id.layout_main_bottom_btn:
                // 诊断报告
                Intent intent = new Intent(this,
                        DiagnosisReportManagerActivity.class);
                // Reached only in temporary mode, where the report button is the one bound; the
                // two extras are passed unchanged to DiagnosisReportManagerActivity.
                intent.putExtra("KEY_REPORT_MANAGEMENT_TYPE", 1);
                intent.putExtra("KEY_DEVICE_TYPE", 0);
                UIUtils.startActivity(mContext, intent);
                break;
            case R.id.layout_header_left_btn:
                if (mDrawerLayout.isDrawerOpen(mNavigationView)) {
                    mDrawerLayout.closeDrawer(mNavigationView);
                } else {
                    mDrawerLayout.openDrawer(mNavigationView);
                }
                break;
            // An open drawer is closed instead of navigating, so one tap never does both.
            case R.id.layout_header_right_btn:
                if (mDrawerLayout.isDrawerOpen(mNavigationView)) {
                    mDrawerLayout.closeDrawer(mNavigationView);
                } else {
                    Intent deviceIntent = new Intent(this,
                            DeviceInfoManagerActivity.class);
                    deviceIntent.putExtra("KEY_DEVICE_TYPE", deviceType);
                    UIUtils.startActivity(mContext, deviceIntent);
                }
                break;
            case R.id.data_storage_btn:
            case R.id.input_finish_btn:
                // Both buttons build the same record; only the step after building differs.
                // Invalid input leaves the screen as is, with the toast shown by validateFormData.
                if (validateFormData()) {
                    // These locals shadow the int fields of the same names; the fields are not
                    // changed here. Text that matches no known string leaves the enum at NULL.
                    BearingUserTime bearingUserTime = BearingUserTime.NULL;
                    DriveMode driveMode = DriveMode.NULL;
                    LoadType loadStatus = LoadType.NULL;
                    InstallArchitecture installArchitecture = InstallArchitecture.NULL;
                    
                    // Each enum is found by comparing the field text to the same resource strings
                    // the pickers write, so the shown text is the only link between a picker
                    // choice and the stored enum.
                    if (TextUtils.equals(mET_BearingUseHistory.getText().toString(), CommonUtils.getString(R.string.layout_device_info_early_stage))) {  
                        bearingUserTime = BearingUserTime.EARLY;
                    } else if (TextUtils.equals(mET_BearingUseHistory.getText().toString(), CommonUtils.getString(R.string.layout_device_info_advanced))) {
                        bearingUserTime = BearingUserTime.LATE;
                    }
                    
                    if (TextUtils.equals(mET_LoadStatus.getText().toString(), CommonUtils.getString(R.string.layout_device_info_no_load))) {
                        loadStatus = LoadType.EMPTY;
                    } else if (TextUtils.equals(mET_LoadStatus.getText().toString(), CommonUtils.getString(R.string.layout_device_info_half_load))) {
                        loadStatus = LoadType.HALF;
                    } else if (TextUtils.equals(mET_LoadStatus.getText().toString(), CommonUtils.getString(R.string.layout_device_info_full_load))) {
                        loadStatus = LoadType.FULL;
                    }
                    
                    if (TextUtils.equals(mET_DriveMode.getText().toString(), CommonUtils.getString(R.string.layout_device_info_direct_drive))) {
                        driveMode = DriveMode.DIRECT;
                    } else if (TextUtils.equals(mET_DriveMode.getText().toString(), CommonUtils.getString(R.string.layout_device_info_converter_drive))) {
                        driveMode = DriveMode.FREQUENCY;
                    } else if (TextUtils.equals(mET_DriveMode.getText().toString(), CommonUtils.getString(R.string.layout_device_info_other_drive))) {
                        driveMode = DriveMode.OTHER;
                    }
                    
                    if (TextUtils.equals(mET_InstallArchitecture.getText().toString(), CommonUtils.getString(R.string.layout_device_info_elastic))) {
                        installArchitecture = InstallArchitecture.ELASTIC;
                    } else if (TextUtils.equals(mET_InstallArchitecture.getText().toString(), CommonUtils.getString(R.string.layout_device_info_rigidity))) {
                        installArchitecture = InstallArchitecture.RIGIDITY;
                    }
                    // Commas and outer spaces are removed. Under Power.E the number goes through
                    // CommonUtils.turnKW and is formatted with 3 passed to numberFormart; under
                    // Power.C the stripped text is kept, e.g. "1,200" becomes "1200".
                    String ratedPower = mET_RatedPower.getText().toString().trim().replaceAll(",", "").trim();
                    String ratedPowerNew;
                    if (UnitSettings.getPowerType() == Power.E) {
                        double ratedPowerD = CommonUtils.parseDouble(ratedPower);
                        double extra2 = CommonUtils.turnKW(ratedPowerD);
                        ratedPowerNew = CommonUtils.numberFormart(extra2, 3);
                    } else {
                        ratedPowerNew = ratedPower;
                    }
                    
                    // The name carries the type code, device number, install site and both measure
                    // points in tags, e.g. name Pump, type 9, number A1, site Hall gives
                    // "Pump_[type:9]_[deviceNumber:A1]_[installSite:Hall]_[vibrationOne:…]_[vibrationTwo:…]".
                    // storageMeasurePointOne and Two supply the short point labels.
                    DeviceInfo deviceInfo = new DeviceInfo(mET_DeviceName
                            .getText().toString() + "_[type:" + deviceType + "]_[deviceNumber:" +
                            mET_DeviceNumber.getText().toString() + "]" + "_[installSite:" + mET_InstallSite
                            .getText().toString() + "]" + "_[vibrationOne:" + storageMeasurePointOne() + "]_[vibrationTwo:"
                            + storageMeasurePointTwo() + "]");
                    
                    // Rated power gets the install-architecture enum's string form appended in a
                    // tag and rated voltage the insulation-grade text, so these two values carry
                    // tags as well.
                    deviceInfo.setDeviceOtherInfo(ratedPowerNew + "_[installArchitecture:" + installArchitecture + "]",
                            mET_RatedVoltage.getText().toString() + "_[insulation:" + mET_InsulationGrade.getText().toString() + "]",
                            mET_RatedCurrent.getText()
                            .toString(), mET_RatedSpeed.getText().toString(),
                            mET_MotorNumber.getText().toString(),
                            mET_BearingDesignation.getText().toString(),
                            mET_PolesNumber.getText().toString(),
                            mET_PowerFrequency.getText().toString(),
                            mET_OutputFrequency.getText().toString(),
                            mET_OutputVoltage.getText().toString(),
                            mET_BearingUseHistory.getText().toString(), loadStatus, driveMode);
                    
                    // 诊断范畴
                    deviceInfo.setNudFa(mET_NudFa.getText().toString());
                    // Diagnosis parameters go in as raw text; their range checks ran only for type
                    // code 1.
                    deviceInfo.setNudThreshold(mET_NudThreshold.getText().toString());
                    deviceInfo.setNudVrmsThreshold(mET_NudVrmsThreshold.getText().toString());
                    deviceInfo.setNudDiaBall(mET_NudDiaBall.getText().toString());
                    deviceInfo.setNudDiaBearing(mET_NudDiaBearing.getText().toString());
                    deviceInfo.setNudNBalls(mET_NudNBalls.getText().toString());
                    deviceInfo.setNudContactAngle(mET_NudContactAngle.getText().toString());
                    deviceInfo.setNudInnerFrequency(mET_NudInnerFrequency.getText().toString());
                    deviceInfo.setNudOuterFrequency(mET_NudOuterFrequency.getText().toString());
                    deviceInfo.setNudRollerFrequency(mET_NudRollerFrequency.getText().toString());
                    
                    deviceInfo.setNudNRotors(mET_NudNRotors.getText().toString());
                    deviceInfo.setNudFp(mET_NudFp.getText().toString());
                    deviceInfo.setNudNGears(mET_NudNGears.getText().toString());
                    deviceInfo.setCutOffLowFreq(mET_CutOffLowFreq.getText().toString());
                    deviceInfo.setCutOffHighFreq(mET_CutOffHighFreq.getText().toString());
                    
                    // The log line rebuilds the same name, calling the two storage methods a
                    // second time.
                    LogUtils.d(TAG, "deviceNameNew = " + mET_DeviceName
                            .getText().toString() + "_[type:" + deviceType + "]_[deviceNumber:" +
                            mET_DeviceNumber.getText().toString() + "]" + "_[installSite:" + mET_InstallSite
                            .getText().toString() + "]" + "_[vibrationOne:" + storageMeasurePointOne() + "]_[vibrationTwo:"
                            + storageMeasurePointTwo() + "]");
                    LogUtils.d(TAG, "ratedPowerNew = " + ratedPowerNew + "_[installArchitecture:" + installArchitecture + "]");
                    LogUtils.d(TAG, "ratedVoltageNew = " + mET_RatedVoltage.getText().toString() + "_[insulation:" + mET_InsulationGrade.getText().toString() + "]");

                    // Finish hands the record to the presenter, then opens MainActivity with the
                    // record and the type code. Storage parks the record in the clicked view's tag
                    // and asks for permissions; requestPermissionsSuccess reads it back from
                    // mBT_DataStorage, which carries the same id.
                    if (v.getId() == R.id.input_finish_btn) {
                        mPresenter.sendPMSSettings(deviceInfo);
                        Intent main2 = new Intent(this, MainActivity.class);
                        main2.putExtra("KEY_DEVICE_INFO", deviceInfo);
                        main2.putExtra("KEY_DEVICE_TYPE", deviceType);
                        UIUtils.startActivity(mContext, main2);
                    } else if (v.getId() == R.id.data_storage_btn) {
                        v.setTag(R.id.view_tag_key1, deviceInfo);
                        mPermissionHelper.requestPermissions();
                    }
                }
                break;
            // On cancel, selectItem is moved back to the option matching the field's current text.
            // Device type always re-maps its text to 1 to 10, or 0 if unmatched, and re-applies
            // the rows; the other pickers change selectItem only when it points at a different
            // option than the text shows.
            case R.id.cancle:
                // 取消时按当前显示的内容恢复选中项
                if (selectType == 0) {// 设备类型
                    String deviceTypeText = mET_DeviceType.getText().toString();
                    if (deviceTypeText.equals(CommonUtils.getString(R.string.layout_device_type_motor))) {
                        selectItem = 1;
                    } else if (deviceTypeText.equals(CommonUtils.getString(R.string.layout_device_type_alternator))) {
                        selectItem = 2;
                    } else if (deviceTypeText.equals(CommonUtils.getString(R.string.layout_device_type_reducer))) {
                        selectItem = 3;
                    } else if (deviceTypeText.equals(CommonUtils.getString(R.string.layout_device_type_transmission_shaft))) {
                        selectItem = 4;
                    } else if (deviceTypeText.equals(CommonUtils.getString(R.string.layout_device_type_machine))) {
                        selectItem = 5;
                    } else if (deviceTypeText.equals(CommonUtils.getString(R.string.layout_device_type_elevator))) {
                        selectItem = 6;
                    } else if (deviceTypeText.equals(CommonUtils.getString(R.string.layout_device_type_other))) {
                        selectItem = 7;
                    } else if (deviceTypeText.equals(CommonUtils.getString(R.string.layout_device_type_fan))) {
                        selectItem = 8;
                    } else if (deviceTypeText.equals(CommonUtils.getString(R.string.layout_device_type_water_pump))) {
                        selectItem = 9;
                    } else if (deviceTypeText.equals(CommonUtils.getString(R.string.layout_device_type_compressor))) {
                        selectItem = 10;
                    } else {
                        selectItem = 0;
                    }
                    // Re-applying also rewrites deviceType, so a canceled pick cannot leave the
                    // field text and the code apart.
                    initDeviceInfoUIByType(selectItem);
                } else if (selectType == 1) {// 轴承使用历史
                    String historyText = mET_BearingUseHistory.getText().toString();
                    if (historyText.equals(CommonUtils.getString(R.string.layout_device_info_early_stage)) && selectItem == 2) {
                        selectItem = 1;
                    } else if (historyText.equals(CommonUtils.getString(R.string.layout_device_info_advanced)) && selectItem == 1) {
                        selectItem = 2;
                    }
                } else if (selectType == 2) {// 负载状况
                    // Example: the field shows the half-load text and option 3 was pressed, so
                    // selectItem and loadCondition both become 2. With selectItem still 0 no
                    // branch matches and nothing changes.
                    String loadText = mET_LoadStatus.getText().toString();
                    if (loadText.equals(CommonUtils.getString(R.string.layout_device_info_no_load))
                            && (selectItem == 2 || selectItem == 3)) {
                        selectItem = 1;
                        loadCondition = 1;
                    } else if (loadText.equals(CommonUtils.getString(R.string.layout_device_info_half_load))
                            && (selectItem == 1 || selectItem == 3)) {
                        selectItem = 2;
                        loadCondition = 2;
                    } else if (loadText.equals(CommonUtils.getString(R.string.layout_device_info_full_load))
                            && (selectItem == 1 || selectItem == 2)) {
                        selectItem = 3;
                        loadCondition = 3;
                    }
                } else if (selectType == 3) {// 驱动方式
                    String driveText = mET_DriveMode.getText().toString();
                    if (driveText.equals(CommonUtils.getString(R.string.layout_device_info_direct_drive))
                            && (selectItem == 2 || selectItem == 3)) {
                        selectItem = 1;
                        driveMode = 1;
                    } else if (driveText.equals(CommonUtils.getString(R.string.layout_device_info_converter_drive))
                            && (selectItem == 1 || selectItem == 3)) {
                        selectItem = 2;
                        driveMode = 2;
                    } else if (driveText.equals(CommonUtils.getString(R.string.layout_device_info_other_drive))
                            && (selectItem == 1 || selectItem == 2)) {
                        selectItem = 3;
                        driveMode = 3;
                    }
                } else if (selectType == 4) {// 安装构造
                    String architectureText = mET_InstallArchitecture.getText().toString();
                    if (architectureText.equals(CommonUtils.getString(R.string.layout_device_info_elastic)) && selectItem == 2) {
                        selectItem = 1;
                        installArchitecture = 1;
                    } else if (architectureText.equals(CommonUtils.getString(R.string.layout_device_info_rigidity)) && selectItem == 1) {
                        selectItem = 2;
                        installArchitecture = 2;
                    }
                } else if (selectType == 5) {// 绝缘等级
                    String gradeText = mET_InsulationGrade.getText().toString();
                    if (gradeText.equals(CommonUtils.getString(R.string.layout_device_info_b))
                            && (selectItem == 2 || selectItem == 3 || selectItem == 4)) {
                        selectItem = 1;
                    } else if (gradeText.equals(CommonUtils.getString(R.string.layout_device_info_e))
                            && (selectItem == 1 || selectItem == 3 || selectItem == 4)) {
                        selectItem = 2;
                    } else if (gradeText.equals(CommonUtils.getString(R.string.layout_device_info_f))
                            && (selectItem == 1 || selectItem == 2 || selectItem == 4)) {
                        selectItem = 3;
                    } else if (gradeText.equals(CommonUtils.getString(R.string.layout_device_info_h))
                            && (selectItem == 1 || selectItem == 2 || selectItem == 3)) {
                        selectItem = 4;
                    }
                } else if (selectType == 8) {// 第1测量点
                    // Empty text with a point 1 to 8 pressed maps back to 0; each explain text
                    // maps back to its point number. Point eight's test uses the range 0 to 7,
                    // where the others exclude only their own number.
                    String pointText = mET_MeasurePointOne.getText().toString();
                    if (TextUtils.isEmpty(pointText) && selectItem >= 1 && selectItem <= 8) {
                        selectItem = 0;
                        measurePointOne = 0;
                    } else if (pointText.equals(CommonUtils.getString(R.string.measurement_point_one_explain))
                            && selectItem >= 0 && selectItem <= 8 && selectItem != 1) {
                        selectItem = 1;
                        measurePointOne = 1;
                    } else if (pointText.equals(CommonUtils.getString(R.string.measurement_point_two_explain))
                            && selectItem >= 0 && selectItem <= 8 && selectItem != 2) {
                        selectItem = 2;
                        measurePointOne = 2;
                    } else if (pointText.equals(CommonUtils.getString(R.string.measurement_point_three_explain))
                            && selectItem >= 0 && selectItem <= 8 && selectItem != 3) {
                        selectItem = 3;
                        measurePointOne = 3;
                    } else if (pointText.equals(CommonUtils.getString(R.string.measurement_point_four_explain))
                            && selectItem >= 0 && selectItem <= 8 && selectItem != 4) {
                        selectItem = 4;
                        measurePointOne = 4;
                    } else if (pointText.equals(CommonUtils.getString(R.string.measurement_point_five_explain))
                            && selectItem >= 0 && selectItem <= 8 && selectItem != 5) {
                        selectItem = 5;
                        measurePointOne = 5;
                    } else if (pointText.equals(CommonUtils.getString(R.string.measurement_point_six_explain))
                            && selectItem >= 0 && selectItem <= 8 && selectItem != 6) {
                        selectItem = 6;
                        measurePointOne = 6;
                    } else if (pointText.equals(CommonUtils.getString(R.string.measurement_point_seven_explain))
                            && selectItem >= 0 && selectItem <= 8 && selectItem != 7) {
                        selectItem = 7;
                        measurePointOne = 7;
                    } else if (pointText.equals(CommonUtils.getString(R.string.measurement_point_eight_explain))
                            && selectItem >= 0 && selectItem <= 7) {
                        selectItem = 8;
                        measurePointOne = 8;
                    }
                } else if (selectType == 9) {// 第2测量点
                    String pointText = mET_MeasurePointTwo.getText().toString();
                    if (TextUtils.isEmpty(pointText) && selectItem >= 1 && selectItem <= 8) {
                        selectItem = 0;
                        measurePointTwo = 0;
                    } else if (pointText.equals(CommonUtils.getString(R.string.measurement_point_one_explain))
                            && selectItem >= 0 && selectItem <= 8 && selectItem != 1) {
                        selectItem = 1;
                        measurePointTwo = 1;
                    } else if (pointText.equals(CommonUtils.getString(R.string.measurement_point_two_explain))
                            && selectItem >= 0 && selectItem <= 8 && selectItem != 2) {
                        selectItem = 2;
                        measurePointTwo = 2;
                    } else if (pointText.equals(CommonUtils.getString(R.string.measurement_point_three_explain))
                            && selectItem >= 0 && selectItem <= 8 && selectItem != 3) {
                        selectItem = 3;
                        measurePointTwo = 3;
                    } else if (pointText.equals(CommonUtils.getString(R.string.measurement_point_four_explain))
                            && selectItem >= 0 && selectItem <= 8 && selectItem != 4) {
                        selectItem = 4;
                        measurePointTwo = 4;
                    } else if (pointText.equals(CommonUtils.getString(R.string.measurement_point_five_explain))
                            && selectItem >= 0 && selectItem <= 8 && selectItem != 5) {
                        selectItem = 5;
                        measurePointTwo = 5;
                    } else if (pointText.equals(CommonUtils.getString(R.string.measurement_point_six_explain))
                            && selectItem >= 0 && selectItem <= 8 && selectItem != 6) {
                        selectItem = 6;
                        measurePointTwo = 6;
                    } else if (pointText.equals(CommonUtils.getString(R.string.measurement_point_seven_explain))
                            && selectItem >= 0 && selectItem <= 8 && selectItem != 7) {
                        selectItem = 7;
                        measurePointTwo = 7;
                    } else if (pointText.equals(CommonUtils.getString(R.string.measurement_point_eight_explain))
                            && selectItem >= 0 && selectItem <= 7) {
                        selectItem = 8;
                        measurePointTwo = 8;
                    }
                }
                break;
            // Commits selectItem into the field text and, where a code field exists, into that
            // code. With no option pressed selectItem is 0, so confirming the load picker stores
            // code 0 and shows the no-load text.
            case R.id.confirm:
                // Device type goes through initDeviceInfoUIByType so that the rows and the motor
                // block follow the new code.
                if (selectType == 0) {// 设备类型
                    initDeviceInfoUIByType(selectItem);
                    mET_DeviceType.setText(CommonUtils.getDeviceTypeStr(deviceType));
                } else if (selectType == 1) {// 轴承使用历史
                    setupBearingUseHistoryText(selectItem);
                } else if (selectType == 2) {// 负载状况
                    loadCondition = selectItem;
                    setupLoadStatusText(loadCondition);
                } else if (selectType == 3) {// 驱动方式
                    driveMode = selectItem;
                    setupDriveModeText(driveMode);
                } else if (selectType == 4) {// 安装构造
                    installArchitecture = selectItem;
                    setupInstallArchitectureText(installArchitecture);
                } else if (selectType == 5) {// 绝缘等级
                    setupInsulationGradeText(selectItem);
                } else if (selectType == 8) {// 第1测量点
                    measurePointOne = selectItem;
                    setupMeasurePointText(mET_MeasurePointOne, measurePointOne);
                } else if (selectType == 9) {// 第2测量点
                    measurePointTwo = selectItem;
                    setupMeasurePointText(mET_MeasurePointTwo, measurePointTwo);
                }
                break;
            // Option buttons only record their index; nothing is written to the form until
            // confirm.
            case R.id.layout_workstationselect_types_none_btn:
                selectItem = 0;
                break;
            case R.id.layout_workstationselect_types_one_btn:
                selectItem = 1;
                break;
            case R.id.layout_workstationselect_types_two_btn:
                selectItem = 2;
                break;
            case R.id.layout_workstationselect_types_three_btn:
                selectItem = 3;
                break;
            case R.id.layout_workstationselect_types_four_btn:
                selectItem = 4;
                break;
            case R.id.layout_workstationselect_types_five_btn:
                selectItem = 5;
                break;
            case R.id.layout_workstationselect_types_six_btn:
                selectItem = 6;
                break;
            case R.id.layout_workstationselect_types_seven_btn:
                selectItem = 7;
                break;
            case R.id.layout_workstationselect_types_eight_btn:
                selectItem = 8;
                break;
            case R.id.layout_workstationselect_types_nine_btn:
                selectItem = 9;
                break;
            case R.id.layout_workstationselect_types_ten_btn:
                selectItem = 10;
                break;
            default:
                break;
        }
    }
    
    // 设置轴承使用历史
    private void setupBearingUseHistoryText(int bearingUserHislyTyoe) {
        // Codes 0 and 2 both show the advanced text and 1 the early-stage text; anything else
        // blanks the field, which then fails the motor check in validateFormData.
        if (bearingUserHislyTyoe == 0) {
            mET_BearingUseHistory.setText(R.string.layout_device_info_advanced);
        } else if (bearingUserHislyTyoe == 1) {
            mET_BearingUseHistory.setText(R.string.layout_device_info_early_stage);
        } else if (bearingUserHislyTyoe == 2) {
            mET_BearingUseHistory.setText(R.string.layout_device_info_advanced);
        } else {
            mET_BearingUseHistory.setText("");
        }
    }
    
    /**
     * Codes 0 and 1 both show the no-load text; -1 from restore or initData blanks the field.
     */
    private void setupLoadStatusText(int loadStatus) {
        if (loadStatus == 0) {
            mET_LoadStatus.setText(R.string.layout_device_info_no_load);
        } else if (loadStatus == 1) {
            mET_LoadStatus.setText(R.string.layout_device_info_no_load);
        } else if (loadStatus == 2) {
            mET_LoadStatus.setText(R.string.layout_device_info_half_load);
        } else if (loadStatus == 3) {
            mET_LoadStatus.setText(R.string.layout_device_info_full_load);
        } else {
            mET_LoadStatus.setText("");
        }
    }
    
    /**
     * Every code but 2 hides the output rows and clears their text, so a later submit carries
     * empty output values; code 2 shows the rows and makes them focusable, requesting focus for
     * frequency, then voltage.
     */
    private void setupDriveModeText(int driveMode) {
        if (driveMode == 0) {
            mET_DriveMode.setText(R.string.layout_device_info_direct_drive);
            mTR_OutputFrequency.setVisibility(View.GONE);
            mTR_OutputVoltage.setVisibility(View.GONE);
            mET_OutputFrequency.setText("");
            mET_OutputVoltage.setText("");
        } else if (driveMode == 1) {
            mET_DriveMode.setText(R.string.layout_device_info_direct_drive);
            mTR_OutputFrequency.setVisibility(View.GONE);
            mTR_OutputVoltage.setVisibility(View.GONE);
            mET_OutputFrequency.setText("");
            mET_OutputVoltage.setText("");
        } else if (driveMode == 2) {
            mET_DriveMode.setText(R.string.layout_device_info_converter_drive);
            mTR_OutputFrequency.setVisibility(View.VISIBLE);
            mTR_OutputVoltage.setVisibility(View.VISIBLE);
            mTR_OutputFrequency.setFocusable(true);
            mTR_OutputFrequency.requestFocus();
            mTR_OutputVoltage.setFocusable(true);
            mTR_OutputVoltage.requestFocus();
        } else if (driveMode == 3) {
            mET_DriveMode.setText(R.string.layout_device_info_other_drive);
            mTR_OutputFrequency.setVisibility(View.GONE);
            mTR_OutputVoltage.setVisibility(View.GONE);
            mET_OutputFrequency.setText("");
            mET_OutputVoltage.setText("");
        } else {
            mET_DriveMode.setText("");
            mTR_OutputFrequency.setVisibility(View.GONE);
            mTR_OutputVoltage.setVisibility(View.GONE);
            mET_OutputFrequency.setText("");
            mET_OutputVoltage.setText("");
        }
    }

    /**
     * 0 and 1 both show elastic, 2 shows rigidity, and anything else blanks the field.
     */
    private void setupInstallArchitectureText(int installArchitecture) {
        if (installArchitecture == 0) {
            mET_InstallArchitecture.setText(R.string.layout_device_info_elastic);
        } else if (installArchitecture == 1) {
            mET_InstallArchitecture.setText(R.string.layout_device_info_elastic);
        } else if (installArchitecture == 2) {
            mET_InstallArchitecture.setText(R.string.layout_device_info_rigidity);
        } else {
            mET_InstallArchitecture.setText("");
        }
    }

    /**
     * 0 and 1 both show grade b, then 2 shows e, 3 f and 4 h; with no saved code for this field,
     * it is called only from confirm.
     */
    private void setupInsulationGradeText(int insulationGradeTyoe) {
        if (insulationGradeTyoe == 0) {
            mET_InsulationGrade.setText(R.string.layout_device_info_b);
        } else if (insulationGradeTyoe == 1) {
            mET_InsulationGrade.setText(R.string.layout_device_info_b);
        } else if (insulationGradeTyoe == 2) {
            mET_InsulationGrade.setText(R.string.layout_device_info_e);
        } else if (insulationGradeTyoe == 3) {
            mET_InsulationGrade.setText(R.string.layout_device_info_f);
        } else if (insulationGradeTyoe == 4) {
            mET_InsulationGrade.setText(R.string.layout_device_info_h);
        } else {
            mET_InsulationGrade.setText("");
        }
    }

    /**
     * Shared by both channels: 0 gives none2, 1 to 8 the explain texts, which are also what
     * validateFormData compares and the storage methods map back; -1 or any other value blanks the
     * field.
     */
    private void setupMeasurePointText(EditText editText, int measurePointType) {
        if (measurePointType == 0) {
            editText.setText(R.string.measurement_point_none2);
        } else if (measurePointType == 1) {
            editText.setText(R.string.measurement_point_one_explain);
        } else if (measurePointType == 2) {
            editText.setText(R.string.measurement_point_two_explain);
        } else if (measurePointType == 3) {
            editText.setText(R.string.measurement_point_three_explain);
        } else if (measurePointType == 4) {
            editText.setText(R.string.measurement_point_four_explain);
        } else if (measurePointType == 5) {
            editText.setText(R.string.measurement_point_five_explain);
        } else if (measurePointType == 6) {
            editText.setText(R.string.measurement_point_six_explain);
        } else if (measurePointType == 7) {
            editText.setText(R.string.measurement_point_seven_explain);
        } else if (measurePointType == 8) {
            editText.setText(R.string.measurement_point_eight_explain);
        }else {
            editText.setText("");
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each item starts a screen and consumes the event; unit setup is started for a result
        // with request 100, which onActivityResult matches. Unknown items return false.
        switch (item.getItemId()) {
            case R.id.layout_main_navigation_account_manager_btn:
                Intent intent = new Intent(this, AccountManagerActivity.class);
                UIUtils.startActivity(mContext, intent);
                return true;
            case R.id.layout_main_navigation_unit_setup_btn:
                intent = new Intent(this, UnitSetupActivity.class);
                UIUtils.startActivityForResult(mContext, intent, 100);
                return true;
            case R.id.layout_main_navigation_logout_btn:
                showLogOutConfirmDialog();
                return true;
            case R.id.layout_main_navigation_feedback_btn:
                intent = new Intent(this, FeedBackActivity.class);
                UIUtils.startActivity(mContext, intent);
                return true;
            case R.id.layout_main_navigation_version_btn:
                intent = new Intent(this, VersionInformationActivity.class);
                UIUtils.startActivity(mContext, intent);
                return true;
        }
        return false;
    }

    // 单位切换
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the 100/101 pair from unit setup acts. Views are looked up again and the label
        // re-chosen. Rated power is re-rendered only when a record with a rated power came through
        // onNewIntent, so a typed value without a loaded record stays as typed.
        if (requestCode == 100 && resultCode == 101) {
            mTV_RatedPower = (TextView) findViewById(R.id.rated_power_tv);
            mET_RatedPower = (EditText) findViewById(R.id.rated_power_et);
            if (UnitSettings.getPowerType() == Power.C) {
                mTV_RatedPower.setText(R.string.layout_device_info_rated_power);
            } else {
                mTV_RatedPower.setText(R.string.layout_device_info_rated_power_hp);
            }
            if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getRatedPower())) {
                // 额定功率
                String extra = UnitSettings.convertToStringEPower(deviceInfo.getRatedPower().replaceAll(",", "")
                        .trim());
                mET_RatedPower.setText(extra);
            }
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Losing focus does nothing; the picker opens only on gaining focus, and onDismiss clears
        // focus so the next tap gains it again.
        if (!hasFocus) {
            return;
        }
        // The keyboard is closed before the picker is shown.
        UIUtils.closeSoftInput(this);
        switch (view.getId()) {
            case R.id.device_type_et:// 设备类型
                // Built only when absent, seeded with the field's current text. selectType is set
                // to the same mode number and selectItem reset to 0 before showing, so an earlier
                // picker's choice never carries over.
                if (mSelectTypesView0 == null) {
                    mSelectTypesView0 = new SelectTypesView(this, android.R.id.content, 0, mET_DeviceType.getText().toString());
                    mSelectTypesView0.setCancelable(true);
                    mSelectTypesView0.setOnClickListener(this);
                    mSelectTypesView0.setOnDismissListener(this);
                }
                selectType = 0;
                selectItem = 0;
                showTypeSelectView(mSelectTypesView0);
                break;
            case R.id.bearing_use_history_et:// 轴承使用历史
                if (mSelectTypesView1 == null) {
                    mSelectTypesView1 = new SelectTypesView(this, android.R.id.content, 1, mET_BearingUseHistory.getText().toString());
                    mSelectTypesView1.setCancelable(true);
                    mSelectTypesView1.setOnClickListener(this);
                    mSelectTypesView1.setOnDismissListener(this);
                }
                selectType = 1;
                selectItem = 0;
                showTypeSelectView(mSelectTypesView1);
                break;
            case R.id.loadstatus_et:// 负载状况
                if (mSelectTypesView2 == null) {
                    mSelectTypesView2 = new SelectTypesView(this, android.R.id.content, 2, mET_LoadStatus.getText().toString());
                    mSelectTypesView2.setCancelable(true);
                    mSelectTypesView2.setOnClickListener(this);
                    mSelectTypesView2.setOnDismissListener(this);
                }
                selectType = 2;
                selectItem = 0;
                showTypeSelectView(mSelectTypesView2);
                break;
            case R.id.drivemode_et:// 驱动方式
                if (mSelectTypesView3 == null) {
                    mSelectTypesView3 = new SelectTypesView(this, android.R.id.content, 3, mET_DriveMode.getText().toString());
                    mSelectTypesView3.setCancelable(true);
                    mSelectTypesView3.setOnClickListener(this);
                    mSelectTypesView3.setOnDismissListener(this);
                }
                selectType = 3;
                selectItem = 0;
                showTypeSelectView(mSelectTypesView3);
                break;
            case R.id.install_architecture_et:// 安装构造
                if (mSelectTypesView4 == null) {
                    mSelectTypesView4 = new SelectTypesView(this, android.R.id.content, 4, mET_InstallArchitecture.getText().toString());
                    mSelectTypesView4.setCancelable(true);
                    mSelectTypesView4.setOnClickListener(this);
                    mSelectTypesView4.setOnDismissListener(this);
                }
                selectType = 4;
                selectItem = 0;
                showTypeSelectView(mSelectTypesView4);
                break;
            case R.id.insulation_grade_et:// 绝缘等级
                if (mSelectTypesView5 == null) {
                    mSelectTypesView5 = new SelectTypesView(this, android.R.id.content, 5, mET_InsulationGrade.getText().toString());
                    mSelectTypesView5.setCancelable(true);
                    mSelectTypesView5.setOnClickListener(this);
                    mSelectTypesView5.setOnDismissListener(this);
                }
                selectType = 5;
                selectItem = 0;
                showTypeSelectView(mSelectTypesView5);
                break;
            case R.id.vibration_one_measurement_point_et:// 第1测量点
                if (mSelectTypesView6 == null) {
                    // Measure-point pickers use modes 8 and 9, which is why onClick tests
                    // selectType 8 and 9 for them.
                    mSelectTypesView6 = new SelectTypesView(this, android.R.id.content, 8, mET_MeasurePointOne.getText().toString());
                    mSelectTypesView6.setCancelable(true);
                    mSelectTypesView6.setOnClickListener(this);
                    mSelectTypesView6.setOnDismissListener(this);
                }
                selectType = 8;
                selectItem = 0;
                showTypeSelectView(mSelectTypesView6);
                break;
            case R.id.vibration_two_measurement_point_et:// 第2测量点
                if (mSelectTypesView7 == null) {
                    mSelectTypesView7 = new SelectTypesView(this, android.R.id.content, 9, mET_MeasurePointTwo.getText().toString());
                    mSelectTypesView7.setCancelable(true);
                    mSelectTypesView7.setOnClickListener(this);
                    mSelectTypesView7.setOnDismissListener(this);
                }
                selectType = 9;
                selectItem = 0;
                showTypeSelectView(mSelectTypesView7);
                break;
            default:
                break;
        }

    }

    @Override
    public void onDismiss(Object o) {
        // The picker whose field still has focus is the one dismissed. Clearing focus first lets a
        // later tap open it again, and nulling the view makes the next open rebuild it with fresh
        // text.
        if (mET_DeviceType.isFocused()) {
            mET_DeviceType.clearFocus();
            dismissTypeSelectView(mSelectTypesView0);
            mSelectTypesView0 = null;
        } else if (mET_BearingUseHistory.isFocused()) {
            mET_BearingUseHistory.clearFocus();
            dismissTypeSelectView(mSelectTypesView1);
            mSelectTypesView1 = null;
        } else if (mET_LoadStatus.isFocused()) {
            mET_LoadStatus.clearFocus();
            dismissTypeSelectView(mSelectTypesView2);
            mSelectTypesView2 = null;
        } else if (mET_DriveMode.isFocused()) {
            mET_DriveMode.clearFocus();
            dismissTypeSelectView(mSelectTypesView3);
            mSelectTypesView3 = null;
        } else if (mET_InstallArchitecture.isFocused()) {
            mET_InstallArchitecture.clearFocus();
            dismissTypeSelectView(mSelectTypesView4);
            mSelectTypesView4 = null;
        } else if (mET_InsulationGrade.isFocused()) {
            mET_InsulationGrade.clearFocus();
            dismissTypeSelectView(mSelectTypesView5);
            mSelectTypesView5 = null;
        } else if (mET_MeasurePointOne.isFocused()) {
            mET_MeasurePointOne.clearFocus();
            dismissTypeSelectView(mSelectTypesView6);
            mSelectTypesView6 = null;
        } else if (mET_MeasurePointTwo.isFocused()) {
            mET_MeasurePointTwo.clearFocus();
            dismissTypeSelectView(mSelectTypesView7);
            mSelectTypesView7 = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only logs; the form content is not reloaded on resume.
        LogUtils.d(TAG, "onResume");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.d(TAG, "onNewIntent");
        
        // setIntent makes later getIntent calls see this intent. The record is kept in the field
        // for onActivityResult, and initData ignores a missing extra.
        setIntent(intent);
        
        deviceInfo = (DeviceInfo) (intent
                .getSerializableExtra("KEY_DEVICE_INFO"));
        initData(deviceInfo);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // An open drawer swallows any key and closes.
        if (mDrawerLayout.isDrawerOpen(mNavigationView)) {
            mDrawerLayout.closeDrawer(mNavigationView);
            return true;
        }
        // Menu opens the drawer; back first closes a showing picker, checked in field order,
        // before the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            mDrawerLayout.openDrawer(mNavigationView);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mSelectTypesView0 != null && mSelectTypesView0.isShowing()) {
                dismissTypeSelectView(mSelectTypesView0);
                return true;
            }
            if (mSelectTypesView1 != null && mSelectTypesView1.isShowing()) {
                dismissTypeSelectView(mSelectTypesView1);
                return true;
            }
            if (mSelectTypesView2 != null && mSelectTypesView2.isShowing()) {
                dismissTypeSelectView(mSelectTypesView2);
                return true;
            }
            if (mSelectTypesView3 != null && mSelectTypesView3.isShowing()) {
                dismissTypeSelectView(mSelectTypesView3);
                return true;
            }
            if (mSelectTypesView4 != null && mSelectTypesView4.isShowing()) {
                dismissTypeSelectView(mSelectTypesView4);
                return true;
            }
            if (mSelectTypesView5 != null && mSelectTypesView5.isShowing()) {
                dismissTypeSelectView(mSelectTypesView5);
                return true;
            }
            if (mSelectTypesView6 != null && mSelectTypesView6.isShowing()) {
                dismissTypeSelectView(mSelectTypesView6);
                return true;
            }
            if (mSelectTypesView7 != null && mSelectTypesView7.isShowing()) {
                dismissTypeSelectView(mSelectTypesView7);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public String storageMeasurePointOne() {
        String oneMeasurePoint;

        // Reverses the display mapping for storage: empty text becomes none2, an explain text
        // becomes its short label, and any other text, including none2 itself, is returned
        // unchanged. Example: the explain text for point four returns measurement_point_four,
        // which initData later maps back to code 4.
        oneMeasurePoint = mET_MeasurePointOne.getText().toString();
        if (TextUtils.isEmpty(oneMeasurePoint)) {
            oneMeasurePoint = CommonUtils.getString(R.string.measurement_point_none2);
        } else {
            if (oneMeasurePoint.equals(CommonUtils.getString(R.string.measurement_point_one_explain))) {
                oneMeasurePoint = CommonUtils.getString(R.string.measurement_point_one);
            } else if (oneMeasurePoint.equals(CommonUtils.getString(R.string.measurement_point_two_explain))) {
                oneMeasurePoint = CommonUtils.getString(R.string.measurement_point_two);
            } else if (oneMeasurePoint.equals(CommonUtils.getString(R.string.measurement_point_three_explain))) {
                oneMeasurePoint = CommonUtils.getString(R.string.measurement_point_three);
            } else if (oneMeasurePoint.equals(CommonUtils.getString(R.string.measurement_point_four_explain))) {
                oneMeasurePoint = CommonUtils.getString(R.string.measurement_point_four);
            } else if (oneMeasurePoint.equals(CommonUtils.getString(R.string.measurement_point_five_explain))) {
                oneMeasurePoint = CommonUtils.getString(R.string.measurement_point_five);
            } else if (oneMeasurePoint.equals(CommonUtils.getString(R.string.measurement_point_six_explain))) {
                oneMeasurePoint = CommonUtils.getString(R.string.measurement_point_six);
            } else if (oneMeasurePoint.equals(CommonUtils.getString(R.string.measurement_point_seven_explain))) {
                oneMeasurePoint = CommonUtils.getString(R.string.measurement_point_seven);
            } else if (oneMeasurePoint.equals(CommonUtils.getString(R.string.measurement_point_eight_explain))) {
                oneMeasurePoint = CommonUtils.getString(R.string.measurement_point_eight);
            }
        }
        LogUtils.d(TAG, "measurePointOne = " + oneMeasurePoint);
        return oneMeasurePoint;
    }

    public String storageMeasurePointTwo() {
        String twoMeasurePoint;
        
        // Same reverse mapping for channel two.
        twoMeasurePoint = mET_MeasurePointTwo.getText().toString();
        if (TextUtils.isEmpty(twoMeasurePoint)) {
            twoMeasurePoint = CommonUtils.getString(R.string.measurement_point_none2);
        } else {
            if (twoMeasurePoint.equals(CommonUtils.getString(R.string.measurement_point_one_explain))) {
                twoMeasurePoint = CommonUtils.getString(R.string.measurement_point_one);
            } else if (twoMeasurePoint.equals(CommonUtils.getString(R.string.measurement_point_two_explain))) {
                twoMeasurePoint = CommonUtils.getString(R.string.measurement_point_two);
            } else if (twoMeasurePoint.equals(CommonUtils.getString(R.string.measurement_point_three_explain))) {
                twoMeasurePoint = CommonUtils.getString(R.string.measurement_point_three);
            } else if (twoMeasurePoint.equals(CommonUtils.getString(R.string.measurement_point_four_explain))) {
                twoMeasurePoint = CommonUtils.getString(R.string.measurement_point_four);
            } else if (twoMeasurePoint.equals(CommonUtils.getString(R.string.measurement_point_five_explain))) {
                twoMeasurePoint = CommonUtils.getString(R.string.measurement_point_five);
            } else if (twoMeasurePoint.equals(CommonUtils.getString(R.string.measurement_point_six_explain))) {
                twoMeasurePoint = CommonUtils.getString(R.string.measurement_point_six);
            } else if (twoMeasurePoint.equals(CommonUtils.getString(R.string.measurement_point_seven_explain))) {
                twoMeasurePoint = CommonUtils.getString(R.string.measurement_point_seven);
            } else if (twoMeasurePoint.equals(CommonUtils.getString(R.string.measurement_point_eight_explain))) {
                twoMeasurePoint = CommonUtils.getString(R.string.measurement_point_eight);
            }
        }
        LogUtils.d(TAG, "measurePointTwo = " + twoMeasurePoint);
        return twoMeasurePoint;
    }

    @Override
    public void toast(String text) {
        // Implements the view interface's message hook with a short toast; validateFormData uses
        // it for each failure.
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgressDialog() {
        // Progress dialog calls pass straight through to the base loading dialog.
        showLoadingDialog();
    }
    
    @Override
    public void dismissProgressDialog() {
        dismissLoadingDialog();
    }
    
    @Override
    public int getPermissionsRequestCode() {
        return REQUEST_PERMISSION_CODE;
    }

    @Override
    public String[] getPermissions() {
        // These two storage permissions and the code above define the request that the storage
        // button triggers.
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    @Override
    public void requestPermissionsSuccess() {
        // Runs the save parked by the storage click. The tag is cleared before calling the
        // presenter, so a second success callback without a new click finds null and saves
        // nothing.
        if (mBT_DataStorage.getTag(R.id.view_tag_key1) != null) {
            DeviceInfo deviceInfo = (DeviceInfo) mBT_DataStorage.getTag(R.id.view_tag_key1);
            mBT_DataStorage.setTag(R.id.view_tag_key1, null);
            mPresenter.dataStorage(deviceInfo);
        }
    }

    @Override
    public void requestPermissionsFail() {
        // A refused request drops the parked record; the user must press storage again.
        mBT_DataStorage.setTag(R.id.view_tag_key1, null);
    }

    /**
     *  view.changeAccountView(account); 的实现方法
     * @param account 当前的账号信息
     */
    @Override
    public void changeAccountView(Account account) {
        // Replaces the header text, then switches a temporary-mode screen to the form by running
        // initDeviceInfoUI once; if the form is already visible it is left alone.
        mTV_CurrentAccount.setText(R.string.main_ui_account_show);
        mTV_CurrentAccount.append(account.getUser());
        if (mSV_deviceInfo.getVisibility() != View.VISIBLE) {
            initDeviceInfoUI();
        }
    }
}
