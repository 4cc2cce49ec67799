/*
 * Drives one diagnosis detail page: it shows the diagnosis text passed in as fragment arguments,
 * then polls one measurement channel through SingleNetManager and renders its charts and current
 * values in the view. onFragmentResume builds the query commands and starts timer tasks. Replies
 * arrive in onAcceptParaInfoListAck on an EventBus background thread, are grouped by para type and
 * group ID, and are posted to the Handler. There handleMessage checks each reply against the live
 * commands before updating charts. onFragmentPause stops every timer and nulls the commands, so
 * replies that arrive later are dropped. The user's yes/no/watch choice is stored in default
 * SharedPreferences and mirrored back into the radio group.
 */
package com.obbefen.pro3200.mvp.presenter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import com.iom.sdk.app.pro3200.Pro3200Command;
import com.iom.sdk.app.pro3200.Pro3200Response;
import com.iom.sdk.core.SingleNetManager;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.app.SMPApp;
import com.obbefen.pro3200.bean.DiagnosisExceptionType;
import com.obbefen.pro3200.bean.DiagnosisExceptionUserSelectType;
import com.obbefen.pro3200.bean.DiagnosisResult;
import com.obbefen.pro3200.bean.GroupInfo;
import com.obbefen.pro3200.bean.GroupItemInfo;
import com.obbefen.pro3200.bean.MeasureGroup;
import com.obbefen.pro3200.chart.BarChartUtils;
import com.obbefen.pro3200.chart.LineChartUtils;
import com.obbefen.pro3200.mvp.view.DiagnosisModesItemView;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.Constants;
import com.obbefen.pro3200.utils.EventBusUtil;
import com.obbefen.pro3200.utils.LogUtils;
import com.obbefen.pro3200.utils.TimerUtils;
import com.obbefen.pro3200.utils.UnitSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 故障分析模块，频率和振动相关标准的Item
 */
