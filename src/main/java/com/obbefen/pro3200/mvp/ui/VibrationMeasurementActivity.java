/*
 * Runs the vibration-measurement step. It builds one card for each of at most two measurement
 * groups handed to updateGroups. Each card's start button opens DEMeasureActivity with request
 * code 1, and onActivityResult folds each returned MeasureGroup into measureGroupList and into
 * that card's result table. The bottom button drives the flow: it clicks the next pending card
 * button, and once the shown groups have all returned it forwards measureGroupList to
 * DiagnosisAnalysisActivity for device type 1, or to TemperatureMeasurementActivity otherwise. The
 * groups count, the pending buttons list, the tagged cards in viewGroups and measureGroupList are
 * shared by these steps, so updateGroups must run before the rest does anything useful.
 */
package com.obbefen.pro3200.mvp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.iom.sdk.app.pro3200.Pro3200Response;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.bean.DeviceInfo;
import com.obbefen.pro3200.bean.DiagnosisResultList;
import com.obbefen.pro3200.bean.GroupInfo;
import com.obbefen.pro3200.bean.GroupItemInfo;
import com.obbefen.pro3200.bean.MeasureGroup;
import com.obbefen.pro3200.bean.MeasureGroupList;
import com.obbefen.pro3200.mvp.presenter.VibrationMeasurementPresenter;
import com.obbefen.pro3200.mvp.view.VibrationMeasurementView;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.IntentData;
import com.obbefen.pro3200.utils.LogUtils;
import com.obbefen.pro3200.utils.UIUtils;
import com.obbefen.pro3200.utils.UnitSettings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as the MVP view for VibrationMeasurementPresenter and as the click listener for the
 * bottom completion button only; each card's start button gets its own anonymous listener in
 * updateGroups.
 */
