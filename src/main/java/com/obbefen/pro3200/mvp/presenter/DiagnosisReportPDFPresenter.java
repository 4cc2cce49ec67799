/*
 * Turns a diagnosis report passed through the intent into one FFT bar chart and one table of up to
 * five strongest peaks per measurement group, then hands them to the view. onActivityCreate shows
 * a progress dialog and reads the report and the FFT-reversed flag. A background thread then waits
 * 500 ms and posts the report to the handler as SHOW_REPORTS. handleMessage gathers the groups,
 * sorts them by group ID and picks one axis item per group. It scales that item's statistics into
 * chart values and ranks them by raw value to fill the peak table. The chart list and the
 * peak-table list are filled in the same order, so index i in both belongs to the same group.
 */
package com.obbefen.pro3200.mvp.presenter;

import android.os.Message;

import com.iom.sdk.app.pro3200.Pro3200Response;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.bean.DiagnosisReport;
import com.obbefen.pro3200.bean.GroupInfo;
import com.obbefen.pro3200.bean.GroupItemInfo;
import com.obbefen.pro3200.bean.HighAmplitudeDataItemInfo;
import com.obbefen.pro3200.bean.MeasureGroup;
import com.obbefen.pro3200.chart.BarChartUtils;
import com.obbefen.pro3200.mvp.view.DiagnosisReportPDFView;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.IntentData;
import com.obbefen.pro3200.utils.LogUtils;
import com.obbefen.pro3200.utils.UnitSettings;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class DiagnosisReportPDFPresenter extends BasePresenter<DiagnosisReportPDFView> {

    private static final int AUTHEN_TIMEOUT_TIME = 5 * 1000;

    /**
     * Handler code for the timeout branch, which drops every pending message, closes the dialog
     * and shows a timeout toast.
     */
    private static final byte MSG_AUTHEN_TIMEOUT = 2;
    private static final String TAG = "DiagnosisReportPresenter";
    private static final int SHOW_DIALOG = 0;

    private static final int SHOW_REPORTS = 1;

    /**
     * Read from the KEY_IS_FFT_Reversed extra; when false, acceleration values of non-standard FFT
     * items are multiplied by 250 before charting.
     */
    private boolean isFFTReversed;
    private DiagnosisReport diagnosisReport;
    private ArrayList<BarChartUtils> mBarChartUtils = null;
    /**
     * One peak list per group, in the same order as mBarChartUtils; a group without items still
     * contributes an empty list.
     */
    private ArrayList<ArrayList<HighAmplitudeDataItemInfo>> allHighAmplitudeDataItemInfos = new ArrayList<>();
    private String fftpath = null;

    @Override
    public void handleMessage(Message msg) {
        DiagnosisReportPDFView view = mRefer.get();
        if (null != view) {
            switch (msg.what) {
                case SHOW_DIALOG:
                    view.showProgressDialog();
                    break;

                case SHOW_REPORTS:
                    LogUtils.d(TAG,"11111111111111111");
                    // The report has arrived, so a pending timeout message is cancelled before it
                    // can close the dialog with an error.
                    mHandler.removeMessages(MSG_AUTHEN_TIMEOUT);
                    DiagnosisReport diagnosisReport = (DiagnosisReport) msg.obj;
                    if (diagnosisReport != null) {

                        ArrayList<GroupInfo> groupInfos = new ArrayList<>();
                        // Each measure group's GroupInfo is looked up in the map under key 28,
                        // falling back to key 30 when 28 is absent, then by the group's own
                        // groupId.
                        for (MeasureGroup measureGroup : diagnosisReport.getMeasureGroupList().measureGroups.values()) {
                            HashMap<Integer, GroupInfo> groupInfoHashMap = measureGroup.integerHashMapHashMap.get(28);
                            if (null == groupInfoHashMap ) {
                                groupInfoHashMap = measureGroup.integerHashMapHashMap.get(30);
                            }
                            GroupInfo groupInfo = groupInfoHashMap.get(measureGroup.groupId);
                            groupInfos.add(groupInfo);
                        }
                        //根据groupId排序
                        Collections.sort(groupInfos, new Comparator<GroupInfo>() {
                            @Override
                            public int compare(GroupInfo o1, GroupInfo o2) {
                                if (o1.getGroupID() < o2.getGroupID()) {
                                    return -1;
                                } else if (o1.getGroupID() == o2.getGroupID()) {
                                    return 0;
                                } else {
                                    return 1;
                                }
                            }
                        });
                        // Charts are appended in sorted group order; the view pairs them by index
                        // with allHighAmplitudeDataItemInfos.
                        mBarChartUtils = new ArrayList<>(groupInfos.size());
                        // Holds the FFT unit of the last group that had items; it stays empty if
                        // no group did.
                        String unitFFT="";
                        for (int i = 0; i < groupInfos.size()  ; i++) {
                            BarChartUtils mBarChartUtil2 = new BarChartUtils(CommonUtils.getString(R.string.vibrtion_real_time_chart_unit_hz_title), true);
                            ArrayList<HighAmplitudeDataItemInfo> allHighAmplitudeDataItemInfo =new ArrayList<>();
                            ArrayList<GroupItemInfo> groupItemInfos2 = groupInfos.get(i).getParaIndex();
                            LogUtils.d(TAG,"groupItemInfos2.size() = "+(groupItemInfos2 == null ? "null" : String.valueOf(groupItemInfos2.size())));
                            if (groupItemInfos2 != null && groupItemInfos2.size() > 0) {
                                GroupItemInfo groupItemInfo2 = null;
                                // Scans from the last item backwards for the first one whose
                                // (paraIndex - 1) % 3 is 2, the z colour below; e.g. paraIndex 6
                                // gives 5 % 3 = 2. If no item matches, the loop ends holding the
                                // item at index 0.
                                for (int j = groupItemInfos2.size() - 1; j >= 0; j--) {
                                    groupItemInfo2 = groupItemInfos2.get(j);
                                    if (groupItemInfo2 != null && (groupItemInfo2.getParaIndex() - 1) % 3 == 2) {
                                        break;
                                    }
                                }
                                List<Pro3200Response.Statistics> list = groupItemInfo2.getStatisticses();
                                int paraType = groupItemInfo2.getParaType();
                                double[] matrix_y = new double[list.size()];
                                String[] x_labels = new String[list.size()];
                                int[] mColors = new int[1];
                                // The same axis formula picks the bar colour: 0 gives the x
                                // colour, 1 the y colour, and anything else the z colour.
                                int axis = (groupItemInfo2.getParaIndex() - 1) % 3;
                                if (axis == 0) {//x轴颜色
                                    mColors[0] = CommonUtils.getColor(R.color.x_asix_color);
                                } else if (axis == 1) {//y轴颜色
                                    mColors[0] = CommonUtils.getColor(R.color.y_asix_color);
                                } else {//z轴颜色
                                    mColors[0] = CommonUtils.getColor(R.color.pdf_z_asix_color);
                                }
                                //判断是否为plus系列的普通模式且FFT微调模式为关？
                                boolean isPLUS = true;
                                // isPLUS stays true when FFT_revise is null or holds any value
                                // other than "standard".
                                if(groupItemInfo2.getFFT_revise()!=null){
                                    isPLUS = "standard".equals(groupItemInfo2.getFFT_revise())?false:true;
                                }
                                double max = 0;
                                int t = 0;
                                // Fills labels and values in the list's current order; t indexes
                                // both arrays, and max tracks the largest converted value for the
                                // y range.
                                for (Pro3200Response.Statistics statistics : list) {
                                    double ret;
                                    // Type 28 items use the ERMS conversion and are never scaled.
                                    // All other types use the acceleration conversion, multiplied
                                    // by 250 when isPLUS is true and isFFTReversed is false; e.g.
                                    // a converted 0.02 becomes 5.0.
                                    if(paraType == 28){
                                        ret = UnitSettings.convertToDoubleERMS(statistics.getValue());
                                    }else{
                                        ret = UnitSettings.convertToDoubleAcceleration(statistics.getValue());
                                        if(isPLUS && !isFFTReversed){
                                            ret=ret*250;
                                        }
                                    }

                                    x_labels[t] = statistics.getPoint();
                                    matrix_y[t] = ret;
                                    if (max < ret) {
                                        max = ret;
                                    }
                                    t++;
                                }
                                mBarChartUtil2.setColors(mColors);
                                mBarChartUtil2.setLabelsColor(CommonUtils.getColor(R.color.color_black));
                                mBarChartUtil2.setxMin(0);
                                // One slot of padding past the last bar: 40 bars give an x range
                                // of 0 to 41.
                                mBarChartUtil2.setxMax(x_labels.length + 1);
                                mBarChartUtil2.setyMin(0);
                                // 2% headroom above the tallest bar: max 10 gives a y maximum of
                                // 10.2. With no statistics, max stays 0.
                                mBarChartUtil2.setyMax(max * 1.02);
                                mBarChartUtil2.addValues(matrix_y);
                                mBarChartUtil2.setxLabels(x_labels);
                                String[] titles = new String[1];
                                mBarChartUtil2.setTitles(titles);
                                // The unit follows the same paraType split as the value conversion
                                // above.
                                if(paraType == 28){
                                    unitFFT = UnitSettings.getSpeedFFTDefault();
                                }else{
                                    unitFFT = UnitSettings.getAcceleFFTDefault();
                                }

                                // Sorts the statistics list by value, largest first. This runs
                                // after the chart arrays were filled, so the chart keeps point
                                // order while the peak table takes the top entries.
                                Collections.sort(list, new Comparator<Pro3200Response.Statistics>() {
                                    @Override
                                    public int compare(Pro3200Response.Statistics statistics1, Pro3200Response.Statistics statistics2) {
                                        return new Double(statistics2.getValue()).compareTo(new Double(statistics1.getValue()));
                                    }
                                });

                                // sum becomes the square root of the sum of squared raw values, so
                                // (d * d) / sum / sum below is each peak's share of the total
                                // squared amplitude. For example, values 3 and 4 give sum 5 and
                                // shares 9/25 = 36% and 16/25 = 64%.
                                double sum = 0;
                                for (int k = 0; k < list.size(); k++) {
                                    double tempD = CommonUtils.parseDouble(list.get(k).getValue());
                                    sum += tempD * tempD;
                                }
                                sum = Math.sqrt(sum);
                                // Device type 1 also gets each peak expressed as a multiple of the
                                // load speed frequency; other types leave that column empty.
                                if(diagnosisReport.getMeasureGroupList().deviceInfo.getDeviceType() == 1){
                                    // 取得转速换算时的导频（荷重转速频率）
                                    float loadFreq = CommonUtils.getLoadSpeedFrequencyInPDF(diagnosisReport.getMeasureGroupList().deviceInfo);

                                    // Takes up to the first five entries of the sorted list.
                                    for(int k = 0 ; k < Math.min(5, list.size()) ; ++k) {
                                        HighAmplitudeDataItemInfo highAmplitudeDataItemInfo = new HighAmplitudeDataItemInfo();
                                        highAmplitudeDataItemInfo.setId(k + 1);
                                        highAmplitudeDataItemInfo.setFrequency((list.get(k).getPoint()) + "Hz");
                                        // A 50 Hz peak with loadFreq 25 yields 2 before
                                        // formatting, shown with an X suffix.
                                        highAmplitudeDataItemInfo.setFrequencyTimes(CommonUtils.frequencyTimesNumberFormart(CommonUtils.parseFloat(list.get(k).getPoint()) / loadFreq) + "X");
                                        double d = CommonUtils.parseDouble(list.get(k).getValue());
                                        // Formatted as a US percentage; a share that rounds to
                                        // "0%" is shown as an empty string instead.
                                        highAmplitudeDataItemInfo.setEnergyScale((NumberFormat.getPercentInstance(Locale.US).format((d * d) / sum / sum).equals("0%") ? "" : (NumberFormat.getPercentInstance(Locale.US).format((d * d) / sum / sum))) + "");
                                        allHighAmplitudeDataItemInfo.add(highAmplitudeDataItemInfo);
                                    }
                                }else{
                                    for(int k = 0 ; k < Math.min(5, list.size()) ; ++k) {
                                        HighAmplitudeDataItemInfo highAmplitudeDataItemInfo = new HighAmplitudeDataItemInfo();
                                        highAmplitudeDataItemInfo.setId(k + 1);
                                        highAmplitudeDataItemInfo.setFrequency((list.get(k).getPoint()) + "Hz");
                                        highAmplitudeDataItemInfo.setFrequencyTimes("");
                                        double d = CommonUtils.parseDouble(list.get(k).getValue());
                                        highAmplitudeDataItemInfo.setEnergyScale((NumberFormat.getPercentInstance(Locale.US).format((d * d) / sum / sum).equals("0%") ? "" : (NumberFormat.getPercentInstance(Locale.US).format((d * d) / sum / sum))) + "");
                                        allHighAmplitudeDataItemInfo.add(highAmplitudeDataItemInfo);
                                    }
                                }
                            }
                            // Added even when the group had no items, which keeps the two lists
                            // aligned by index.
                            allHighAmplitudeDataItemInfos.add(allHighAmplitudeDataItemInfo);
                            mBarChartUtils.add(mBarChartUtil2);
                        }
                        // unitFFT comes from the last group that had items, so all charts are
                        // labelled with that group's unit.
                        view.showContentView(unitFFT,mBarChartUtils,allHighAmplitudeDataItemInfos);
                        view.dismissProgressDialog();
                    } else {
                        // A null report only produces a toast, and the dialog is closed without
                        // showing content.
                        view.toast(CommonUtils.getString(R.string.layout_diagnosis_report_pdf_fft_data_empty));
                        view.dismissProgressDialog();
                    }

                    break;
                case MSG_AUTHEN_TIMEOUT:
                    // Clears every queued message, including a SHOW_REPORTS that has not yet run,
                    // before reporting the timeout.
                    mHandler.removeAllMessage();
                    view.dismissProgressDialog();
                    view.toast(CommonUtils.getString(R.string.get_para_list_time_out));
                    break;
            }
        }
    }

    @Override
    public void onActivityCreate() {
        super.onActivityCreate();
        DiagnosisReportPDFView view = getView();
        if (null != view) {
            view.showProgressDialog();
            // The flag and the report are read before the thread starts, because the thread posts
            // the diagnosisReport field.
            isFFTReversed = getExtraBoolean("KEY_IS_FFT_Reversed", false);
            diagnosisReport = (DiagnosisReport) IntentData.getExtra(getIntent(), "KEY_DIAGNOSIS_REPORT");
            // The thread only delays 500 ms and posts SHOW_REPORTS; all parsing and chart building
            // runs later inside handleMessage on the handler's thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Message message = new Message();
                    message.what = SHOW_REPORTS;
                    message.obj = diagnosisReport;
                    mHandler.sendMessage(message);
                }
            }).start();
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
    }

    @Override
    public void onActivityDestory() {
        super.onActivityDestory();
    }
}