public class DiagnosisModesItemPresenter extends BaseFGPresenter<DiagnosisModesItemView> implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String TAG = "VibrModesRTMItemPresenter";
    /**
     * Message codes for handleMessage. Code 1 carries chart statistics from queries whose
     * statistics_type is not -1. Code 2 carries current values, with arg1 set to the para type and
     * arg2 to the para index of the reply.
     */
    private static final int MSG_TYPE_UPDATE_CHARTINFO = 1;
    private static final int MSG_TYPE_UPDATE_ASIXVALUE = 2;
    private SharedPreferences mDefaultSharedPreferences = null;
    /**
     * Last chart data, keyed first by para type and then by group ID. analysisForUpdateChart
     * stores it even when it is null. A null value makes onFragmentResume try the cached FFT
     * lookup again, and the click handlers clear it for the same reason.
     */
    private HashMap<Integer, HashMap<Integer, GroupInfo>> mTypesArrayMap = null;


    /**
     * onFragmentCreateView sets this from the diagnosis result, and the click handlers change it.
     * onFragmentResume reads it to build mCMD, and the update code reads it to choose the
     * kurtosis-page variants of the view methods.
     */
    private int mCurrentNodeType = 27;                     //当前要处理的分析模块类型，默认是轴承分析
    private DiagnosisResult mDiagnosisResult = null;        //当前故障的分析结果
    private String mDiagnosisRMSValue = "";                 //当前故障的RMS值
    private String mDiagnosisFreqValue = "";                //当前故障的频率值
    /**
     * The channel this page shows, taken from the fragment arguments. Its group ID selects the
     * group in every reply map, and its para index picks the axis. handleMessage and
     * onFragmentResume do nothing while it is null.
     */
    private GroupItemInfo mGroupItemInfo = null;
    /**
     * Statistics query (statistics_type 0) whose replies feed the main chart. The stop methods
     * null it, and handleMessage uses that null to drop stale replies.
     */
    private Pro3200Command.PPQueryParaListCMD mCMD = null;
    private Pro3200Command.PPQueryParaListCMD mKurNoStaticsCMD = null;                 //峭度当前值
    private Pro3200Command.PPQueryParaListCMD mVibrNoStaticsCMD = null;                 //振动当前值
    private SingleNetManager mObbefenPPManager = null;
    /**
     * A non-null value means chart polling is running. startTimerTask refuses to schedule a second
     * task until the stop methods clear this field.
     */
    private TimerTask mTimerTask = null;
    private TimerTask mKurNoStaticTimerTask = null;                 //峭度当前值
    private TimerTask mVibrNoStaticTimerTask = null;                 //振动当前值
    private LineChartUtils mLineChartUtils = null;
    private BarChartUtils mBarChartUtils = null;
    /**
     * Makes sure the "no data" toast is shown only once per run of empty replies.
     * analysisForUpdateChart clears it after a reply with data, so a later empty reply toasts
     * again.
     */
    private boolean isShowNoHistory = false;


    /**
     * 处理图表数据（统计数据）和当前值（非统计数据）两类消息
     */
    @Override
    public void handleMessage(Message msg) {
        // Both message kinds need the view and the channel. Without the channel, the group lookups
        // below cannot be made, so the message is dropped.
        DiagnosisModesItemView vibrModesRTMItemView = getView();
        if (vibrModesRTMItemView == null || mGroupItemInfo == null) {
            return;
        }

        int paraType = 0;
        int paraIndex = 0;
        int result = 0;
        HashMap<Integer, HashMap<Integer, GroupInfo>> typesArrayMap = null;
        switch (msg.what) {
            case MSG_TYPE_UPDATE_CHARTINFO:
                // The stop methods null mCMD and mTimerTask. A chart reply that arrives after
                // polling has stopped therefore ends here unused.
                if (mCMD == null || mTimerTask == null || msg.getData() == null) {
                    break;
                }

                Bundle bundle = msg.getData();
                paraType = bundle.getInt("Key_ParaType");
                paraIndex = bundle.getInt("Key_ParaIndex");
                result = bundle.getInt("Key_Result");

                // Every query's reply comes through the same event, so only a reply whose type and
                // index equal the live command is used. For example, a reply for type 2, index 1
                // is dropped while mCMD asks for type 28, index 1.
                if (mCMD.para_type != paraType || mCMD.para_index != paraIndex) {
                    LogUtils.i(TAG, "error type or ondex, and ignore this data");
                    break;
                }

                // A nonzero result is a protocol error code. It is turned into a toast text, and
                // no chart is touched.
                if (result != 0) {
                    vibrModesRTMItemView.toast(CommonUtils.getProtocolErrResult(result));
                    break;
                }

                // Kurtosis replies only refresh the line chart with the first item of this
                // channel's group. Unlike the FFT branch, they leave the timers running.
                if (mCMD.para_type == 27) {
                    mTypesArrayMap = (HashMap<Integer, HashMap<Integer, GroupInfo>>) msg.obj;
                    if (null != mTypesArrayMap) {
                        HashMap<Integer, GroupInfo> groupInfoHashMap = mTypesArrayMap.get(paraType);
                        if (null != groupInfoHashMap) {
                            GroupInfo groupInfo = groupInfoHashMap.get(mGroupItemInfo.getGroupID());
                            ArrayList<GroupItemInfo> tmpGroupItemInfos = null;
                            if (groupInfo != null) {
                                tmpGroupItemInfos = groupInfo.getParaIndex();
                            }

                            if (tmpGroupItemInfos != null && tmpGroupItemInfos.size() > 0) {
                                GroupItemInfo tmpGroupItemInfo = tmpGroupItemInfos.get(0);

                                float valueRMS = 0.0f;
                                try {
                                    // If the value string fails to parse, valueRMS stays at 0
                                    // while the raw string is still passed to the view.
                                    valueRMS = Float.parseFloat(tmpGroupItemInfo.getValue());
                                } catch (Exception e) {
                                }

                                try {
                                    int paraIndex1 = tmpGroupItemInfo.getParaIndex();
                                    // The axis comes from the item's own para index. Index 1 gives
                                    // (1-1)%3 = 0, which is X; index 5 gives (5-1)%3 = 1, which is
                                    // Y; index 3 gives (3-1)%3 = 2, which is Z.
                                    if ((paraIndex1 - 1) % 3 == 0) {
                                        vibrModesRTMItemView.updateKurtosisXModeChart(mLineChartUtils, tmpGroupItemInfo.getValue(), valueRMS);
                                    } else if ((paraIndex1 - 1) % 3 == 1) {
                                        vibrModesRTMItemView.updateKurtosisYModeChart(mLineChartUtils, tmpGroupItemInfo.getValue(), valueRMS);
                                    } else {
                                        vibrModesRTMItemView.updateKurtosisZModeChart(mLineChartUtils, tmpGroupItemInfo.getValue(), valueRMS);
                                    }
                                } catch (Exception ex) {

                                }
                            }
                        }
                    }
                } else {
                    // Only plain statistics of type 0 are charted here. Any other statistics type
                    // on the live command is logged and ignored.
                    if (mCMD.statistics_type != 0) {
                        LogUtils.i(TAG, "error statistics_type, and ignore this data");
                        break;
                    }
                    // FFT statistics are fetched once. The first accepted reply stops the 20 s
                    // polling started in onFragmentResume, while vibration polling (type 2) keeps
                    // running.
                    stopTimerTaskForNodeFFT();
                    typesArrayMap = (HashMap<Integer, HashMap<Integer, GroupInfo>>) msg.obj;
                    analysisForUpdateChart(vibrModesRTMItemView, typesArrayMap, paraType, paraIndex);
                }
                break;
            case MSG_TYPE_UPDATE_ASIXVALUE:
                // arg1 holds the para type of the reply. Type 2 carries the current vibration
                // values and type 27 the current kurtosis values; other types fall through
                // unhandled.
                if (msg.arg1 == 2) {//振动
                    // The stop methods null both of these fields, so a current value that arrives
                    // after onFragmentPause is ignored.
                    if (mVibrNoStaticTimerTask != null && mVibrNoStaticsCMD != null) {
                        // Current vibration values are shown on the FFT page and on the kurtosis
                        // page, but not on the vibration statistics page (type 2). In type 2 mode
                        // this query is not started.
                        if (mCurrentNodeType == 28 || mCurrentNodeType == 27) {
                            if (mVibrNoStaticsCMD.para_type == msg.arg1
                                    && mVibrNoStaticsCMD.para_index == msg.arg2) {
                                String accelXValue = "";
                                String accelYValue = "";
                                String accelZValue = "";
                                ArrayList<GroupItemInfo> tmpGroupItemInfos = null;
                                // The map is read under para type 2 and then this channel's group
                                // ID. Any missing level leaves all three axis strings empty.
                                HashMap<Integer, HashMap<Integer, GroupInfo>> hashMapHashMap = (HashMap<Integer, HashMap<Integer, GroupInfo>>) msg.obj;
                                if (hashMapHashMap != null) {
                                    int paraType1 = 2;
                                    int groupItemID = mGroupItemInfo.getGroupID();
                                    HashMap<Integer, GroupInfo> groupInfos = hashMapHashMap.get(paraType1);
                                    if (groupInfos != null && groupInfos.get(groupItemID) != null) {
                                        GroupInfo groupInfo = groupInfos.get(groupItemID);
                                        tmpGroupItemInfos = groupInfo.getParaIndex();
                                        if (tmpGroupItemInfos != null && tmpGroupItemInfos.size() != 0) {
                                            // Each item carries its own axis type. The loop keeps
                                            // the last value it sees for each axis, so an axis
                                            // with no item keeps its empty string.
                                            for (GroupItemInfo groupItemInfo : tmpGroupItemInfos) {
                                                int axisType = groupItemInfo.getAxisType();
                                                if (axisType == 0) {    //X
                                                    accelXValue = groupItemInfo.getValue();
                                                } else if (axisType == 1) {//Y
                                                    accelYValue = groupItemInfo.getValue();
                                                } else if (axisType == 2) {//Z
                                                    accelZValue = groupItemInfo.getValue();
                                                }
                                            } //end for each

                                        }
                                    }
                                }
                                //更新XYZ当前值
                                int parseIndex = (msg.arg2 - 1) % 3;
                                // Only the axis of the replied para index is converted and shown.
                                // For example, arg2 = 2 gives (2-1)%3 = 1, so only the Y string
                                // goes to the view and the X and Z strings are not displayed.
                                if (parseIndex == 0) {//X
                                    accelXValue = UnitSettings.convertToStringERMS(accelXValue);
                                    // The kurtosis page has its own slots for the current
                                    // vibration value. mCurrentNodeType therefore picks between
                                    // the two families of view methods.
                                    if (mCurrentNodeType == 27) {
                                        vibrModesRTMItemView.updateVibrtionXValueForKurtosis(accelXValue);
                                    }else{
                                        vibrModesRTMItemView.updateVibrtionXValue(accelXValue);
                                    }
                                } else if (parseIndex == 1) {//Y
                                    accelYValue = UnitSettings.convertToStringERMS(accelYValue);
                                    if (mCurrentNodeType == 27) {
                                        vibrModesRTMItemView.updateVibrtionYValueForKurtosis(accelYValue);
                                    }else {
                                        vibrModesRTMItemView.updateVibrtionYValue(accelYValue);
                                    }
                                } else {//Z
                                    accelZValue = UnitSettings.convertToStringERMS(accelZValue);
                                    if (mCurrentNodeType == 27) {
                                        vibrModesRTMItemView.updateVibrtionZValueForKurtosis(accelZValue);
                                    }else {
                                        vibrModesRTMItemView.updateVibrtionZValue(accelZValue);
                                    }
                                }
                            }
                        }
                    }
                } else if (msg.arg1 == 27) {
                    // Current kurtosis values are handled only on the kurtosis page. The reply
                    // must match the live kurtosis command's type and index, in the same way chart
                    // replies are matched against mCMD.
                    if (mKurNoStaticTimerTask != null && mKurNoStaticsCMD != null) {
                        if (mCurrentNodeType == 27) {
                            if (mKurNoStaticsCMD.para_type == msg.arg1
                                    && mKurNoStaticsCMD.para_index == msg.arg2) {
                                ArrayList<GroupItemInfo> tmpGroupItemInfos = null;
                                HashMap<Integer, HashMap<Integer, GroupInfo>> hashMapHashMap = (HashMap<Integer, HashMap<Integer, GroupInfo>>) msg.obj;
                                if (hashMapHashMap != null) {
                                    int paraType1 = 27;
                                    HashMap<Integer, GroupInfo> groupInfos = hashMapHashMap.get(paraType1);
                                    if (groupInfos != null) {
                                        GroupInfo groupInfo = groupInfos.get(mGroupItemInfo.getGroupID());
                                        if (groupInfo != null) {
                                            tmpGroupItemInfos = groupInfo.getParaIndex();
                                        }

                                        if (tmpGroupItemInfos != null && tmpGroupItemInfos.size() > 0) {
                                            GroupItemInfo tmpGroupItemInfo = tmpGroupItemInfos.get(0);

                                            float valueRMS = 0.0f;
                                            try {
                                                valueRMS = Float.parseFloat(tmpGroupItemInfo.getValue());
                                            } catch (Exception e) {

                                            }

                                            try {
                                                // Here the axis follows the reply's para index in
                                                // arg2, not the item's own index as in the chart
                                                // branch above.
                                                if ((msg.arg2 - 1) % 3 == 0) {
                                                    vibrModesRTMItemView.updateKurtosisXModeChart(mLineChartUtils, tmpGroupItemInfo.getValue(), valueRMS);
                                                } else if ((msg.arg2 - 1) % 3 == 1) {
                                                    vibrModesRTMItemView.updateKurtosisYModeChart(mLineChartUtils, tmpGroupItemInfo.getValue(), valueRMS);
                                                } else {
                                                    vibrModesRTMItemView.updateKurtosisZModeChart(mLineChartUtils, tmpGroupItemInfo.getValue(), valueRMS);
                                                }
                                            } catch (Exception ex) {

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
                break;
        }
    }

    /**
     * Walks the map by para type and then by this channel's group ID. A missing level, or a group
     * whose items all lack statistics, falls back to resetUiForNoData; otherwise the chart is
     * rebuilt. A failure while building is printed and swallowed, and the toast flag is cleared in
     * either case.
     */
    private void analysisForUpdateChart(DiagnosisModesItemView itemView, HashMap<Integer, HashMap<Integer, GroupInfo>> typesArrayMap, int paraType, int paraIndex) {
        // The map is stored before the checks, so a null reply also resets mTypesArrayMap to null.
        // The next onFragmentResume will then look for cached FFT data again.
        mTypesArrayMap = typesArrayMap;
        if (mTypesArrayMap == null) {
            resetUiForNoData(itemView, paraType, paraIndex);
            return;
        }

        HashMap<Integer, GroupInfo> groupInfoHashMap = mTypesArrayMap.get(paraType);
        if (groupInfoHashMap == null) {
            resetUiForNoData(itemView, paraType, paraIndex);
            return;
        }

        int groupID = mGroupItemInfo.getGroupID();
        GroupInfo groupInfo = groupInfoHashMap.get(groupID);
        if (groupInfo == null || isEmpty(groupInfo.getParaIndex())) {
            resetUiForNoData(itemView, paraType, paraIndex);
            return;
        }

        try {
            updateUiForNewDatas(itemView, groupInfo, paraType, paraIndex);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        isShowNoHistory = false;
    }
    /**
     * Picks a reset call by axis, computed as (paraIndex-1)%3, and by para type. For velocity and
     * acceleration FFT, the kurtosis page has its own reset variants. Para types other than 2, 27,
     * 28 and 30 reset nothing, but may still toast.
     */
    private void resetUiForNoData(DiagnosisModesItemView itemView, int paraType, int paraIndex) {
        LogUtils.i(TAG, "reset ui for no data");
        // Java's remainder keeps the sign, so a paraIndex of 0 gives -1. That value falls into the
        // default branch and is treated as Z.
        switch ((paraIndex - 1) % 3) {
            case 0://X
                switch (paraType) {
                    case 2://振动
                        itemView.resetToVibrationXMode();
                        break;
                    case 28://速度FFT
                    case 30://加速度FFT
                        if (paraType == 28) {//速度FFT 重置
                            if (mCurrentNodeType == 27) {
                                itemView.resetToKurtosisXModeUseSpeedFFT();
                            } else {
                                itemView.resetToSpeedFFTXMode();
                            }
                        } else {//加速度FFT 重置
                            if (mCurrentNodeType == 27) {
                                itemView.resetToKurtosisXModeUseAcceleFFT();
                            } else {
                                itemView.resetToAcceleFFTXMode();
                            }
                        }
                        break;
                    case 27://峭度值
                        itemView.resetToKurtosisXMode();
                        break;
                }
                break;
            case 1://Y
                switch (paraType) {
                    case 2://振动
                        itemView.resetToVibrationYMode();
                        break;
                    case 28://速度FFT
                    case 30://加速度FFT
                        if (paraType == 28) {//速度FFT 重置
                            if (mCurrentNodeType == 27) {
                                itemView.resetToKurtosisYModeUseSpeedFFT();
                            } else {
                                itemView.resetToSpeedFFTYMode();
                            }
                        } else {//加速度FFT 重置
                            if (mCurrentNodeType == 27) {
                                itemView.resetToKurtosisYModeUseAcceleFFT();
                            } else {
                                itemView.resetToAcceleFFTYMode();
                            }
                        }
                        break;
                    case 27://峭度值
                        itemView.resetToKurtosisYMode();
                        break;
                }
                break;
            default://Z
                switch (paraType) {
                    case 2://振动
                        itemView.resetToVibrationZMode();
                        break;
                    case 28://速度FFT
                    case 30://加速度FFT
                        if (paraType == 28) {//速度FFT 重置
                            if (mCurrentNodeType == 27) {
                                itemView.resetToKurtosisZModeUseSpeedFFT();
                            } else {
                                itemView.resetToSpeedFFTZMode();
                            }
                        } else {//加速度FFT 重置
                            if (mCurrentNodeType == 27) {
                                itemView.resetToKurtosisZModeUseAcceleFFT();
                            } else {
                                itemView.resetToAcceleFFTZMode();
                            }
                        }
                        break;
                    case 27://峭度值
                        itemView.resetToKurtosisZMode();
                        break;
                }
                break;
        }


        // Empty kurtosis data never toasts. For the other types, the toast is shown once, until a
        // reply with data clears isShowNoHistory.
        if (!isShowNoHistory && paraType != 27) {
            isShowNoHistory = true;
            itemView.toast(CommonUtils.getString(R.string.empty_view_no_data_hint));
        }


    }

    /**
     * 2：振动波形
     * 28：速度FFT
     * 30：加速度FFT
     * 27：峭度
     */

    private void updateUiForNewDatas(DiagnosisModesItemView itemView, GroupInfo groupInfo, int nodeID, int paraIndex) throws Exception {
        LogUtils.i(TAG, "update ui for new data");
        switch (nodeID) {
            case 2://振动波形
                //先是波形图数据，然后再是RMS值
                GroupItemInfo groupItemInfo1 = groupInfo.getParaIndex().get(0);
                String accelXValue = "";
                String accelYValue = "";
                String accelZValue = "";

                List<Pro3200Response.Statistics> statisticsList2 = groupItemInfo1.getStatisticses();
                List<double[]> yDataSetList2 = new ArrayList<>();
                List<Integer> colorList2 = new ArrayList<>();
                List<String> titleList2 = new ArrayList<>();
                // min and max start at opposite extremes, so the first statistic replaces both.
                // index is the write position in yData2.
                int index = 0;
                double max = -Double.MAX_VALUE;
                double min = Double.MAX_VALUE;
                double temp;
                if (statisticsList2 != null && statisticsList2.size() > 0) {
                    double[] yData2 = new double[statisticsList2.size()];
                    for (Pro3200Response.Statistics statistics : statisticsList2) {
                        // Each point is converted through UnitSettings before min and max are
                        // tracked, so the axis range matches the numbers in the unit the user
                        // sees.
                        temp = UnitSettings.convertToDoubleERMS(statistics.getValue());
                        yData2[index++] = temp;
                        if (temp < min) {
                            min = temp;
                        }
                        if (temp > max) {
                            max = temp;
                        }
                    }
                    yDataSetList2.add(yData2);

                    // Only the string for the item's own axis is filled; the axis also picks the
                    // series colour. Each series gets one empty title, so colours and titles stay
                    // the same length as the single data set.
                    int axisIndex = (groupItemInfo1.getParaIndex() - 1) % 3;
                    if (axisIndex == 0) {//X
                        accelXValue = UnitSettings.convertToStringERMS(groupItemInfo1.getValue());
                        colorList2.add(CommonUtils.getColor(R.color.x_asix_color));
                        titleList2.add("");
                    } else if (axisIndex == 1) {//Y
                        accelYValue = UnitSettings.convertToStringERMS(groupItemInfo1.getValue());
                        colorList2.add(CommonUtils.getColor(R.color.y_asix_color));
                        titleList2.add("");
                    } else {//Z
                        accelZValue = UnitSettings.convertToStringERMS(groupItemInfo1.getValue());
                        colorList2.add(CommonUtils.getColor(R.color.z_asix_color));
                        titleList2.add("");
                    }
                }

                // The chart helper takes plain arrays, so the lists are copied. They hold one
                // entry when statistics exist and are empty otherwise.
                int[] colors = new int[colorList2.size()];
                int i = 0;
                for (Integer color : colorList2) {
                    colors[i++] = color;
                }

                i = 0;
                String titles[] = new String[titleList2.size()];
                for (String title : titleList2) {
                    titles[i++] = title;
                }
                double dyMax;
                double dyMin;
                // The range is widened by 2% on each side, whatever the sign. For example, min 2.0
                // and max 5.0 give 1.96 to 5.1, and min -3.0 gives -3.06, which is still below the
                // data.
                if (min > 0) {
                    dyMin = min * 0.98;
                } else {
                    dyMin = min * 1.02;
                }

                if (max > 0) {
                    dyMax = max * 1.02;
                } else {
                    dyMax = max * 0.98;
                }

                // A flat line of zeros gives 0 to 0, so 0.1 is added to the top to keep the range
                // non-empty. A flat line of 4.0 already gives 3.92 to 4.08.
                if (dyMax == dyMin) {
                    dyMax += 0.1;
                }

                // mLineChartUtils is shared by the vibration case, the kurtosis case and
                // handleMessage. All four setters run each time, so nothing is left over from the
                // previous chart.
                mLineChartUtils.setYMinMax(dyMin, dyMax);
                mLineChartUtils.setYDataSet(yDataSetList2);
                mLineChartUtils.setColors(colors);
                mLineChartUtils.setTitles(titles);

                //更新XYZ图表
                int parseIndex = (paraIndex - 1) % 3;
                // The view slot follows the reply's para index, while the value string above
                // follows the item's own para index. If the two give different axes, the value
                // passed is an empty string.
                if (parseIndex == 0) {//X
                    itemView.updateVibrtionXModeChart(mLineChartUtils, accelXValue);
                } else if (parseIndex == 1) {//Y
                    itemView.updateVibrtionYModeChart(mLineChartUtils, accelYValue);
                } else {//Z
                    itemView.updateVibrtionZModeChart(mLineChartUtils, accelZValue);
                }
                break;
            case 30://加速度FFT
            case 28://速度FFT
                GroupItemInfo accelfftGroupItemInfo = groupInfo.getParaIndex().get(0);

                // The three FFT fields arrive as strings. After CommonUtils.parseInt, each is
                // checked below and replaced when it is zero or negative.
                int fftStart = CommonUtils.parseInt(accelfftGroupItemInfo.getFFT_start());        //得到频率的起始值
                int fftInterval = CommonUtils.parseInt(accelfftGroupItemInfo.getFFT_interval());  //得到频率的分辨率
                int fftLen = CommonUtils.parseInt(accelfftGroupItemInfo.getFFT_number());         //得到频率的长度
                // Fallback values when the reply gives none: start 1 Hz, step 1 and 1100 bins.
                // These keep the division below away from zero and the arrays non-empty.
                if (fftStart <= 0) {
                    fftStart = 1;
                }
                if (fftInterval <= 0) {
                    fftInterval = 1;
                }
                if (fftLen <= 0) {
                    fftLen = 1100;
                }

                // At least ten bins are kept. For example, a reported length of 4 still yields ten
                // bins, labelled from fftStart upward.
                if (fftLen < 10) {
                    fftLen = 10;
                }

                // Bins that no statistic reaches stay at 0.0 in fftDSet, so missing frequencies
                // plot as empty bars.
                double[] fftDSet = new double[fftLen];
                String[] fftXLabels = new String[fftLen];

                int[] modeColor = new int[1];

                // For FFT, the axis colour and the view slot both follow the item's own para index
                // rather than the reply's.
                int axisType = (accelfftGroupItemInfo.getParaIndex() - 1) % 3;

                if (axisType == 0) {//x
                    modeColor[0] = CommonUtils.getColor(R.color.x_asix_color);
                } else if (axisType == 1) {//y
                    modeColor[0] = CommonUtils.getColor(R.color.y_asix_color);
                } else {//z
                    modeColor[0] = CommonUtils.getColor(R.color.z_asix_color);
                }

                // The "standard" revision flag is true only when FFT_revise is exactly "standard".
                // A null or different value leaves it false, which makes acceleration amplitudes
                // get scaled below.
                boolean isStandardScale = accelfftGroupItemInfo.getFFT_revise() == null || !accelfftGroupItemInfo.getFFT_revise().equals("standard") ? false : true;

                index = 0;
                // max restarts at 0, so the y axis always starts at 0 and yMax is never negative.
                // index counts the statistics in arrival order for the labels.
                max = 0.0;
                for (Pro3200Response.Statistics statistics : accelfftGroupItemInfo.getStatisticses()) {
                    int freq = CommonUtils.parseInt(statistics.getPoint());

                    double amplitude;
                    // Velocity amplitudes go through the ERMS conversion and acceleration
                    // amplitudes through the acceleration conversion. Only acceleration is
                    // multiplied by 250 when the data is not on the standard scale.
                    if (nodeID == 28) {
                        amplitude = UnitSettings.convertToDoubleERMS(statistics.getValue());
                    } else {
                        amplitude = UnitSettings.convertToDoubleAcceleration(statistics.getValue());
                        if (!isStandardScale) {
                            amplitude *= 250.0;
                        }
                    }


                    // Labels follow the arrival count, not the frequency. Entry i is always
                    // i*fftInterval+fftStart; for example, with start 2 and step 2, labels read 2,
                    // 4, 6 and so on.
                    if (index < fftLen) {
                        fftXLabels[index] = String.valueOf(index * fftInterval + fftStart);
                    }

                    // The point is mapped to a bin index. With start 2 and step 2, point 10 goes
                    // to (10-2)/2 = 4. Integer division truncates toward zero, so point 1 gives
                    // (1-2)/2 = 0 and also lands in bin 0.
                    freq = (freq - fftStart) / fftInterval;

                    // Points below or past the bin range are dropped. Two points that map to the
                    // same bin keep the later amplitude, but max still counts both.
                    if (freq >= 0 && freq < fftLen) {
                        fftDSet[freq] = amplitude;
                    }

                    if (max < amplitude) {
                        max = amplitude;
                    }
                    index++;
                }

                // Labels past the number of statistics are filled the same way. Every bin is
                // therefore labelled even when the reply had fewer points than fftLen.
                for (; index < fftLen; index++) {
                    fftXLabels[index] = String.valueOf(index * fftInterval + fftStart);
                }

                mBarChartUtils.setColors(modeColor);
                mBarChartUtils.setxMin(0);
                // The x range runs one past the number of bins, and the y range is 2% above the
                // largest amplitude.
                mBarChartUtils.setxMax(fftXLabels.length + 1);
                mBarChartUtils.setyMin(0);
                mBarChartUtils.setyMax(max * 1.02);
                mBarChartUtils.setValues(null);
                mBarChartUtils.addValues(fftDSet);
                mBarChartUtils.setxLabels(fftXLabels);
                // The bar chart has a single series, so it gets one title, which is left null.
                String[] fftTitles = new String[1];
                mBarChartUtils.setTitles(fftTitles);

                //更新状态的图表，峭度有三种情况。
                if (axisType == 0) {//X
                    // On the kurtosis page, FFT results go to its own chart methods; the other
                    // pages use the plain FFT chart methods. Node IDs other than 28 and 30 never
                    // reach this case.
                    if (nodeID == 30) {
                        if (mCurrentNodeType == 27) {
                            itemView.updateKurtosisXModeChartUseAcceleFFT(mBarChartUtils);
                        } else {
                            itemView.updateAcceleFFTXModeChart(mBarChartUtils);
                        }
                    } else if (nodeID == 28) {
                        if (mCurrentNodeType == 27) {
                            itemView.updateKurtosisXModeChartUseSpeedFFT(mBarChartUtils);
                        } else {
                            itemView.updateSpeedFFTXModeChart(mBarChartUtils);
                        }
                    }

                } else if (axisType == 1) {//Y
                    if (nodeID == 30) {
                        if (mCurrentNodeType == 27) {
                            itemView.updateKurtosisYModeChartUseAcceleFFT(mBarChartUtils);
                        } else {
                            itemView.updateAcceleFFTYModeChart(mBarChartUtils);
                        }
                    } else if (nodeID == 28) {
                        if (mCurrentNodeType == 27) {
                            itemView.updateKurtosisYModeChartUseSpeedFFT(mBarChartUtils);
                        } else {
                            itemView.updateSpeedFFTYModeChart(mBarChartUtils);
                        }
                    }

                } else {//Z
                    if (nodeID == 30) {
                        if (mCurrentNodeType == 27) {
                            itemView.updateKurtosisZModeChartUseAcceleFFT(mBarChartUtils);
                        } else {
                            itemView.updateAcceleFFTZModeChart(mBarChartUtils);
                        }
                    } else if (nodeID == 28) {
                        if (mCurrentNodeType == 27) {
                            itemView.updateKurtosisZModeChartUseSpeedFFT(mBarChartUtils);
                        } else {
                            itemView.updateSpeedFFTZModeChart(mBarChartUtils);
                        }
                    }
                }
                break;
            case 27: {//峭度
                // Kurtosis statistics are parsed as plain numbers with CommonUtils.parseDouble,
                // with no UnitSettings conversion, unlike the vibration case. The y range uses the
                // same 2% padding and flat-line rule.
                GroupItemInfo groupItemInfo2 = groupInfo.getParaIndex().get(0);
                List<Pro3200Response.Statistics> statisticsList4 = groupItemInfo2.getStatisticses();
                List<double[]> yDataSetList4 = new ArrayList<>();

                double[] yData4 = new double[statisticsList4.size()];

                // The current value is passed to the view both as its raw string and as a parsed
                // float.
                float curreRMS4 = CommonUtils.parseFloat(groupItemInfo2.getValue());

                int index4 = 0;
                double max4 = -Double.MAX_VALUE;
                double min4 = Double.MAX_VALUE;
                double temp4;
                for (Pro3200Response.Statistics statistics : statisticsList4) {
                    temp4 = CommonUtils.parseDouble(statistics.value);
                    yData4[index4++] = temp4;
                    if (temp4 < min4) {
                        min4 = temp4;
                    }
                    if (temp4 > max4) {
                        max4 = temp4;
                    }
                }
                yDataSetList4.add(yData4);

                int colors4[] = new int[1];

                int parseIndex4 = (paraIndex - 1) % 3;
                if (parseIndex4 == 0) {//X
                    colors4[0] = CommonUtils.getColor(R.color.x_asix_color);
                } else if (parseIndex4 == 1) {//Y
                    colors4[0] = CommonUtils.getColor(R.color.y_asix_color);
                } else {//Z
                    colors4[0] = CommonUtils.getColor(R.color.z_asix_color);
                }

                double dyMax4;
                double dyMin4;
                if (min4 > 0) {
                    dyMin4 = min4 * 0.98;
                } else {
                    dyMin4 = min4 * 1.02;
                }

                if (max4 > 0) {
                    dyMax4 = max4 * 1.02;
                } else {
                    dyMax4 = max4 * 0.98;
                }

                if (dyMax4 == dyMin4) {
                    dyMax4 += 0.1;
                }

                mLineChartUtils.setYMinMax(dyMin4, dyMax4);
                mLineChartUtils.setYDataSet(yDataSetList4);
                mLineChartUtils.setColors(colors4);
                // The kurtosis chart sets titles to null instead of an array of empty titles as in
                // the vibration case. This overwrites whatever titles the shared helper held
                // before.
                mLineChartUtils.setTitles(null);

                if (parseIndex4 == 0) {//X
                    itemView.updateKurtosisXModeChart(mLineChartUtils, groupItemInfo2.getValue(), curreRMS4);
                } else if (parseIndex4 == 1) {//Y
                    itemView.updateKurtosisYModeChart(mLineChartUtils, groupItemInfo2.getValue(), curreRMS4);
                } else {//Z
                    itemView.updateKurtosisZModeChart(mLineChartUtils, groupItemInfo2.getValue(), curreRMS4);
                }
            }
            break;
        }
    }

    /**
     * 保存用户的选择，保存期间不响应自身的偏好变更
     */
    public void updateDebugCheckedInfo(int checkId) {
        DiagnosisModesItemView itemView = getView();
        if (itemView == null) {
            return;
        }

        if (mDefaultSharedPreferences != null) {
            mDefaultSharedPreferences.unregisterOnSharedPreferenceChangeListener(this);

            // The stored value is the ordinal of DiagnosisExceptionUserSelectType, which
            // onSharedPreferenceChanged maps back to a radio id. A checkId that matches no case
            // writes nothing.
            switch (checkId) {
                case R.id.layout_diag_modes_item_yes_cb:
                    mDefaultSharedPreferences.edit().putInt("Key_StartActivityForResult_Value", DiagnosisExceptionUserSelectType.YES.ordinal()).apply();
                    break;
                case R.id.layout_diag_modes_item_no_cb:
                    mDefaultSharedPreferences.edit().putInt("Key_StartActivityForResult_Value", DiagnosisExceptionUserSelectType.NO.ordinal()).apply();
                    break;
                case R.id.layout_diag_modes_item_track_cb:
                    mDefaultSharedPreferences.edit().putInt("Key_StartActivityForResult_Value", DiagnosisExceptionUserSelectType.WATCH.ordinal()).apply();
                    break;
            }

            // Listening resumes only after the edit, so this presenter does not echo its own write
            // back into the radio group. Other listeners on the same preferences are still
            // notified.
            mDefaultSharedPreferences.registerOnSharedPreferenceChangeListener(this);
        }
    }

    /**
     * Switches the page to vibration statistics (type 2). Pausing stops all timers and nulls every
     * command, and clearing mTypesArrayMap lets the rebuild start fresh. Resume then polls type 2
     * only, without any current-value query.
     */
    public void onLeftClick() {
        DiagnosisModesItemView itemView = getView();
        if (itemView == null) {
            return;
        }

        onFragmentPause();
        mCurrentNodeType = 2;
        mTypesArrayMap = null;
        onFragmentResume();
    }

    /**
     * Switches the page to the velocity FFT (type 28), which resume may turn into acceleration
     * FFT. Resume also restarts the current vibration value polling.
     */
    public void onRightClick() {
        DiagnosisModesItemView itemView = getView();
        if (itemView == null) {
            return;
        }

        onFragmentPause();
        mCurrentNodeType = 28;
        mTypesArrayMap = null;
        onFragmentResume();
    }

    @Override
    public void onFragmentCreateView() {
        super.onFragmentCreateView();
        DiagnosisModesItemView itemView = getView();
        if (itemView == null) {
            return;
        }

        // The listener registered here is removed in onFragmentDestoryView, and is briefly removed
        // while updateDebugCheckedInfo writes.
        mDefaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(SMPApp.getContext());
        mDefaultSharedPreferences.registerOnSharedPreferenceChangeListener(this);

        // Both chart helpers are created once per view and reused by every later update. Their
        // axis-unit titles are set here and never changed.
        mLineChartUtils = new LineChartUtils(CommonUtils.getString(R.string.vibrtion_real_time_chart_unit_second_title));
        mBarChartUtils = new BarChartUtils(CommonUtils.getString(R.string.vibrtion_real_time_chart_unit_hz_title));
        // The diagnosis result, its RMS and frequency strings, and the channel all come from
        // fragment arguments. Any of them may be null if the caller left it out.
        mDiagnosisResult = (DiagnosisResult) getArgumentSerializable("KEY_DIAGNOSIS_RESULT");
        mDiagnosisRMSValue = getArgumentString("KEY_RMS_VALUE");
        mDiagnosisFreqValue = getArgumentString("KEY_FREQUENCY");
        mGroupItemInfo = (GroupItemInfo) getArgumentSerializable("Key_GroupItemInfo");
        mObbefenPPManager = SingleNetManager.instance();

        // The loading layout is shown before any data has been requested.
        itemView.showLoadingLayout();

        String diagnosisTitle = "";
        String diagnosisContent = "";
        //轴承异常用峭度，其他异常用速度FFT
        mCurrentNodeType = 28;
        // Without a diagnosis result, the title and content stay empty strings and the page uses
        // the velocity FFT. A bearing exception is the only case that selects the kurtosis page.
        if (mDiagnosisResult != null) {
            if (mDiagnosisResult.getDiagnosisExceptionType() == DiagnosisExceptionType.BEARING_EXCEPTION) {
                mCurrentNodeType = 27;
                diagnosisTitle = CommonUtils.getString(R.string.diagnosis_modes_bearing_diagnosis_text);
                diagnosisContent = CommonUtils.getString(R.string.layout_diagnosis_analysis_bearing_anomaly);
            } else {
                mCurrentNodeType = 28;
                if (mDiagnosisResult.getDiagnosisExceptionType() == DiagnosisExceptionType.UNBALANCED) {
                    diagnosisTitle = CommonUtils.getString(R.string.diagnosis_modes_unbalance_diagnosis_text);
                    diagnosisContent = CommonUtils.getString(R.string.layout_diagnosis_analysis_out_off_balance);
                } else if (mDiagnosisResult.getDiagnosisExceptionType() == DiagnosisExceptionType.NOT_CENTER) {
                    diagnosisTitle = CommonUtils.getString(R.string.diagnosis_modes_unheart_diagnosis_text);
                    diagnosisContent = CommonUtils.getString(R.string.layout_diagnosis_analysis_wrong_heart);
                } else if (mDiagnosisResult.getDiagnosisExceptionType() == DiagnosisExceptionType.BASIC_ANOMALIES) {
                    diagnosisTitle = CommonUtils.getString(R.string.diagnosis_modes_softfeet_diagnosis_text);
                    diagnosisContent = CommonUtils.getString(R.string.layout_diagnosis_analysis_error_or_soft_feet);
                } else {
                    diagnosisTitle = CommonUtils.getString(R.string.diagnosis_modes_partsloose_diagnosis_text);
                    diagnosisContent = CommonUtils.getString(R.string.layout_diagnosis_analysis_parts_loose);
                }
            }
        }
        itemView.updateBasicDiagnosisInfo(diagnosisTitle, diagnosisContent, mDiagnosisRMSValue, mDiagnosisFreqValue);

        if (mGroupItemInfo != null) {
            // The chart titles follow the channel's axis. A para index of 0 gives -1 and takes the
            // combined XYZ titles with no dash name.
            int paraIndex = (mGroupItemInfo.getParaIndex() - 1) % 3;
            if (paraIndex == 0) {
                itemView.updateChartBottomTitle(CommonUtils.getString(R.string.vibrtion_real_time_chart_bottom_x_title),
                        CommonUtils.getString(R.string.vibrtion_real_time_chart_dashname_x_title));
            } else if (paraIndex == 1) {
                itemView.updateChartBottomTitle(CommonUtils.getString(R.string.vibrtion_real_time_chart_bottom_y_title),
                        CommonUtils.getString(R.string.vibrtion_real_time_chart_dashname_y_title));
            } else if (paraIndex == 2) {
                itemView.updateChartBottomTitle(CommonUtils.getString(R.string.vibrtion_real_time_chart_bottom_z_title),
                        CommonUtils.getString(R.string.vibrtion_real_time_chart_dashname_z_title));
            } else {
                itemView.updateChartBottomTitle(CommonUtils.getString(R.string.vibrtion_real_time_chart_bottom_xyz_title),
                        "");
            }
        }

        // Runs the listener once by hand, so the radio group reflects the stored choice when the
        // view is created. A missing key reads as -1.
        onSharedPreferenceChanged(mDefaultSharedPreferences, "Key_StartActivityForResult_Value");
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        DiagnosisModesItemView itemView = getView();
        // Without a view or a channel, nothing is registered or scheduled. A later onFragmentPause
        // still unregisters from the event bus.
        if (itemView == null || mGroupItemInfo == null) {
            return;
        }

        boolean isAcceleType = false;//默认是速度

        // Registration happens on every resume and is paired with the unregister at the start of
        // onFragmentPause, so replies reach this presenter only while it is resumed.
        EventBusUtil.register(this);
        // A fresh statistics command is built on each resume. In type 2 mode, polling starts after
        // 200 ms and repeats every 3 s; the other modes use the branches below.
        mCMD = new Pro3200Command.PPQueryParaListCMD("");
        mCMD.para_index = mGroupItemInfo.getParaIndex();
        mCMD.statistics_type = 0;
        mCMD.para_type = mCurrentNodeType;
        //不平衡，未对中，软脚异常等用FFT；轴承用峭度及FFT
        if (mCMD.para_type == 28) {

            //只支持加速度FFT时改用加速度FFT
            isAcceleType = (mGroupItemInfo.isSupportAcceleFFT() && !mGroupItemInfo.isSupportSpeedFFT()) ? true : false;
            // Falls back to acceleration FFT only when the channel supports acceleration FFT but
            // not velocity FFT.
            if (isAcceleType) {
                mCMD.para_type = 30;
            }

            // Chart data already in hand skips the fetch. Otherwise cached measure-group data is
            // tried first, and only when that lookup fails does polling start immediately and
            // repeat every 20 s until the first reply.
            if (null == mTypesArrayMap) {
                if (!updateChartForFFT(itemView, mGroupItemInfo.getGroupID(), mCMD.para_type, mCMD.para_index)) {
                    startTimerTask(0L, 20 * 1000L);
                }
            }

            //开启振动当前值
            mVibrNoStaticsCMD = new Pro3200Command.PPQueryParaListCMD("");
            mVibrNoStaticsCMD.para_index = mGroupItemInfo.getParaIndex();
            // statistics_type -1 makes onAcceptParaInfoListAck route replies as current values
            // (code 2), which are matched against this command by type and index.
            mVibrNoStaticsCMD.statistics_type = -1;
            mVibrNoStaticsCMD.para_type = 2;
            startVibrNoStaticTimerTask();

        } else if (mCMD.para_type == 2) {
            //振幅统计数据
            startTimerTask(200L, 3 * 1000L);
        } else if (mCMD.para_type == 27) {
            //只支持加速度FFT时改用加速度FFT
            isAcceleType = (mGroupItemInfo.isSupportAcceleFFT() && !mGroupItemInfo.isSupportSpeedFFT()) ? true : false;
            // On the kurtosis page, the chart command asks for an FFT rather than kurtosis
            // statistics. Kurtosis arrives only through the current-value query below.
            if (isAcceleType) {
                mCMD.para_type = 30;
            } else {
                mCMD.para_type = 28;
            }

            if (null == mTypesArrayMap) {
                if (!updateChartForFFT(itemView, mGroupItemInfo.getGroupID(), mCMD.para_type, mCMD.para_index)) {
                    startTimerTask(0L, 20 * 1000L);
                }
            }

            //轴承开启峭度ALL数值
            mKurNoStaticsCMD = new Pro3200Command.PPQueryParaListCMD("");
            // Both current-value queries repeat every 3 s, starting immediately, for the same para
            // index as the chart.
            mKurNoStaticsCMD.para_index = mGroupItemInfo.getParaIndex();
            mKurNoStaticsCMD.statistics_type = -1;
            mKurNoStaticsCMD.para_type = 27;
            startKurNoStaticTimerTask();

            mVibrNoStaticsCMD = new Pro3200Command.PPQueryParaListCMD("");
            mVibrNoStaticsCMD.para_index = mGroupItemInfo.getParaIndex();
            mVibrNoStaticsCMD.statistics_type = -1;
            mVibrNoStaticsCMD.para_type = 2;
            startVibrNoStaticTimerTask();
        }
    }

    @Override
    public void onFragmentPause() {
        // Event bus unregistration comes before the view check, so it happens even when the view
        // is already gone.
        EventBusUtil.unregister(this);
        super.onFragmentPause();
        DiagnosisModesItemView vibrModesRTMItemView = getView();
        if (vibrModesRTMItemView == null) {
            return;
        }

        // Each stop method nulls its command first, which makes handleMessage drop any reply that
        // is still queued.
        stopTimerTask();
        stopKurNoStaticsTimerTask();
        stopVibrNoStaticsTimerTask();
    }

    /**
     * delty is the first delay and time the period, both in milliseconds; for example, (0, 20000)
     * is used for FFT. The task is built from the mCMD instance current at the time of the call.
     */
    private void startTimerTask(long delty, long time) {
        if (mTimerTask != null || mObbefenPPManager == null || mCMD == null) {
            return;
        }
        mTimerTask = new TimerUtils.ProTimerTask(mObbefenPPManager, mCMD);
        TimerUtils.scheduleAtFixedRate(mTimerTask, delty, time);
    }

    /**
     * Unlike stopTimerTaskForNodeFFT, this clears mCMD whatever its type. It is used when the
     * whole page pauses.
     */
    private void stopTimerTask() {
        mCMD = null;
        if (mTimerTask != null) {
            mTimerTask.cancel();
            TimerUtils.purge();
            mTimerTask = null;
        }
    }

    /**
     * Stops chart polling only when the command is an FFT (28 or 30). Vibration statistics (type
     * 2) keep polling every 3 s.
     */
    private void stopTimerTaskForNodeFFT() {
        if (mCMD != null
                && (mCMD.para_type == 28
                || mCMD.para_type == 30)) {
            mCMD = null;
            if (mTimerTask != null) {
                mTimerTask.cancel();
                TimerUtils.purge();
                mTimerTask = null;
            }
        }

    }

    /**
     * The guard stops a second kurtosis task from being scheduled and does nothing until
     * mKurNoStaticsCMD has been built in onFragmentResume.
     */
    private void startKurNoStaticTimerTask() {
        if (mKurNoStaticTimerTask != null || mObbefenPPManager == null || mKurNoStaticsCMD == null) {
            return;
        }
        mKurNoStaticTimerTask = new TimerUtils.ProTimerTask(mObbefenPPManager, mKurNoStaticsCMD);
        TimerUtils.scheduleAtFixedRate(mKurNoStaticTimerTask, 0, 3000);
    }

    /**
     * The command is nulled before the task is cancelled, so a reply already posted to the Handler
     * is ignored.
     */
    private void stopKurNoStaticsTimerTask() {
        mKurNoStaticsCMD = null;
        if (mKurNoStaticTimerTask != null) {
            mKurNoStaticTimerTask.cancel();
            TimerUtils.purge();
            mKurNoStaticTimerTask = null;
        }
    }

    /**
     * The guard stops a second vibration task from being scheduled; it polls every 3 s with no
     * initial delay.
     */
    private void startVibrNoStaticTimerTask() {
        if (mVibrNoStaticTimerTask != null || mObbefenPPManager == null || mVibrNoStaticsCMD == null) {
            return;
        }
        mVibrNoStaticTimerTask = new TimerUtils.ProTimerTask(mObbefenPPManager, mVibrNoStaticsCMD);
        TimerUtils.scheduleAtFixedRate(mVibrNoStaticTimerTask, 0, 3000);
    }

    private void stopVibrNoStaticsTimerTask() {
        mVibrNoStaticsCMD = null;
        if (mVibrNoStaticTimerTask != null) {
            mVibrNoStaticTimerTask.cancel();
            TimerUtils.purge();
            mVibrNoStaticTimerTask = null;
        }
    }

    /**
     * Clearing the field makes onSharedPreferenceChanged ignore any later call, because its
     * instance check then fails.
     */
    private void unRegisterDefaultSharedPreference() {
        if (mDefaultSharedPreferences != null) {
            mDefaultSharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
            mDefaultSharedPreferences = null;
        }
    }

    @Override
    public void onFragmentDestoryView() {
        unRegisterDefaultSharedPreference();
        super.onFragmentDestoryView();
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onAcceptParaInfoListAck(Pro3200Response.PPQueryParaListACK ack) {
        DiagnosisModesItemView vibrModesRTMItemView = getView();
        Handler mHandler = getHandler();
        if (vibrModesRTMItemView == null || mHandler == null) {
            return;
        }

        Pro3200Response.AllParaListInfo allParaListInfo = ack.mAllParaListInfo;
        if (allParaListInfo == null) {
            return;
        }

        // Current-value replies carry the para type and index in arg1 and arg2; they are matched
        // against the current-value commands, not mCMD.
        if (allParaListInfo.statistics_type == -1) {//当前值特殊处理
            HashMap<Integer, HashMap<Integer, GroupInfo>> typesArrayMap;
            typesArrayMap = CommonUtils.formatParasByGroup(allParaListInfo, false);

            Message mgs = mHandler.obtainMessage();
            mgs.what = MSG_TYPE_UPDATE_ASIXVALUE;
            mgs.obj = typesArrayMap;
            mgs.arg1 = allParaListInfo.para_type;
            mgs.arg2 = allParaListInfo.para_index;
            mgs.sendToTarget();

        } else {
            HashMap<Integer, HashMap<Integer, GroupInfo>> typesArrayMap;
            typesArrayMap = CommonUtils.formatParasByGroup(allParaListInfo, false);

            Message mgs = mHandler.obtainMessage();
            mgs.what = MSG_TYPE_UPDATE_CHARTINFO;
            mgs.obj = typesArrayMap;
            Bundle bundle = new Bundle();
            bundle.putInt("Key_ParaType", allParaListInfo.para_type);
            bundle.putInt("Key_ParaIndex", allParaListInfo.para_index);
            bundle.putInt("Key_Result", allParaListInfo.result);
            mgs.setData(bundle);
            mgs.sendToTarget();
        }
    }

    /**
     * Returns true when the list is null or empty, or when no item has any statistics. For
     * example, two items where only the second has points return false, though updateUiForNewDatas
     * reads only the first.
     */
    private boolean isEmpty(ArrayList<GroupItemInfo> statisticsList) {
        if (statisticsList == null || statisticsList.isEmpty()) {
            return true;
        }

        for (GroupItemInfo info : statisticsList) {
            if (info.getStatisticses() != null && !info.getStatisticses().isEmpty()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Builds chart data from the measure groups already loaded in Constants instead of querying
     * the device. It returns true once an item matching the group, type and index is found, even
     * if that item has no statistics. In that case analysisForUpdateChart shows the no-data state
     * and no polling starts.
     */
    private boolean updateChartForFFT(DiagnosisModesItemView view, int groupID, int paraType, int paraIndex) {
        if (Constants.measureGroupList == null || Constants.measureGroupList.measureGroups == null) {
            return false;
        }

        // The group is looked up by group ID. Its map is keyed by para type and then by group ID
        // again, the same shape that handleMessage receives.
        MeasureGroup group = Constants.measureGroupList.measureGroups.get(groupID);
        if (group == null || group.integerHashMapHashMap == null) {
            return false;
        }
        HashMap<Integer, GroupInfo> integerGroupInfoHashMap = group.integerHashMapHashMap.get(paraType);
        if (integerGroupInfoHashMap == null) {
            return false;
        }

        GroupInfo groupInfo = integerGroupInfoHashMap.get(groupID);
        if (groupInfo == null || groupInfo.getParaIndex() == null) {
            return false;
        }

        GroupItemInfo groupItemInfo = null;
        // Null entries are skipped, and the first item that matches all three keys is used.
        for (GroupItemInfo info : groupInfo.getParaIndex()) {
            if (info == null) {
                continue;
            }

            if (info.getGroupID() == groupID
                    && info.getParaType() == paraType
                    && info.getParaIndex() == paraIndex) {
                groupItemInfo = info;
                break;
            }
        }

        if (groupItemInfo == null) {
            return false;
        }

        // The found item is wrapped in a single-entry group and map, so analysisForUpdateChart can
        // treat it exactly like a device reply.
        ArrayList<GroupItemInfo> groupItemInfoList = new ArrayList<>();
        groupItemInfoList.add(groupItemInfo);

        GroupInfo newGroupInfo = new GroupInfo(paraType, groupItemInfo.getGroupID());
        newGroupInfo.setParaIndex(groupItemInfoList);

        HashMap<Integer, GroupInfo> groupInfoHashMap = new HashMap<>();
        groupInfoHashMap.put(groupItemInfo.getGroupID(), newGroupInfo);

        HashMap<Integer, HashMap<Integer, GroupInfo>> typesArrayMap = new HashMap<>();
        typesArrayMap.put(paraType, groupInfoHashMap);

        analysisForUpdateChart(view, typesArrayMap, paraType, paraIndex);

        return true;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        DiagnosisModesItemView itemView = getView();
        if (itemView == null
                || sharedPreferences != mDefaultSharedPreferences
                || key == null) {
            return;
        }

        if (key.equals("Key_StartActivityForResult_Value")) {
            // A missing key reads as -1. That matches no ordinal, so the radio group gets -1.
            int value = sharedPreferences.getInt("Key_StartActivityForResult_Value", -1);
            if (value == DiagnosisExceptionUserSelectType.YES.ordinal()) {
                itemView.updateDebugRadioGroup(R.id.layout_diag_modes_item_yes_cb);
            } else if (value == DiagnosisExceptionUserSelectType.NO.ordinal()) {
                itemView.updateDebugRadioGroup(R.id.layout_diag_modes_item_no_cb);
            } else if (value == DiagnosisExceptionUserSelectType.WATCH.ordinal()) {
                itemView.updateDebugRadioGroup(R.id.layout_diag_modes_item_track_cb);
            } else {
                itemView.updateDebugRadioGroup(-1);
            }
        }
    }

}