public class VibrationMeasurementActivity extends BaseActivity<VibrationMeasurementView,VibrationMeasurementPresenter >
    implements VibrationMeasurementView, View.OnClickListener {
  private static final String TAG = "VibrationMeasurementActivity";

  private TextView mTV_procedureName, mTV_InputDeviceInfo, mTV_VibrationMeasure,
      mTV_TempMeasure, mTV_AnalysisDia, mTV_ThirdStep;

  private ImageView mIV_Diagnose1, mIV_Diagnose2, mIV_Line1, mIV_Line2, mIV_Line3;

  private LinearLayout mLL_container;
  private Button mBT_StartMeasure, mBT_SignalMeasureCompleted;
  /**
   * Cards currently in mLL_container, in display order. Each is tagged with its group ID as a
   * String, which is how onActivityResult finds the card for a returned group.
   */
  private ArrayList<View> viewGroups = new ArrayList<>();

  /**
   * Collects the device info from the launching intent and every returned MeasureGroup keyed by
   * group ID. Re-measuring a group replaces its entry, so the map size counts distinct groups and
   * decides when onClick may move on.
   */
  private MeasureGroupList measureGroupList = new MeasureGroupList();

  /**
   * Start buttons of cards whose result has not come back yet, in display order. Stays null until
   * updateGroups runs; onClick always starts the group at index 0.
   */
  private ArrayList<Button> buttons = null;

  /**
   * Message made visible when updateGroups receives a null collection.
   */
  private TextView showdisconnect;

  /**
   * Read from the launching intent and 0 when the extra is missing. Only value 1 shows the step
   * header, keeps the kurtosis, raw-data and health rows, and routes on to
   * DiagnosisAnalysisActivity.
   */
  private int deviceType;

  /**
   * Size of the last sorted group list, counted before the two-card cap, so it can exceed the
   * number of cards. It stays 0 until updateGroups delivers a non-empty list, and while it is 0
   * the bottom button only shows a connection toast.
   */
  private int groups ;

  private View diagnosticProcedure;

  /**
   * Binds the header, container and bottom button and reads the two intent extras; cards are added
   * later by updateGroups, not here.
   */
  @Override protected void _onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.activity_vibration_measurement,
        CommonUtils.getString(R.string.layout_vibration_measurement_input_complete),
        false, false);
    LogUtils.d(TAG,"_onCreate");

    // A missing extra gives 0, which every check in this class treats like any type other than 1.
    deviceType =  getIntent().getIntExtra("KEY_DEVICE_TYPE",0);
    diagnosticProcedure = (View) findViewById(R.id.layout_diagnostic_procedure_header);

    mTV_ThirdStep = (TextView) findViewById(R.id.temp_measure_tv); // 温度测量
    mTV_procedureName = (TextView) findViewById(R.id.diagnosis_procedure_tv);  // 诊断的步骤

    mIV_Diagnose1 = (ImageView) findViewById(R.id.diagnose1_iv);
    // Marks the first header step as current: the first step's icon and text are highlighted and
    // the vibration step text uses the hint colour.
    mIV_Diagnose1.setImageResource(R.drawable.diagnose_1_1);
    mIV_Line1 = (ImageView) findViewById(R.id.line1_iv);
    mIV_Line1.setImageResource(R.drawable.line1);
    mTV_InputDeviceInfo = (TextView) findViewById(R.id.input_device_info_tv);// 输入设备信息
    mTV_VibrationMeasure = (TextView) findViewById(R.id.vibration_measure_tv); // 振动测量


    mTV_InputDeviceInfo.setTextColor(CommonUtils.getColor(R.color.color_white));
    mTV_VibrationMeasure.setTextColor(CommonUtils.getColor(R.color.color_input_device_info_hint));

    // May be null if the extra is absent. It is passed unchanged to every DEMeasureActivity launch
    // and travels inside measureGroupList to the next screen.
    measureGroupList.deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("KEY_DEVICE_INFO");


    mLL_container = (LinearLayout) findViewById(R.id.layout_container);
    showdisconnect = (TextView) findViewById(R.id.show_disconnect);
    mBT_SignalMeasureCompleted = (Button) findViewById(R.id.signal_measure_completed_btn);
    // Only this button uses the activity as its listener, so onClick's switch handles just this
    // ID.
    mBT_SignalMeasureCompleted.setOnClickListener(this);
    // 只有设备类型 1 显示诊断步骤
    if (deviceType != 1) {
      diagnosticProcedure.setVisibility(View.GONE);
    }
  }

  @Override protected void onResume() {
    super.onResume();
  }

  /**
   * Hands BaseActivity a new presenter for this view.
   */
  @Override protected VibrationMeasurementPresenter _onCreatePresenter() {
    return new VibrationMeasurementPresenter() ;
  }

  /**
   * Bottom-button handler. It either starts the next pending group or, when none is pending, moves
   * to the next screen once enough groups are in measureGroupList; if neither holds, the tap does
   * nothing.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.signal_measure_completed_btn: // 单次振动测量
        LogUtils.d(TAG,"signal_measure_completed_btn");
        // groups is 0 before any non-empty list arrives, including after a null one, so this
        // branch also keeps buttons from being read while it is still null.
        if (groups <=0) {
          toast(getString(R.string.layout_diagnosis_check_vb_whether_connect));
        } else {
          if (buttons.size() > 0) { // 还有按钮没有测量
            // performClick runs the card's own listener, so the bottom button launches exactly
            // what tapping that card would. Cards are started in display order because returned
            // groups are removed from the list.
            buttons.get(0).performClick();
          } else {
            LogUtils.d(TAG,"groups="+groups);
            LogUtils.d(TAG,"measureGroupList.measureGroups.values().size()="+measureGroupList.measureGroups.values().size());
            LogUtils.d(TAG,"deviceType="+deviceType);
            // With one or two groups every group has a card, so all of them must be in the map.
            // Example: groups = 2 needs two entries; after only the first return the size is 1 and
            // nothing happens.
            if (groups >0 && groups <= 2) {
              if (measureGroupList.measureGroups.values().size() == groups ) {
                if (deviceType == 1) {
                  Intent intent = new Intent(this, DiagnosisAnalysisActivity.class);
                  // The whole accumulated list, device info included, goes through the IntentData
                  // helper under KEY_MEASURED_GROUP_INFO.
                  IntentData.putExtra(intent, "KEY_MEASURED_GROUP_INFO", measureGroupList);
                  UIUtils.startActivityNoAimation(mContext, intent);
                } else {
                  Intent intent = new Intent(this, TemperatureMeasurementActivity.class);
                  IntentData.putExtra(intent, "KEY_MEASURED_GROUP_INFO", measureGroupList);
                  // The non-type-1 path skips the diagnosis screen, so it sends an empty
                  // DiagnosisResultList alongside the measured groups.
                  intent.putExtra("KEY_DIAGNOSIS_RESULT", new DiagnosisResultList());
                  UIUtils.startActivityNoAimation(mContext, intent);
                }
              }
            } else {
              // With more than two groups only two cards exist, so two stored groups are enough.
              // Example: groups = 5 moves on once both displayed groups have returned.
              if (measureGroupList.measureGroups.values().size() == 2) {
                if (deviceType == 1) {
                  Intent intent = new Intent(this, DiagnosisAnalysisActivity.class);
                  IntentData.putExtra(intent, "KEY_MEASURED_GROUP_INFO", measureGroupList);
                  UIUtils.startActivityNoAimation(mContext, intent);
                } else {
                  Intent intent = new Intent(this, TemperatureMeasurementActivity.class);
                  IntentData.putExtra(intent, "KEY_MEASURED_GROUP_INFO", measureGroupList);
                  intent.putExtra("KEY_DIAGNOSIS_RESULT", new DiagnosisResultList());
                  UIUtils.startActivityNoAimation(mContext, intent);
                }
              }
            }
          }

        }
    }
  }

  /**
   * Routes presenter messages to the base class toast.
   */
  @Override public void toast(String tips) {
    _showToast(tips);
  }

  /**
   * Fills one card with a returned group's results. The outer map is keyed by the codes read below
   * and each inner map by group ID; a missing code or group leaves that row's texts as they were.
   * Each block only acts on rows still visible after updateGroups pruned the unsupported ones, and
   * each ticks that row's checkbox. The axis cell comes from (paraIndex − 1) % 3: paraIndex 1 is
   * X, 2 is Y, 3 is Z, and 4 is X again.
   */
  private void updateViewGroup(HashMap<Integer,HashMap<Integer,GroupInfo>> integerHashMapHashMap, View groupView, final int groupId) {
    LogUtils.d(TAG,"updateViewGroup");
    HashMap<Integer,GroupInfo> integerGroupInfoHashMapRms = integerHashMapHashMap.get(2);
    HashMap<Integer,GroupInfo> integerGroupInfoHashMapGrms = integerHashMapHashMap.get(36);
    HashMap<Integer, GroupInfo> integerGroupInfoHashMapFft = integerHashMapHashMap.get(28);
    HashMap<Integer, GroupInfo> integerGroupInfoHashMapAccelerateFFT = integerHashMapHashMap.get(30);
    HashMap<Integer,GroupInfo> integerGroupInfoHashMapDisplacement = integerHashMapHashMap.get(37);
    HashMap<Integer,GroupInfo> integerGroupInfoHashMapKur = integerHashMapHashMap.get(27);
    HashMap<Integer,GroupInfo> integerGroupInfoHashMapHealth = integerHashMapHashMap.get(112);

    LinearLayout measureResultLl = (LinearLayout) groupView.findViewById(R.id.measure_result_ll);
    LinearLayout statusStart = (LinearLayout) groupView.findViewById(R.id.rms_fft_kur_status);
    LinearLayout statusDisconnection = (LinearLayout) groupView.findViewById(R.id.rms_disconnect);
    // Switches the card from its waiting panel to the result table; the disconnection panel is
    // hidden even if updateGroups had shown it.
    measureResultLl.setVisibility(View.VISIBLE);
    statusStart.setVisibility(View.GONE);
    statusDisconnection.setVisibility(View.GONE);
    // 刷新按钮
    final Button btnStartMeasure = (Button) groupView.findViewById(R.id.start_measure_btn);
    btnStartMeasure.setText(CommonUtils.getString(R.string.layout_vibration_measurement_restart_measure));
    btnStartMeasure.setBackgroundResource(R.drawable.selector_refresh_measure_btn);
    btnStartMeasure.setVisibility(View.GONE);

    TextView txtGroup = (TextView) groupView.findViewById(R.id.txt_group);
    // 各种检查测量
    TableRow trRms = (TableRow) groupView.findViewById(R.id.tr_rms);
    TableRow trGrms = (TableRow) groupView.findViewById(R.id.tr_grms);
    TableRow trFft = (TableRow) groupView.findViewById(R.id.tr_fft);
    TableRow trAcceleratedFft = (TableRow) groupView.findViewById(R.id.tr_accelerated_fft);
    TableRow trKur = (TableRow) groupView.findViewById(R.id.tr_kur);
    TableRow trDisplacement = (TableRow) groupView.findViewById(R.id.tr_displacement);
    TableRow trRawData = (TableRow) groupView.findViewById(R.id.tr_raw_data);
    TableRow trHealth = (TableRow) groupView.findViewById(R.id.tr_health);
    // The map fetched with key 2 feeds this row.
    if (trRms.getVisibility() == View.VISIBLE) {
      CheckBox cbRms = (CheckBox) groupView.findViewById(R.id.cb_rms);
      cbRms.setChecked(true);
      // A null inner map or a group ID with no entry yields null, which skips the whole block
      // below.
      GroupInfo groupInfoRms = integerGroupInfoHashMapRms == null? null: integerGroupInfoHashMapRms.get(groupId);
      ArrayList<GroupItemInfo> groupItemInfosRms = groupInfoRms == null? null: groupInfoRms.getParaIndex();
      if(groupItemInfosRms != null && !groupItemInfosRms.isEmpty()) {
        TextView rmsXStatusTv = (TextView) groupView.findViewById(R.id.rms_xstatus);
        TextView rmsYStatusTv = (TextView) groupView.findViewById(R.id.rms_ystatus);
        TextView rmsZStatusTv = (TextView) groupView.findViewById(R.id.rms_zstatus);
        for(GroupItemInfo groupItemInfo : groupItemInfosRms) {
          // In Java a paraIndex of 0 gives -1 here, which matches none of the three branches.
          int x_index = (groupItemInfo.getParaIndex() - 1) % 3;
          String value = UnitSettings.convertToStringERMS(groupItemInfo.getValue());
          // An empty raw value keeps whatever text the cell already had instead of showing the
          // converted string.
          boolean isEmpty = TextUtils.isEmpty(groupItemInfo.getValue());

          if(x_index == 0) {
            LogUtils.d(TAG, "rmsXStatus = " + value + ",");
            if(!isEmpty) {
              rmsXStatusTv.setText(value + ",");
            }
          } else if(x_index == 1) {
            LogUtils.d(TAG, "rmsYStatus = " + value + ",");
            if(!isEmpty) {
              rmsYStatusTv.setText(value + ",");
            }
          } else if(x_index == 2) {
            LogUtils.d(TAG, "rmsZStatus = " + value + ",");
            if(!isEmpty) {
              rmsZStatusTv.setText(value + ",");
            }
          }
        }
      }
    }

    // Same axis handling as the block above, but it is fed by key 36 and converts the value with
    // the acceleration formatter.
    if (trGrms.getVisibility() == View.VISIBLE) {
      CheckBox cbGrms = (CheckBox) groupView.findViewById(R.id.cb_grms);
      cbGrms.setChecked(true);
      GroupInfo groupInfoGrms = integerGroupInfoHashMapGrms == null? null: integerGroupInfoHashMapGrms.get(groupId);
      ArrayList<GroupItemInfo> groupItemInfosGrms = groupInfoGrms == null? null: groupInfoGrms.getParaIndex();
      if(groupItemInfosGrms != null && !groupItemInfosGrms.isEmpty()) {
        TextView grmsXStatusTv = (TextView) groupView.findViewById(R.id.grms_xstatus);
        TextView grmsYStatusTv = (TextView) groupView.findViewById(R.id.grms_ystatus);
        TextView grmsZStatusTv = (TextView) groupView.findViewById(R.id.grms_zstatus);
        for(GroupItemInfo groupItemInfo : groupItemInfosGrms) {
          int x_index = (groupItemInfo.getParaIndex() - 1) % 3;
          String value = UnitSettings.convertToStringAcceleration(groupItemInfo.getValue());
          boolean isEmpty = TextUtils.isEmpty(groupItemInfo.getValue());

          if(x_index == 0) {
            LogUtils.d(TAG, "rmsXStatus = " + value + ",");
            if(!isEmpty) {
              grmsXStatusTv.setText(value + ",");
            }
          } else if(x_index == 1) {
            LogUtils.d(TAG, "rmsYStatus = " + value + ",");
            if(!isEmpty) {
              grmsYStatusTv.setText(value + ",");
            }
          } else if(x_index == 2) {
            LogUtils.d(TAG, "rmsZStatus = " + value + ",");
            if(!isEmpty) {
              grmsZStatusTv.setText(value + ",");
            }
          }
        }
      }
    }

    // Fed by key 28. Each axis is marked with the measured string rather than a value, and only
    // when that item carries a non-empty statistics list.
    if (trFft.getVisibility() == View.VISIBLE) {
      CheckBox cbFft = (CheckBox) groupView.findViewById(R.id.cb_fft);
      cbFft.setChecked(true);
      GroupInfo groupInfoFft = integerGroupInfoHashMapFft == null? null: integerGroupInfoHashMapFft.get(groupId);
      ArrayList<GroupItemInfo> groupItemInfosFft = groupInfoFft == null? null: groupInfoFft.getParaIndex();
      if(groupItemInfosFft != null && !groupItemInfosFft.isEmpty()) {
        TextView fftXStatusTv = (TextView) groupView.findViewById(R.id.fft_xstatus);
        TextView fftYStatusTv = (TextView) groupView.findViewById(R.id.fft_ystatus);
        TextView fftZStatusTv = (TextView) groupView.findViewById(R.id.fft_zstatus);
        for(GroupItemInfo groupItemInfo : groupItemInfosFft) {
          List<Pro3200Response.Statistics> statisticsList = groupItemInfo.getStatisticses();
          if(statisticsList != null && !statisticsList.isEmpty()) {
            int x_index = (groupItemInfo.getParaIndex() - 1) % 3;
            if(x_index == 0) {
              fftXStatusTv.setText(R.string.layout_vibration_measurement_measured);
            } else if(x_index == 1) {
              fftYStatusTv.setText(R.string.layout_vibration_measurement_measured);
            } else if(x_index == 2) {
              fftZStatusTv.setText(R.string.layout_vibration_measurement_measured);
            }
          }
        }

        // The view icon appears once the group has any items, even if no axis got statistics, and
        // it opens the chart screen with the whole GroupInfo and the title "FFT".
        ImageView fftSeeImg = (ImageView) groupView.findViewById(R.id.fft_see);
        fftSeeImg.setVisibility(View.VISIBLE);
        // The local copy is final so the anonymous listener can capture it.
        final GroupInfo groupInfo = groupInfoFft;
        fftSeeImg.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            Intent intent = new Intent(VibrationMeasurementActivity.this, VibrFFTRTMActivity.class);
            intent.putExtra("Key_TitleName", "FFT");
            IntentData.putExtra(intent, "KEY_MEASURED_GROUP_FFT_INFO", groupInfo);
            UIUtils.startActivity(mContext, intent);
          }
        });
      }
    }

    // Key 30 feeds this row; it works like the FFT block but with its own cells and icon.
    if(trAcceleratedFft.getVisibility() == View.VISIBLE) {
      CheckBox cbAcceleratedFft = (CheckBox) groupView.findViewById(R.id.cb_accelerated_fft);
      cbAcceleratedFft.setChecked(true);
      GroupInfo groupInfoAccelerateFFT = integerGroupInfoHashMapAccelerateFFT == null? null: integerGroupInfoHashMapAccelerateFFT.get(groupId);
      ArrayList<GroupItemInfo> groupItemInfosAccelerateFft = groupInfoAccelerateFFT == null? null: groupInfoAccelerateFFT.getParaIndex();
      if(groupItemInfosAccelerateFft != null && !groupItemInfosAccelerateFft.isEmpty()) {
        TextView accelerateFftXStatusTv = (TextView) groupView.findViewById(R.id.accelerated_fft_xstatus);
        TextView accelerateFftYStatusTv = (TextView) groupView.findViewById(R.id.accelerated_fft_ystatus);
        TextView accelerateFftZStatusTv = (TextView) groupView.findViewById(R.id.accelerated_fft_zstatus);
        for(GroupItemInfo groupItemInfo : groupItemInfosAccelerateFft) {
          List<Pro3200Response.Statistics> statisticsList = groupItemInfo.getStatisticses();
          if(statisticsList != null && !statisticsList.isEmpty()) {
            int x_index = (groupItemInfo.getParaIndex() - 1) % 3;
            if(x_index == 0) {
              accelerateFftXStatusTv.setText(R.string.layout_vibration_measurement_measured);
            } else if(x_index == 1) {
              accelerateFftYStatusTv.setText(R.string.layout_vibration_measurement_measured);
            } else if(x_index == 2) {
              accelerateFftZStatusTv.setText(R.string.layout_vibration_measurement_measured);
            }
          }
        }

        ImageView accelerateFftSeeImg = (ImageView) groupView.findViewById(R.id.accelerated_fft_see);
        accelerateFftSeeImg.setVisibility(View.VISIBLE);
        final GroupInfo groupInfo = groupInfoAccelerateFFT;
        accelerateFftSeeImg.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            Intent intent = new Intent(VibrationMeasurementActivity.this, VibrFFTRTMActivity.class);
            // The chart title comes from a string resource here, while the other FFT block passes
            // the literal "FFT".
            intent.putExtra("Key_TitleName", CommonUtils.getString(R.string.vibrtion_real_time_chart_accelefft_title));
            IntentData.putExtra(intent, "KEY_MEASURED_GROUP_FFT_INFO", groupInfo);
            UIUtils.startActivity(mContext, intent);
          }
        });
      }
    }

    // Key 27 feeds this row. The raw value string is shown as is, with no unit conversion,
    // followed by a comma.
    if (trKur.getVisibility() == View.VISIBLE) {
      CheckBox cbKur = (CheckBox) groupView.findViewById(R.id.cb_kur);
      cbKur.setChecked(true);
      GroupInfo groupInfoKur = integerGroupInfoHashMapKur == null? null: integerGroupInfoHashMapKur.get(groupId);
      ArrayList<GroupItemInfo> groupItemInfosKur = groupInfoKur == null? null: groupInfoKur.getParaIndex();
      if(groupItemInfosKur != null && !groupItemInfosKur.isEmpty()) {
        TextView kurXStatusTv = (TextView) groupView.findViewById(R.id.kurtosis_xstatus);
        TextView kurYStatusTv = (TextView) groupView.findViewById(R.id.kurtosis_ystatus);
        TextView kurZStatusTv = (TextView) groupView.findViewById(R.id.kurtosis_zstatus);
        for(GroupItemInfo groupItemInfo : groupItemInfosKur) {
          int x_index = (groupItemInfo.getParaIndex() - 1) % 3;
          boolean isEmpty = TextUtils.isEmpty(groupItemInfo.getValue());

          if(x_index == 0) {
            if(!isEmpty) {
              kurXStatusTv.setText(groupItemInfo.getValue() + ",");
            }
          } else if(x_index == 1) {
            if(!isEmpty) {
              kurYStatusTv.setText(groupItemInfo.getValue() + ",");
            }
          } else if(x_index == 2) {
            if(!isEmpty) {
              kurZStatusTv.setText(groupItemInfo.getValue() + ",");
            }
          }
        }
      }
    }

    // Key 37 feeds this row.
    if (trDisplacement.getVisibility() == View.VISIBLE) {
      CheckBox cbDisplacement = (CheckBox) groupView.findViewById(R.id.cb_displacement);
      cbDisplacement.setChecked(true);
      GroupInfo groupInfoDisplacement = integerGroupInfoHashMapDisplacement == null? null: integerGroupInfoHashMapDisplacement.get(groupId);
      ArrayList<GroupItemInfo> groupItemInfosDisplacement = groupInfoDisplacement == null? null: groupInfoDisplacement.getParaIndex();
      if(groupItemInfosDisplacement != null && !groupItemInfosDisplacement.isEmpty()) {
        TextView displacementXStatusTv = (TextView) groupView.findViewById(R.id.displacement_xstatus);
        TextView displacementYStatusTv = (TextView) groupView.findViewById(R.id.displacement_ystatus);
        TextView displacementZStatusTv = (TextView) groupView.findViewById(R.id.displacement_zstatus);
        for(GroupItemInfo groupItemInfo : groupItemInfosDisplacement) {
          // Uses the three-argument overload of the ERMS formatter, unlike the RMS block's
          // one-argument call.
          String value = UnitSettings.convertToStringERMS(groupItemInfo.getValue(), 0, 4);
          int x_index = (groupItemInfo.getParaIndex() - 1) % 3;
          boolean isEmpty = TextUtils.isEmpty(groupItemInfo.getValue());

          if(x_index == 0) {
            if(!isEmpty) {
              displacementXStatusTv.setText(value + ",");
            }
          } else if(x_index == 1) {
            if(!isEmpty) {
              displacementYStatusTv.setText(value + ",");
            }
          } else if(x_index == 2) {
            if(!isEmpty) {
              displacementZStatusTv.setText(value + ",");
            }
          }
        }
      }
    }

    // Raw data and health both read from key 112. The health row is hidden whenever this block
    // runs, yet its cells are still filled below and show only if the row is made visible again.
    if (trRawData.getVisibility() == View.VISIBLE || trHealth.getVisibility() == View.VISIBLE) {
      trHealth.setVisibility(View.GONE);
      CheckBox cbRawData = (CheckBox) groupView.findViewById(R.id.cb_raw_data);
      cbRawData.setChecked(true);
      CheckBox cbHealth = (CheckBox) groupView.findViewById(R.id.cb_health);
      cbHealth.setChecked(true);
      // Both checkboxes are ticked before the data lookup, so they are checked even when key 112
      // has no entry for this group.
      GroupInfo groupInfoHealth = integerGroupInfoHashMapHealth == null? null: integerGroupInfoHashMapHealth.get(groupId);
      ArrayList<GroupItemInfo> groupItemInfosHealth = groupInfoHealth == null? null: groupInfoHealth.getParaIndex();
      if(groupItemInfosHealth != null && !groupItemInfosHealth.isEmpty()) {
        TextView rawDataXStatusTv = (TextView) groupView.findViewById(R.id.raw_data_xstatus);
        TextView rawDataYStatusTv = (TextView) groupView.findViewById(R.id.raw_data_ystatus);
        TextView rawDataZStatusTv = (TextView) groupView.findViewById(R.id.raw_data_zstatus);
        TextView healthXStatusTv = (TextView) groupView.findViewById(R.id.health_xstatus);
        TextView healthYStatusTv = (TextView) groupView.findViewById(R.id.health_ystatus);
        TextView healthZStatusTv = (TextView) groupView.findViewById(R.id.health_zstatus);
        for(GroupItemInfo groupItemInfo : groupItemInfosHealth) {
          int x_index = (groupItemInfo.getParaIndex() - 1) % 3;
          // Raw data counts as present only if the uncompressed value is non-empty.
          boolean rawIsEmpty = TextUtils.isEmpty(CommonUtils.uncompress(groupItemInfo.getValue()));
          boolean healthIsEmpty = TextUtils.isEmpty(groupItemInfo.getPmsDiagnosis());
          boolean diag = TextUtils.isEmpty(groupItemInfo.getEhiDiagnosis());

          // Defaults to the X cells and switches only for 1 or 2, so unlike the other blocks a
          // remainder of -1 falls through to X here.
          TextView rawDataStatusTv = rawDataXStatusTv ;
          TextView healthStatusTv = healthXStatusTv;
          if(x_index == 1) {
            rawDataStatusTv = rawDataYStatusTv;
            healthStatusTv = healthYStatusTv;
          }else if(x_index == 2) {
            rawDataStatusTv = rawDataZStatusTv;
            healthStatusTv = healthZStatusTv;
          }

          if(!rawIsEmpty) {
            rawDataStatusTv.setText(R.string.layout_vibration_measurement_measured);
          }
          // An EHI diagnosis text wins. Failing that, a non-empty PMS diagnosis shows the invalid
          // string. With both empty the cell is left unchanged.
          if (!diag) {
            healthStatusTv.setText(groupItemInfo.getEhiDiagnosis() + ",");
          } else if(!healthIsEmpty) {
            healthStatusTv.setText(R.string.layout_vibration_measurement_invalid);
          }
        }
      }
    }

  }

  /**
   * Receives DEMeasureActivity results; request code 1 matches the launch in each card's listener.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    LogUtils.d(TAG,"onActivityResult requestCode = " + requestCode + ",resultCode = " + resultCode);
    if (requestCode == 1) {
      // Results without data or without a KEY_GROUP_INFO payload, such as a cancelled measurement,
      // are ignored.
      if (data != null && IntentData.getExtra(data,"KEY_GROUP_INFO") != null) {
        MeasureGroup measureGroup = (MeasureGroup) IntentData.getExtra(data,"KEY_GROUP_INFO");
        // viewGroups is filled only by updateGroups, which also creates buttons, so buttons is
        // non-null whenever this loop body runs.
        for (View view : viewGroups) {
          // Tags are stored as groupId + "" strings, so the ID is turned into a String before
          // comparing.
          if (view.getTag().equals(measureGroup.groupId + "")) {
            measureGroupList.measureGroups.put(measureGroup.groupId, measureGroup);
            // 更新UI,刷新按钮
            updateViewGroup(measureGroup.integerHashMapHashMap, view, measureGroup.groupId);
            //按钮删除
            if (buttons.size() > 0) {
              // The returned group's own button is dropped from the pending list.
              // The bottom button then starts the next group in display order.
              buttons.remove(view.findViewById(R.id.start_measure_btn));
            }
            // After any group returns, the bottom button's label switches to the next-step text
            // even if other groups are still pending.
            mBT_SignalMeasureCompleted.setText(CommonUtils.getString(R.string.diagnosis_next));

          }
        }
      }
    }
  }

  /**
   * Rebuilds every card from the presenter's group collection. A null collection only reveals the
   * disconnect message and leaves groups, buttons and any existing cards as they were.
   */
  @Override
  public void updateGroups(Collection<GroupInfo> groupInfoCollection) {
    LogUtils.d(TAG, "groupInfos = " + groupInfoCollection);
    if(groupInfoCollection != null ) {
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
      // Old cards and their tags are dropped, and buttons is recreated below, so a repeated call
      // replaces the cards; measureGroupList is not reset and keeps earlier results.
      mLL_container.removeAllViews();
      viewGroups.clear();
      // 给数据排序，保证按顺序显示
      Iterator<GroupInfo> iterator = groupInfoCollection.iterator();
      List<GroupInfo> groupInfos = new ArrayList<>();
      while (iterator.hasNext()) {
        GroupInfo groupInfo = iterator.next();
        groupInfos.add(groupInfo);
      }
      // Sorting uses GroupInfo's own ordering, so the first two groups in that order get the cards
      // regardless of the collection's iteration order.
      Collections.sort(groupInfos);
      // Counted over all received groups before the two-card cap; onClick relies on this for its
      // more-than-two branch.
      groups = groupInfos.size();
      LogUtils.d("VibrationMeasurementActivity", "groups = " + groups);
      buttons = new ArrayList<Button>(groupInfos.size());

      // 最多显示两组
      for(int groudId=0 ;groudId < groupInfos.size() && groudId <= 1; groudId++) {
        final GroupInfo groupInfo = groupInfos.get(groudId);
        final ArrayList<GroupItemInfo> groupItemInfos = groupInfo.getParaIndex();
        final View groupView = View.inflate(VibrationMeasurementActivity.this, R.layout.layout_vibr_measure_item, null);
        final Button btnStartMeasure = (Button) groupView.findViewById(R.id.start_measure_btn);
        // 自定义结构体
        final MeasureGroup measureGroup = new MeasureGroup();
        measureGroup.groupId = groupInfo.getGroupID();
        measureGroup.paraIndexs = groupItemInfos;
        // Added in display order, so index 0 in buttons is always the earliest pending card.
        buttons.add(btnStartMeasure);
        final int finalGroudId = groudId;
        btnStartMeasure.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            LogUtils.d(TAG,"onclick btnStartMeasure");
            measureGroup.measureTime = System.currentTimeMillis();
            Intent intent = new Intent(VibrationMeasurementActivity.this, DEMeasureActivity.class);
            IntentData.putExtra(intent, "KEY_GROUP_INFO", measureGroup);
            String groupName = "";
            LogUtils.d(TAG, "groudId = " + finalGroudId);
            if(finalGroudId == 0) {
              groupName = CommonUtils.getString(R.string.layout_de_first_group_measurement);
            }else if(finalGroudId == 1) {
              groupName = CommonUtils.getString(R.string.layout_de_second_group_measurement);
            }else {
              groupName = String.format(CommonUtils.getString(R.string.layout_de_measurement), String.valueOf(finalGroudId + 1));
            }
            intent.putExtra("KEY_GROUP_NAME", groupName);
            intent.putExtra("KEY_DEVICE_INFO",measureGroupList.deviceInfo);
            // Request code 1 is the only one onActivityResult handles.
            UIUtils.startActivityForResult(mContext, intent, 1);

          }
        });
        // The tag is what onActivityResult compares against the returned groupId.
        groupView.setTag(groupInfo.getGroupID()+"");
        // 第几组 groupId
        LogUtils.d(TAG, finalGroudId + ")  groupInfo.getGroupID() = " + groupInfo.getGroupID());

        TextView txtGroup = (TextView) groupView.findViewById(R.id.txt_group);
        if(finalGroudId == 0) {
          txtGroup.setText(CommonUtils.getString(R.string.layout_vibration_measurement_first_group));
        }else if(finalGroudId == 1) {
          txtGroup.setText(CommonUtils.getString(R.string.layout_vibration_measurement_second_group));
        }else {
          txtGroup.setText(String.format(CommonUtils.getString(R.string.layout_vibration_measurement_first_group_data), String.valueOf(finalGroudId + 1)));
        }
        TableRow trRms = (TableRow) groupView.findViewById(R.id.tr_rms);
        TableRow trGrms = (TableRow) groupView.findViewById(R.id.tr_grms);
        TableRow trFft = (TableRow) groupView.findViewById(R.id.tr_fft);
        TableRow trAcceleratedFft = (TableRow) groupView.findViewById(R.id.tr_accelerated_fft);
        TableRow trKur = (TableRow) groupView.findViewById(R.id.tr_kur);
        TableRow trDisplacement = (TableRow) groupView.findViewById(R.id.tr_displacement);
        TableRow trRawData = (TableRow) groupView.findViewById(R.id.tr_raw_data);
        TableRow trHealth = (TableRow) groupView.findViewById(R.id.tr_health);
        TextView rmsXStatusTv = (TextView) groupView.findViewById(R.id.rms_xstatus);
        TextView rmsYStatusTv = (TextView) groupView.findViewById(R.id.rms_ystatus);
        TextView rmsZStatusTv = (TextView) groupView.findViewById(R.id.rms_zstatus);
        TextView grmsXStatusTv = (TextView) groupView.findViewById(R.id.grms_xstatus);
        TextView grmsYStatusTv = (TextView) groupView.findViewById(R.id.grms_ystatus);
        TextView grmsZStatusTv = (TextView) groupView.findViewById(R.id.grms_zstatus);
        TextView fftXStatusTv = (TextView) groupView.findViewById(R.id.fft_xstatus);
        TextView fftYStatusTv = (TextView) groupView.findViewById(R.id.fft_ystatus);
        TextView fftZStatusTv = (TextView) groupView.findViewById(R.id.fft_zstatus);
        TextView accelerateFftXStatusTv = (TextView) groupView.findViewById(R.id.accelerated_fft_xstatus);
        TextView accelerateFftYStatusTv = (TextView) groupView.findViewById(R.id.accelerated_fft_ystatus);
        TextView accelerateFftZStatusTv = (TextView) groupView.findViewById(R.id.accelerated_fft_zstatus);
        TextView kurXStatusTv = (TextView) groupView.findViewById(R.id.kurtosis_xstatus);
        TextView kurYStatusTv = (TextView) groupView.findViewById(R.id.kurtosis_ystatus);
        TextView kurZStatusTv = (TextView) groupView.findViewById(R.id.kurtosis_zstatus);
        TextView displacementXStatusTv = (TextView) groupView.findViewById(R.id.displacement_xstatus);
        TextView displacementYStatusTv = (TextView) groupView.findViewById(R.id.displacement_ystatus);
        TextView displacementZStatusTv = (TextView) groupView.findViewById(R.id.displacement_zstatus);
        TextView rawDataXStatusTv = (TextView) groupView.findViewById(R.id.raw_data_xstatus);
        TextView rawDataYStatusTv = (TextView) groupView.findViewById(R.id.raw_data_ystatus);
        TextView rawDataZStatusTv = (TextView) groupView.findViewById(R.id.raw_data_zstatus);
        TextView healthXStatusTv = (TextView) groupView.findViewById(R.id.health_xstatus);
        TextView healthYStatusTv = (TextView) groupView.findViewById(R.id.health_ystatus);
        TextView healthZStatusTv = (TextView) groupView.findViewById(R.id.health_zstatus);

        final LinearLayout measureResultLl = (LinearLayout) groupView.findViewById(R.id.measure_result_ll);
        final LinearLayout statusStart = (LinearLayout) groupView.findViewById(R.id.rms_fft_kur_status);
        LinearLayout statusDisconnection = (LinearLayout) groupView.findViewById(R.id.rms_disconnect);
        // A new card starts in the waiting state: results hidden and the start panel shown.
        measureResultLl.setVisibility(View.GONE);
        statusStart.setVisibility(View.VISIBLE);
        statusDisconnection.setVisibility(View.GONE);
        
        TextView rmsStauts = (TextView) groupView.findViewById(R.id.rms_stauts);
        TextView fftStatus = (TextView) groupView.findViewById(R.id.fft_status);
        TextView kurStatus = (TextView) groupView.findViewById(R.id.kur_status);
        TextView displacementStatus = (TextView) groupView.findViewById(R.id.displacement_status);
        TextView rawDataStatus = (TextView) groupView.findViewById(R.id.raw_data_status);

        // Counts items with an empty value. If every item is empty, the card is shown as
        // disconnected below.
        int count = 0;
        LogUtils.d(TAG,"groupItemInfos.size()="+groupItemInfos.size());

        for(int index = 0; index < groupItemInfos.size(); index++) {
          GroupItemInfo groupItemInfo = groupItemInfos.get(index);

          // Records the paraIndex of the first item as the group's starting index, taken in the
          // item list's order.
          if(index == 0) {
            measureGroup.startParaIndex = groupItemInfo.getParaIndex();
          }

          if(TextUtils.isEmpty(groupItemInfo.getValue())) {
            count++;
          }
          // The RMS cell for this axis is always shown, while every other row's cell appears only
          // when the item supports that measurement.
          int x_index = (groupItemInfo.getParaIndex() - 1) % 3;
          if(x_index == 0) {
            rmsXStatusTv.setVisibility(View.VISIBLE);
          } else if(x_index == 1) {
            rmsYStatusTv.setVisibility(View.VISIBLE);
          } else if(x_index == 2) {
            rmsZStatusTv.setVisibility(View.VISIBLE);
          }

          // Any single item supporting a feature sets the group-level flag, which later decides
          // whether the whole row survives.
          if(groupItemInfo.isSupportAcceleRMS()) {
            measureGroup.isAcceleRMSSupport = true;
            if(x_index == 0) {
              grmsXStatusTv.setVisibility(View.VISIBLE);
            } else if(x_index == 1) {
              grmsYStatusTv.setVisibility(View.VISIBLE);
            } else if(x_index == 2) {
              grmsZStatusTv.setVisibility(View.VISIBLE);
            }
          }
          if(groupItemInfo.isSupportKurtosis()) {
            measureGroup.isKurSupport = true;
            if(x_index == 0) {
              kurXStatusTv.setVisibility(View.VISIBLE);
            } else if(x_index == 1) {
              kurYStatusTv.setVisibility(View.VISIBLE);
            } else if(x_index == 2) {
              kurZStatusTv.setVisibility(View.VISIBLE);
            }
          }

          if(groupItemInfo.isSupportDisplacement()) {
            measureGroup.isDisplacementSupport = true;
            if(x_index == 0) {
              displacementXStatusTv.setVisibility(View.VISIBLE);
            } else if(x_index == 1) {
              displacementYStatusTv.setVisibility(View.VISIBLE);
            } else if(x_index == 2) {
              displacementZStatusTv.setVisibility(View.VISIBLE);
            }
          }

          if(groupItemInfo.isSupportSpeedFFT()) {
            measureGroup.isFFTSupport = true;
            if(x_index == 0) {
              fftXStatusTv.setVisibility(View.VISIBLE);
            } else if(x_index == 1) {
              fftYStatusTv.setVisibility(View.VISIBLE);
            } else if(x_index == 2) {
              fftZStatusTv.setVisibility(View.VISIBLE);
            }
          }

          if(groupItemInfo.isSupportAcceleFFT()) {
            measureGroup.isAcceleFFTSupport = true;
            if(x_index == 0) {
              accelerateFftXStatusTv.setVisibility(View.VISIBLE);
            } else if(x_index == 1) {
              accelerateFftYStatusTv.setVisibility(View.VISIBLE);
            } else if(x_index == 2) {
              accelerateFftZStatusTv.setVisibility(View.VISIBLE);
            }
          }

          if(groupItemInfo.isSupportRawData()) {
            measureGroup.isRawDataSupport = true;
            if(x_index == 0) {
              rawDataXStatusTv.setVisibility(View.VISIBLE);
            } else if(x_index == 1) {
              rawDataYStatusTv.setVisibility(View.VISIBLE);
            } else if(x_index == 2) {
              rawDataZStatusTv.setVisibility(View.VISIBLE);
            }
          }

          if(groupItemInfo.isSupportPMS()) {
            measureGroup.isPMSSupport = true;
            if(x_index == 0) {
              healthXStatusTv.setVisibility(View.VISIBLE);
            } else if(x_index == 1) {
              healthYStatusTv.setVisibility(View.VISIBLE);
            } else if(x_index == 2) {
              healthZStatusTv.setVisibility(View.VISIBLE);
            }
          }
          
        }

        LogUtils.d(TAG,"count="+count);
        // Also true for an empty item list (0 == 0). The button becomes INVISIBLE but stays in
        // buttons, and performClick from the bottom button still runs its listener.
        if (count == groupItemInfos.size()) {
          btnStartMeasure.setVisibility(View.INVISIBLE);
          measureResultLl.setVisibility(View.GONE);
          statusStart.setVisibility(View.GONE);
          statusDisconnection.setVisibility(View.VISIBLE);
        }

        // Device type 1 keeps the kurtosis, raw-data and health rows only when some item supports
        // them; any other type always drops all three.
        if (deviceType == 1) {
          if(!measureGroup.isKurSupport) {
            trKur.setVisibility(View.GONE);
            kurStatus.setVisibility(View.GONE);
          }
          if(!measureGroup.isRawDataSupport) {
            trRawData.setVisibility(View.GONE);
            rawDataStatus.setVisibility(View.GONE);
          }
          if(!measureGroup.isPMSSupport) {
            trHealth.setVisibility(View.GONE);
          }
        } else {
          trKur.setVisibility(View.GONE);
          kurStatus.setVisibility(View.GONE);
          trRawData.setVisibility(View.GONE);
          trHealth.setVisibility(View.GONE);
          rawDataStatus.setVisibility(View.GONE);
        }

        // Unlike the rows above, the FFT, acceleration FFT, acceleration RMS and displacement rows
        // are pruned by support alone, for every device type.
        if(!measureGroup.isFFTSupport) {
          trFft.setVisibility(View.GONE);
        }

        if(!measureGroup.isAcceleFFTSupport) {
          trAcceleratedFft.setVisibility(View.GONE);
        }

        // One waiting-panel label covers both FFT kinds, so it is hidden only when neither is
        // supported.
        if(!measureGroup.isFFTSupport && !measureGroup.isAcceleFFTSupport) {
          fftStatus.setVisibility(View.GONE);
        }

        if(!measureGroup.isAcceleRMSSupport) {
          trGrms.setVisibility(View.GONE);
        }

        if(!measureGroup.isDisplacementSupport) {
          trDisplacement.setVisibility(View.GONE);
          displacementStatus.setVisibility(View.GONE);
        }
        
        // Stored before adding to the container, so viewGroups and the container stay in the same
        // order.
        viewGroups.add(groupView);

        // Index -1 appends the card after any already added.
        mLL_container.addView(groupView, -1, layoutParams);
      }
    } else {
      LogUtils.d("VibrationMeasurementActivity", "groupInfos = " + null);
      // groups keeps its previous value, so the bottom button's behaviour is unchanged by a null
      // update.
      showdisconnect.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Both dialog methods hand the presenter's requests to the base class loading dialog.
   */
  @Override public void showProgressDialog() {
    showLoadingDialog();
  }

  @Override public void dismissProgressDialog() {
    dismissLoadingDialog();
  }
}
