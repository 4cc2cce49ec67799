/*
 * Shows live readings for one sensor channel or one whole sensor group by polling the device with
 * a timer task, then drawing the replies as a trend line chart or an FFT bar chart.
 * onFragmentCreateView builds a query command from the GroupItemInfo argument. onFragmentResume
 * registers for bus events and starts polling. onFragmentPause unregisters and stops polling. Each
 * PPQueryParaListACK is grouped on a background bus thread and passed through the presenter's
 * handler to handleMessage. There it is matched against the command and rendered, or the view is
 * reset. The timer task, the command and the last grouped map are shared by these methods, and a
 * null timer task makes handleMessage drop replies.
 */
package com.obbefen.pro3200.mvp.presenter;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.iom.sdk.app.pro3200.Pro3200Command;
import com.iom.sdk.app.pro3200.Pro3200Response;
import com.iom.sdk.core.SingleNetManager;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.bean.DeviceInfo;
import com.obbefen.pro3200.bean.GroupInfo;
import com.obbefen.pro3200.bean.GroupItemInfo;
import com.obbefen.pro3200.chart.BarChartUtils;
import com.obbefen.pro3200.chart.LineChartUtils;
import com.obbefen.pro3200.event.NotifyRefreshEvent;
import com.obbefen.pro3200.mvp.view.VibrModesRTMItemView;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.EventBusUtil;
import com.obbefen.pro3200.utils.LogUtils;
import com.obbefen.pro3200.utils.MyHandler;
import com.obbefen.pro3200.utils.TimerUtils;
import com.obbefen.pro3200.utils.UnitSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VibrModesRTMItemPresenter extends BaseFGPresenter<VibrModesRTMItemView> {

    private static final String TAG = "VibrModesRTMItemPresenter";

    /**
     * The message code that onAcceptParaInfoListAck sets and handleMessage switches on to carry a
     * grouped reply across threads.
     */
    private static final int MSG_TYPE_UPDATE_CHARTINFO = 1;

    /**
     * Read from UnitSettings when the view is created; no other shown method reads it.
     */
    private UnitSettings.RMS mRMSType = UnitSettings.RMS.C;

    /**
     * Maps para type to a map of group ID to GroupInfo, and is replaced by each successful
     * matching reply.
     */
    private HashMap<Integer, HashMap<Integer, GroupInfo>> mTypesArrayMap = null;
    private GroupItemInfo mGroupItemInfo = null;
    /**
     * Built once in onFragmentCreateView and stays null when no GroupItemInfo argument was given,
     * which leaves polling and reply handling off. Its type, index and statistics type are the key
     * that replies must match.
     */
    private Pro3200Command.PPQueryParaListCMD mCMD = null;
    private SingleNetManager mObbefenPPManager = null;
    /**
     * Non-null exactly while polling runs. handleMessage also uses it as a gate, so replies that
     * arrive after polling is stopped are discarded.
     */
    private TimerTask mTimerTask = null;

    private LineChartUtils mLineChartUtils = null;
    private BarChartUtils mBarChartUtils = null;
    /**
     * Makes the "no data" toast appear once per run of empty replies and is cleared again when
     * data is drawn.
     */
    private boolean isShowNoHistory = false;

    private DeviceInfo mDeviceInfo = null;

    @Override
    public void handleMessage(Message msg) {
        VibrModesRTMItemView view = getView();
        if (view == null || mTimerTask == null || mGroupItemInfo == null || msg.getData() == null || mCMD == null) {
            return;
        }

        switch (msg.what) {
            case MSG_TYPE_UPDATE_CHARTINFO:
                Bundle bundle = msg.getData();
                int paraType = bundle.getInt("Key_ParaType");
                int paraIndex = bundle.getInt("Key_ParaIndex");
                int staticsType = bundle.getInt("Key_StaticType");
                int result = bundle.getInt("Key_Result");

                // Every PPQueryParaListACK on the bus reaches this presenter, so only a reply
                // whose type, index and statistics type all equal the command's is drawn; any
                // other reply is only logged.
                if (mCMD.para_type == paraType && mCMD.para_index == paraIndex
                        && mCMD.statistics_type == staticsType) {
                    if (result == 0) {
                        // For FFT types 28 and 30, this ends polling after the first good reply,
                        // so a spectrum is fetched once. Trend types keep their 3-second timer
                        // running.
                        stopTimerTaskForNodeFFT();
                        // msg.obj is the map built by CommonUtils.formatParasByGroup in
                        // onAcceptParaInfoListAck. The cast is unchecked, so both sides must keep
                        // that type.
                        mTypesArrayMap = (HashMap<Integer, HashMap<Integer, GroupInfo>>) msg.obj;
                        if (mTypesArrayMap != null) {
                            HashMap<Integer, GroupInfo> frequencyGroupHashMap = mTypesArrayMap
                                    .get(paraType);
                            if (frequencyGroupHashMap != null) {
                                GroupInfo groupinfo = frequencyGroupHashMap
                                        .get(mGroupItemInfo.getGroupID());
                                // The group must exist and at least one of its items must carry
                                // statistics (see isEmpty); otherwise the code falls through to
                                // resetUiForNoData.
                                if (groupinfo != null
                                        && !isEmpty(groupinfo.getParaIndex())) {
                                    try {
                                        updateUiForNewDatas(view, groupinfo, paraType,
                                                paraIndex, staticsType);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // Drawing failed, for example on a null statistics list.
                                        // For FFT types the timer was just stopped, so this
                                        // restarts polling after 20 seconds; for trend types the
                                        // timer is still set and the call does nothing.
                                        startTimerTask(20000L, 20000L);
                                    }
                                    isShowNoHistory = false;
                                    return;
                                }
                            }
                        }
                        // Reached when the map, the type's entry, the group or any statistics are
                        // missing.
                        resetUiForNoData(view, paraType, paraIndex, staticsType);
                    } else {
                        // A nonzero protocol result is only reported as a toast; polling is not
                        // stopped here.
                        view.toast(CommonUtils.getProtocolErrResult(result));
                    }
                } else {
                    LogUtils.i(TAG, "ignore this data");
                }
                break;
        }
    }

    /**
     * Returns true only when CommonUtils.isVibrationException rates the parsed Z value as status
     * 3. An empty value, missing device info or any exception from the check gives false.
     */
    private boolean isShowZException(String value) {
        if (TextUtils.isEmpty(value) || mDeviceInfo == null) {
            return false;
        }

        float z = CommonUtils.parseFloat(value);
        try {
            int status = CommonUtils.isVibrationException(mDeviceInfo, z);
            if (status == 3) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    private void resetUiForNoData(VibrModesRTMItemView view, int paraType, int paraIndex,
                                  int staticsType) {
        LogUtils.i(TAG, "reset ui for no data");
        // Para indexes are 1-based with three axes per group, so 1, 4, 7 give 0 (X), 2, 5 give 1
        // (Y), and 3, 6 give 2 (Z).
        int axis = (paraIndex - 1) % 3;
        // Types 36 and 37 have no reset branch and fall to default, so for them only the toast
        // below runs.
        switch (paraType) {
            case 2:
                // Statistics type 10 marks a whole-group query (see onFragmentCreateView) and
                // resets the combined three-axis view instead of one axis.
                if (staticsType == 10) {
                    view.resetToVibrationMode(false);
                } else {
                    if (axis == 0) {
                        view.resetToVibrationXMode();
                    } else if (axis == 1) {
                        view.resetToVibrationYMode();
                    } else {
                        view.resetToVibrationZMode(false);
                    }
                }
                break;

            case 30:
                view.resetToAcceleFFTMode();
                break;

            case 27:
                if (axis == 0) {
                    view.resetToKurtosisXMode();
                } else if (axis == 1) {
                    view.resetToKurtosisYMode();
                } else {
                    view.resetToKurtosisZMode();
                }
                break;

            case 28:
                view.resetToSpeedFFTMode();
                break;

            default:
                break;
        }

        if (!isShowNoHistory) {
            isShowNoHistory = true;
            view.toast(
                    CommonUtils.getString(
                            R.string.empty_view_no_data_hint));
        }
    }

    /**
     * Fills the shared line or bar chart helper from the reply and calls the view method that
     * matches the type, axis and statistics type. Exceptions go to handleMessage, which catches
     * them.
     */
    private void updateUiForNewDatas(VibrModesRTMItemView view, GroupInfo groupInfo,
                                     int paraType, int paraIndex, int staticsType) throws Exception {
        LogUtils.i(TAG, "update ui for new data");
        int axis = (paraIndex - 1) % 3;
        switch (paraType) {
            case 27:
                // Kurtosis draws only the first item of the group as a single line.
                GroupItemInfo iteminfo = groupInfo.getParaIndex().get(0);
                List<Pro3200Response.Statistics> statisticsList = iteminfo.getStatisticses();
                List<double[]> yDataSetList = new ArrayList<>();

                double[] singleDataSet = new double[statisticsList.size()];
                float kurtosisValue = CommonUtils.parseFloat(iteminfo.getValue());

                int index = 0;
                double yMin = Double.MAX_VALUE;
                double yMax = -Double.MAX_VALUE;
                double curDouValue;
                for (Pro3200Response.Statistics data : statisticsList) {
                    curDouValue = CommonUtils.parseDouble(data.value);
                    singleDataSet[index++] = curDouValue;
                    if (curDouValue < yMin) {
                        yMin = curDouValue;
                    }
                    if (curDouValue > yMax) {
                        yMax = curDouValue;
                    }
                }
                yDataSetList.add(singleDataSet);
                int[] colorArr = new int[1];
                if (axis == 0) {
                    colorArr[0] = CommonUtils.getColor(R.color.x_asix_color);
                } else if (axis == 1) {
                    colorArr[0] = CommonUtils.getColor(R.color.y_asix_color);
                } else {
                    colorArr[0] = CommonUtils.getColor(R.color.z_asix_color);
                }

                // Widens the range by 2% on each side, and the factor depends on the sign so the
                // bound always moves outward. For example, min 5 and max 10 become 4.9 and 10.2,
                // while min -5 becomes -5.1 and max -2 becomes -1.96.
                yMin = yMin > 0 ? yMin * 0.98 : yMin * 1.02;
                yMax = yMax > 0 ? yMax * 1.02 : yMax * 0.98;

                // When every value is 0, both bounds stay 0, so the top is lifted to 0.1 to keep
                // the axis range from being empty.
                if (yMax == yMin) {
                    yMax = yMin + 0.1;
                }

                mLineChartUtils.setYMinMax(yMin, yMax);
                mLineChartUtils.setYDataSet(yDataSetList);
                mLineChartUtils.setColors(colorArr);
                mLineChartUtils.setTitles(null);

                if (axis == 0) {
                    view.updateKurtosisXModeChart(mLineChartUtils, iteminfo.getValue(), kurtosisValue);
                } else if (axis == 1) {
                    view.updateKurtosisYModeChart(mLineChartUtils, iteminfo.getValue(), kurtosisValue);
                } else {
                    view.updateKurtosisZModeChart(mLineChartUtils, iteminfo.getValue(), kurtosisValue);
                }
                break;

            case 28:
            case 30:
                // Only the first item's spectrum is used for FFT types.
                iteminfo = groupInfo.getParaIndex().get(0); // just the first node has value

                // The FFT start bin, bin interval and bin count come from the item as strings. The
                // fixes below keep the division and array sizes valid: a missing or non-positive
                // start or interval becomes 1, and a missing or non-positive count becomes 1100.
                // Any count below 10 is raised to 10.
                int orignalFFTStartNumber = CommonUtils.parseInt(iteminfo.getFFT_start());
                int orignalFFTInterval = CommonUtils.parseInt(iteminfo.getFFT_interval());
                int orignalFFTNumber = CommonUtils.parseInt(iteminfo.getFFT_number());

                if (orignalFFTStartNumber <= 0) {
                    orignalFFTStartNumber = 1; // fft num start limit
                }
                if (orignalFFTInterval <= 0) {
                    orignalFFTInterval = 1; // fft interval limit
                }
                if (orignalFFTNumber <= 0) {
                    orignalFFTNumber = 1100; // fft number limit
                }
                if (orignalFFTNumber < 10) {
                    orignalFFTNumber = 10; // reset fft number
                }

                double[] yValues = new double[orignalFFTNumber];
                String[] xLabels = new String[orignalFFTNumber];
                int[] colors = new int[1];
                index = 0;
                curDouValue = 0;
                yMax = 0;
                int curItearorValue = 0;
                // line color
                axis = (iteminfo.getParaIndex() - 1) % 3;
                if (axis == 0) {
                    colors[0] = CommonUtils.getColor(R.color.x_asix_color);
                } else if (axis == 1) {
                    colors[0] = CommonUtils.getColor(R.color.y_asix_color);
                } else {
                    colors[0] = CommonUtils.getColor(R.color.z_asix_color);
                }
                // vibration value revise
                int isVibrationRevise = 1;
                // Only the exact value "standard" turns the revise off. Any other value, including
                // null, multiplies acceleration spectrum values (type 30) by 250; type 28 is never
                // scaled.
                if (iteminfo.getFFT_revise() != null && "standard".equals(iteminfo.getFFT_revise())) {
                    isVibrationRevise = 0;
                } else {
                    isVibrationRevise = 1;
                }
                // yValues
                for (Pro3200Response.Statistics data : iteminfo.getStatisticses()) {
                    curItearorValue = CommonUtils.parseInt(data.getPoint());

                    if (paraType == 28) {
                        curDouValue = UnitSettings.convertToDoubleERMS(data.getValue());
                    } else {
                        curDouValue = UnitSettings.convertToDoubleAcceleration(data.getValue());
                        if (isVibrationRevise == 1) {
                            curDouValue = curDouValue * 250.0; // Vibration modify
                        }
                    }

                    // Labels are written by arrival order, using the same start-plus-step formula
                    // that places values by point. With start 2 and interval 2, index 3 is labeled
                    // 8.
                    if (index < orignalFFTNumber) {
                        xLabels[index] = String.valueOf(
                                index * orignalFFTInterval + orignalFFTStartNumber);
                    }

                    // Converts the reported point to a bin slot. With start 2 and interval 2,
                    // point 8 goes to (8-2)/2 = 3. Points below start or past the last bin are
                    // dropped, and integer division rounds points between steps down.
                    curItearorValue = (curItearorValue - orignalFFTStartNumber)
                            / orignalFFTInterval; // get real Y index
                    if (curItearorValue >= 0 && curItearorValue < orignalFFTNumber) {
                        yValues[curItearorValue] = curDouValue;
                    }

                    // yMax starts at 0, so the bar chart's top is never below 0 even if all values
                    // are negative.
                    if (yMax < curDouValue) {
                        yMax = curDouValue;
                    }

                    index++;
                }

                // Labels the bins no reply point reached; their yValues stay 0.
                for (; index < orignalFFTNumber; index++) {
                    xLabels[index] = String.valueOf(index * orignalFFTInterval + orignalFFTStartNumber);
                }

                mBarChartUtils.setColors(colors);
                mBarChartUtils.setxMin(0);
                // The x range runs one past the bin count, so there is room beside the last bar.
                mBarChartUtils.setxMax(xLabels.length + 1);
                mBarChartUtils.setyMin(0);
                mBarChartUtils.setyMax(yMax * 1.02);
                mBarChartUtils.setValues(null);
                mBarChartUtils.addValues(yValues);
                mBarChartUtils.setxLabels(xLabels);
                mBarChartUtils.setTitles(new String[1]);

                // Types 28 and 30 share the code above and differ only in the unit conversion, the
                // revise factor and which view chart is updated.
                if (paraType == 28) {
                    view.updateSpeedFFTModeChart(mBarChartUtils);
                } else {
                    view.updateAcceleFFTModeChart(mBarChartUtils);
                }
                break;

            case 2:
            case 36:
            case 37:
                // Trend types: each group item that has statistics becomes one line. Colors and
                // titles are added in the same order, so line i uses color i.
                List<double[]> yDataSetArray = new ArrayList<>();
                List<Integer> colorList = new ArrayList<>();
                List<String> titleList = new ArrayList<>();

                double[] items = null;
                index = 0;
                yMin = Double.MAX_VALUE;
                yMax = -Double.MAX_VALUE;
                String xIndexContent = "";
                String yIndexContent = "";
                String zIndexContent = "";
                boolean zException = false;

                for (GroupItemInfo itemGroup : groupInfo.getParaIndex()) {
                    if (itemGroup.getStatisticses() != null
                            && itemGroup.getStatisticses().size() > 0) {
                        items = new double[itemGroup.getStatisticses().size()];
                        index = 0;
                        for (Pro3200Response.Statistics data : itemGroup.getStatisticses()) {
                            // Types 2 and 37 use the ERMS conversion and type 36 uses the
                            // acceleration conversion; the text shown under the chart below uses
                            // the same split.
                            if (paraType == 2
                                    || paraType == 37) {
                                curDouValue = UnitSettings.convertToDoubleERMS(data.value);
                            } else {
                                curDouValue = UnitSettings.convertToDoubleAcceleration(data.value);
                            }

                            items[index++] = curDouValue;
                            if (curDouValue < yMin) {
                                yMin = curDouValue;
                            }
                            if (curDouValue > yMax) {
                                yMax = curDouValue;
                            }
                        }

                        yDataSetArray.add(items);
                        // The item's own index picks which of the X, Y or Z text it fills. If two
                        // items land on the same axis, the later one wins.
                        axis = (itemGroup.getParaIndex() - 1) % 3;
                        if (axis == 0) {
                            if (paraType == 2) {
                                xIndexContent = UnitSettings.convertToStringERMS(itemGroup.getValue());
                            } else if (paraType == 37) {
                                xIndexContent = UnitSettings.convertToStringERMS(itemGroup.getValue(),
                                        0, 4);
                            } else {
                                xIndexContent = UnitSettings.convertToStringAcceleration(
                                        itemGroup.getValue());
                            }
                            colorList.add(CommonUtils.getColor(R.color.x_asix_color));
                            titleList.add("");
                        } else if (axis == 1) {
                            if (paraType == 2) {
                                yIndexContent = UnitSettings.convertToStringERMS(itemGroup.getValue());
                            } else if (paraType == 37) {
                                yIndexContent = UnitSettings.convertToStringERMS(itemGroup.getValue(),
                                        0, 4);
                            } else {
                                yIndexContent = UnitSettings.convertToStringAcceleration(
                                        itemGroup.getValue());
                            }
                            colorList.add(CommonUtils.getColor(R.color.y_asix_color));
                            titleList.add("");
                        } else {
                            // Only the Z item's value feeds the exception flag passed to the view.
                            zException = isShowZException(itemGroup.getValue());
                            if (paraType == 2) {
                                zIndexContent = UnitSettings.convertToStringERMS(itemGroup.getValue());
                            } else if (paraType == 37) {
                                zIndexContent = UnitSettings.convertToStringERMS(itemGroup.getValue(),
                                        0, 4);
                            } else {
                                zIndexContent = UnitSettings.convertToStringAcceleration(
                                        itemGroup.getValue());
                            }
                            colorList.add(CommonUtils.getColor(R.color.z_asix_color));
                            titleList.add("");
                        }
                    }
                }
                // The chart helper takes plain arrays, so the lists are copied in order, which
                // keeps them aligned with yDataSetArray.
                colorArr = new int[colorList.size()];
                index = 0;
                for (Integer colorValue : colorList) {
                    colorArr[index++] = colorValue;
                }
                String[] titleArr = new String[titleList.size()];
                index = 0;
                for (String title : titleList) {
                    titleArr[index++] = title;
                }

                yMin = yMin > 0 ? yMin * 0.98 : yMin * 1.02;
                yMax = yMax > 0 ? yMax * 1.02 : yMax * 0.98;

                if (yMax == yMin) {
                    yMax = yMin + 0.1;
                }

                mLineChartUtils.setYMinMax(yMin, yMax);
                mLineChartUtils.setYDataSet(yDataSetArray);
                mLineChartUtils.setColors(colorArr);
                mLineChartUtils.setTitles(titleArr);

                // The requested index, not the items' indexes, chooses which single-axis chart is
                // updated.
                axis = (paraIndex - 1) % 3;
                // Statistics type 10 comes from whole-group requests and draws all axes together
                // with all three texts. Other requests update only the chart for the requested
                // axis.
                if (staticsType == 10) {
                    if (paraType == 2) {
                        LogUtils.d(TAG, "paraType == Constants.NODE_TYPE_VIBRATION");
                        view.updateVibrtionModeChart(mLineChartUtils, xIndexContent, yIndexContent,
                                zIndexContent, paraType, zException);
                    } else if (paraType == 36) {
                        LogUtils.d(TAG, "paraType == Constants.NODE_TYPE_ACCELE_RMS");
                        view.updateAcceleRMSModeChart(mLineChartUtils, xIndexContent, yIndexContent,
                                zIndexContent, paraType, zException);
                    } else {
                        LogUtils.d(TAG, "paraType == Constants.NODE_TYPE_DISPLACEMENT");
                        view.updateDisplacementModeChart(mLineChartUtils, xIndexContent, yIndexContent,
                                zIndexContent, paraType, zException);
                    }
                } else {
                    if (axis == 0) {
                        if (paraType == 2) {
                            view.updateVibrtionXModeChart(mLineChartUtils, xIndexContent, paraType);
                        } else if (paraType == 36) {
                            view.updateAcceleRMSXModeChart(mLineChartUtils, xIndexContent, paraType);
                        } else {
                            view.updateDisplacementXModeChart(mLineChartUtils, xIndexContent, paraType);
                        }
                    } else if (axis == 1) {
                        if (paraType == 2) {
                            view.updateVibrtionYModeChart(mLineChartUtils, yIndexContent, paraType);
                        } else if (paraType == 36) {
                            view.updateAcceleRMSYModeChart(mLineChartUtils, yIndexContent, paraType);
                        } else {
                            view.updateDisplacementYModeChart(mLineChartUtils, yIndexContent, paraType);
                        }
                    } else {
                        if (paraType == 2) {
                            view.updateVibrtionZModeChart(mLineChartUtils, zIndexContent, paraType,
                                    zException);
                        } else if (paraType == 36) {
                            view.updateAcceleRMSZModeChart(mLineChartUtils, zIndexContent, paraType,
                                    zException);
                        } else {
                            view.updateDisplacementZModeChart(mLineChartUtils, zIndexContent,
                                    paraType, zException);
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onFragmentCreateView() {
        super.onFragmentCreateView();

        VibrModesRTMItemView view = getView();
        if (view != null) {
            mRMSType = UnitSettings.getRMSType();
            mLineChartUtils = new LineChartUtils(CommonUtils
                    .getString(R.string.vibrtion_real_time_chart_unit_second_title));
            mBarChartUtils = new BarChartUtils(CommonUtils.getString(
                    R.string.vibrtion_real_time_chart_unit_hz_title));
            mDeviceInfo = (DeviceInfo) getArgumentSerializable("KEY_DEVICE_INFO");
            mGroupItemInfo = (GroupItemInfo) getArgumentSerializable("Key_GroupItemInfo");
            mObbefenPPManager = SingleNetManager.instance();

            view.showLoadingLayout();
            if (mGroupItemInfo != null) {
                String bottomTitle = "";
                String dashNameTitle = "";
                // A whole-group item has index -1, and Java's remainder keeps the sign, so
                // (-1-1)%3 = -2 falls to the XYZ titles below.
                int axis = (mGroupItemInfo.getParaIndex() - 1) % 3;
                if (axis == 0) {
                    bottomTitle = CommonUtils
                            .getString(R.string.vibrtion_real_time_chart_bottom_x_title);
                    dashNameTitle = CommonUtils
                            .getString(R.string.vibrtion_real_time_chart_dashname_x_title);
                } else if (axis == 1) {
                    bottomTitle = CommonUtils
                            .getString(R.string.vibrtion_real_time_chart_bottom_y_title);
                    dashNameTitle = CommonUtils
                            .getString(R.string.vibrtion_real_time_chart_dashname_y_title);
                } else if (axis == 2) {
                    bottomTitle = CommonUtils
                            .getString(R.string.vibrtion_real_time_chart_bottom_z_title);
                    dashNameTitle = CommonUtils
                            .getString(R.string.vibrtion_real_time_chart_dashname_z_title);
                } else {
                    bottomTitle = CommonUtils
                            .getString(R.string.vibrtion_real_time_chart_bottom_xyz_title);
                    dashNameTitle = "";
                }

                // The unit label depends on para type. Types not listed, such as 27, keep an empty
                // label.
                String tipBottomTitle = "";
                if (mGroupItemInfo.getParaType() == 2) {
                    tipBottomTitle = UnitSettings.getRMSDefault();
                } else if (mGroupItemInfo.getParaType() == 37) {
                    tipBottomTitle = UnitSettings.getDisplacementDefault();
                } else if (mGroupItemInfo.getParaType() == 28) {
                    tipBottomTitle = UnitSettings.getSpeedFFTDefault();
                } else if (mGroupItemInfo.getParaType() == 30 ||
                        mGroupItemInfo.getParaType() == 36) {
                    tipBottomTitle = UnitSettings.getAcceleFFTDefault();
                }
                view.updateChartBottomTitle(bottomTitle, dashNameTitle, tipBottomTitle);

                // Every poll sends this command, and handleMessage matches replies against its
                // three fields.
                mCMD = new Pro3200Command.PPQueryParaListCMD("");
                mCMD.para_type = mGroupItemInfo.getParaType();
                // A whole group is queried through its first channel with statistics type 10. For
                // example, group ID 2 gives para index 7. onAcceptParaInfoListAck passes type 10
                // replies only for types 2, 36 and 37.
                if (mGroupItemInfo.getParaIndex() == -1) { // whole group
                    mCMD.para_index = mGroupItemInfo.getGroupID() * 3 + 1;
                    mCMD.statistics_type = 10;
                } else {
                    mCMD.para_index = mGroupItemInfo.getParaIndex();
                    mCMD.statistics_type = 0;
                }
            }
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();

        VibrModesRTMItemView view = getView();
        if (view != null) {
            EventBusUtil.register(this);

            // All optional panels are hidden first, so a panel from a previous state is never left
            // visible. An item with axis type -1 keeps them all hidden.
            view.changeAcceleRMSModeVisibility(View.GONE, mGroupItemInfo);
            view.changeDisplacementModeVisibility(View.GONE, mGroupItemInfo);
            view.changeSpeedFFTModeVisibility(View.GONE, mGroupItemInfo);
            view.changeAcceleFFTModeVisibility(View.GONE, mGroupItemInfo);
            view.changeKurtosisModeVisibility(View.GONE, mGroupItemInfo);

            if (mGroupItemInfo != null && mGroupItemInfo.getAxisType() != -1) {
                if (mGroupItemInfo.isSupportSpeedFFT()) {
                    view.changeSpeedFFTModeVisibility(View.VISIBLE, mGroupItemInfo);
                }
                if (mGroupItemInfo.isSupportAcceleFFT()) {
                    view.changeAcceleFFTModeVisibility(View.VISIBLE, mGroupItemInfo);
                }
                if (mGroupItemInfo.isSupportKurtosis()) {
                    view.changeKurtosisModeVisibility(View.VISIBLE, mGroupItemInfo);
                }
                if (mGroupItemInfo.isSupportAcceleRMS()) {
                    view.changeAcceleRMSModeVisibility(View.VISIBLE, mGroupItemInfo);
                }
                if (mGroupItemInfo.isSupportDisplacement()) {
                    view.changeDisplacementModeVisibility(View.VISIBLE, mGroupItemInfo);
                }
            }

            // A null event marks this internal call, which restarts polling from scratch.
            onAcceptNotifyRefreshEvent(null);
        }
    }

    @Override
    public void onFragmentPause() {
        EventBusUtil.unregister(this);
        super.onFragmentPause();

        VibrModesRTMItemView view = getView();
        if (view != null) {
            stopTimerTask();
        }
    }

    private void startTimerTask(long delayTime, long periodTime) {
        // Does nothing while a task is running, so repeated calls never stack timers. The task
        // sends mCMD through the network manager at a fixed rate.
        if (mTimerTask == null) {
            mTimerTask = new TimerUtils.ProTimerTask(mObbefenPPManager, mCMD);
            TimerUtils.scheduleAtFixedRate(mTimerTask, delayTime, periodTime);
        }
    }

    /**
     * Cancels the task, purges it from the timer queue and clears the field, so startTimerTask can
     * schedule a new one.
     */
    private void stopTimerTask() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            TimerUtils.purge();
            mTimerTask = null;
        }
    }

    /**
     * Stops polling only for the one-shot FFT types 28 and 30; trend types keep polling.
     */
    private void stopTimerTaskForNodeFFT() {
        if (mCMD != null && (mCMD.para_type == 28
                || mCMD.para_type == 30)) {
            if (mTimerTask != null) {
                mTimerTask.cancel();
                TimerUtils.purge();
                mTimerTask = null;
            }
        }
    }

    @Override
    public void onFragmentDestoryView() {
        super.onFragmentDestoryView();

    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onAcceptNotifyRefreshEvent(NotifyRefreshEvent refreshEvent) {
        VibrModesRTMItemView view = getView();
        if (view != null) {
            if (mCMD != null) {
                if (refreshEvent == null) {
                    stopTimerTask();

                    HashMap<Integer, HashMap<Integer, GroupInfo>> typeTemps = mTypesArrayMap;
                    if (mCMD.para_type == 28
                            || mCMD.para_type == 30) {
                        startTimerTask(0L, 20000L);
                    } else {
                        startTimerTask(200L,
                                3000L);
                    }
                } else {
                    if (mCMD.para_type == 28
                            || mCMD.para_type == 30) {
                        // Shows the loading layout before the new FFT query.
                        view.showLoadingLayoutOnly();
                        startTimerTask(0L, 20000L);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onAcceptParaInfoListAck(Pro3200Response.PPQueryParaListACK data) {
        VibrModesRTMItemView view = getView();
        MyHandler handler = getHandler();

        Pro3200Response.AllParaListInfo allParaListInfo = data.mAllParaListInfo;
        if (view != null && allParaListInfo != null && handler != null) {
            if (allParaListInfo.statistics_type == 0 ||
                    (allParaListInfo.statistics_type == 10 &&
                            (allParaListInfo.para_type == 2
                                    || allParaListInfo.para_type == 36
                                    || allParaListInfo.para_type == 37))) {
                HashMap<Integer, HashMap<Integer, GroupInfo>> groupNodes =
                        CommonUtils.formatParasByGroup(allParaListInfo, false);

                Message msg = handler.obtainMessage();
                msg.what = MSG_TYPE_UPDATE_CHARTINFO;
                msg.obj = groupNodes;

                Bundle bundle = new Bundle();
                // These four values let handleMessage match the reply to mCMD and check the
                // protocol result without reading the map.
                bundle.putInt("Key_ParaType", allParaListInfo.para_type);
                bundle.putInt("Key_ParaIndex", allParaListInfo.para_index);
                bundle.putInt("Key_StaticType", allParaListInfo.statistics_type);
                bundle.putInt("Key_Result", allParaListInfo.result);
                msg.setData(bundle);
                msg.sendToTarget();
            }
        }
    }

    /**
     * Returns true for a null or empty list, or when no item has statistics; a single item with
     * statistics is enough for false.
     */
    private boolean isEmpty(ArrayList<GroupItemInfo> ArrayMapList) {
        if (ArrayMapList == null || ArrayMapList.isEmpty()) {
            return true;
        }

        for (GroupItemInfo info : ArrayMapList) {
            if (info.getStatisticses() != null && !info.getStatisticses().isEmpty()) {
                return false;
            }
        }

        return true;
    }
}
