/*
 * Renders each measure group of a diagnosis report as one list row for a PDF page, filling RMS,
 * diagnosis, kurtosis, top-amplitude and bar-chart sections. The constructor copies the report's
 * groups into a sorted list and takes per-row bar-chart builders and top-amplitude lists, which
 * getView reads at the same position, so those lists must follow the sorted order. getView
 * inflates one of two layouts chosen by the device type read from the report, caches the child
 * views in a ViewHolder kept as the view's tag, and then rewrites every section for the group at
 * that position. Device type 1 gets the fuller layout with kurtosis dials and a result banner, and
 * every other type skips those parts.
 */
package com.obbefen.pro3200.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.bean.DiagnosisReport;
import com.obbefen.pro3200.bean.GroupInfo;
import com.obbefen.pro3200.bean.GroupItemInfo;
import com.obbefen.pro3200.bean.HighAmplitudeDataItemInfo;
import com.obbefen.pro3200.bean.MeasureGroup;
import com.obbefen.pro3200.chart.BarChartUtils;
import com.obbefen.pro3200.chart.DashBoardAnimUtils;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.Constants;
import com.obbefen.pro3200.utils.LogUtils;
import com.obbefen.pro3200.utils.UnitSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class DiagnosisReportGroupPDFAdapter<T> extends BaseAdapter {
    private static final String TAG = "DiagnosisReportGroupPDFAdapter";
    //定义一个layoutinflater类型的成员变量
    private LayoutInflater mInflater = null;
    /**
     * Groups in the order set by Collections.sort in the constructor; position i in getView
     * indexes this list and also mBarChartUtils and allHighAmplitudeDataItemInfos.
     */
    private ArrayList<MeasureGroup> data = new ArrayList<>();
    private Context context = null;
    /**
     * Absolute path of a drfft_<measureTime>.dat file under the report directory; when several
     * groups have such a file, the one met last while iterating the groups wins.
     */
    private String fftpath = null;
    /**
     * One chart builder per row, read by position in getView; its execute(context) result is
     * placed in the row's chart frame.
     */
    private ArrayList<BarChartUtils> mBarChartUtils = null;
    /**
     * One list of high-amplitude items per row, read by position; only its first five entries are
     * shown.
     */
    ArrayList<ArrayList<HighAmplitudeDataItemInfo>> allHighAmplitudeDataItemInfos = null;
    private DiagnosisReport diagnosisReport = null;
    /**
     * Report-level result text that getView searches for the normal/abnormal strings, so every row
     * shows the same result banner.
     */
    private String measureResult;
    /**
     * Unit label shown beside the spectrum chart and beside the single Z RMS value.
     */
    private String chartUnit;
    /**
     * Replaced by a new instance for each dial animation started, so it only refers to the most
     * recent one.
     */
    private DashBoardAnimUtils mDashBoardAnimUtils;
    /**
     * Read once in the constructor; a value of 1 selects the full layout with kurtosis dials and
     * result banner, and any other value selects the other-device layout.
     */
    private int deviceType;


    /**
     * Throws IllegalArgumentException when report is null, before any field is set; the other
     * arguments are stored as given, and the two lists must line up with the groups after sorting.
     */
    public DiagnosisReportGroupPDFAdapter(Context context, DiagnosisReport report, String mChartUnit, ArrayList<BarChartUtils> barChartUtils, ArrayList<ArrayList<HighAmplitudeDataItemInfo>> highAmplitudeDataItemInfos) throws IllegalArgumentException {
        if (report == null) {
            throw new IllegalArgumentException("DiagnosisReportList can not be null");
        }
        this.context = context;
        //初始化
        this.mInflater = LayoutInflater.from(context);
        this.diagnosisReport = report;
        // The layout choice rests on this value for the adapter's whole life, which keeps recycled
        // row views matching the layout getView expects.
        deviceType = report.getMeasureGroupList().deviceInfo.getDeviceType();
        this.measureResult = diagnosisReport.getResult();
        this.chartUnit = mChartUnit;
        mBarChartUtils = barChartUtils;
        allHighAmplitudeDataItemInfos = highAmplitudeDataItemInfos;
        // Each group is added and checked for an FFT data file named from its measureTime, for
        // example measureTime 42 gives DIAGNOSISREPORT_DIR + "/drfft_42.dat".
        for (MeasureGroup temp : report.getMeasureGroupList().measureGroups.values()) {
            data.add(temp);
            File temp_file = new File(Constants.DIAGNOSISREPORT_DIR + "/drfft_" + temp.measureTime + ".dat");
            if (temp_file.exists()) {
                fftpath = temp_file.getAbsolutePath();
            }
        }
        // Sorting relies on MeasureGroup's natural ordering, so the row order does not depend on
        // the map's iteration order.
        Collections.sort(data);
        LogUtils.d(TAG, "size = " + data.size());
    }

    /**
     * 返回计数
     */
    @Override
    public int getCount() {
        // One row per measure group.
        return data.size();
    }
    /**
     * 返回每一项
     */
    @Override
    public Object getItem(int i) {
        return data.get(i);
    }
    /**
     * 返回标识
     */
    @Override
    public long getItemId(int i) {
        // The id is the row position, so it changes with the position rather than staying with the
        // group.
        return i;
    }
    /**
     * 返回视图对象
     */
    @Override
    public View getView(int i, View view, ViewGroup group) {
        ViewHolder holder;
        // Only a freshly inflated view gets its children looked up; a recycled view brings back
        // its holder through getTag.
        if (view == null) {
            holder = new ViewHolder();
            // The same deviceType test picks both the layout here and the extra lookups below, so
            // holder fields used only by device type 1 stay null for the other layout.
            if (deviceType == 1) {
                view = mInflater.inflate(R.layout.layout_diagnosis_report_group_pdf_item, null);
            } else {
                view = mInflater.inflate(R.layout.layout_diagnosis_report_group_pdf_other_device_item, null);

            }
            holder.groupInfo = (TextView) view.findViewById(R.id.txt_group_info);
            holder.measurePoint = (TextView) view.findViewById(R.id.txt_measure_point);
            holder.rmsUnits = (TextView) view.findViewById(R.id.rms_units);
            holder.rmsX = (TextView) view.findViewById(R.id.layout_vibr_rtm_item_xvalue_tv);
            holder.rmsY = (TextView) view.findViewById(R.id.layout_vibr_rtm_item_yvalue_tv);
            holder.rmsZ = (TextView) view.findViewById(R.id.layout_vibr_rtm_item_zvalue_tv);
            // These views are looked up only for device type 1; later code touches them only under
            // the same test.
            if (deviceType == 1) {
                holder.emptyBackground = view.findViewById(R.id.empty_background);
                holder.txtMeasureResult = (TextView) view.findViewById(R.id.measure_result_txt);
                holder.txtVibrationResult = (TextView) view.findViewById(R.id.vibration_result_tv);
                holder.ivVibrationResult = (ImageView) view.findViewById(R.id.vibration_result_iv);
                holder.txtTempResult = (TextView) view.findViewById(R.id.temp_result_tv);
                holder.ivTempResult = (ImageView) view.findViewById(R.id.temp_result_iv);
                holder.kurX = (TextView) view.findViewById(R.id.layout_diag_modes_item_content_dash_value_tv_x);
                holder.kurY = (TextView) view.findViewById(R.id.layout_diag_modes_item_content_dash_value_tv_y);
                holder.kurZ = (TextView) view.findViewById(R.id.layout_diag_modes_item_content_dash_value_tv_z);
                holder.ivZLine = (ImageView) view.findViewById(R.id.layout_diag_modes_item_content_dash_line_iv_z);
                holder.ivXLine = (ImageView) view.findViewById(R.id.layout_diag_modes_item_content_dash_line_iv_x);
                holder.ivYLine = (ImageView) view.findViewById(R.id.layout_diag_modes_item_content_dash_line_iv_y);
            }
            holder.txtOneFrequency = (TextView) view.findViewById(R.id.number_one_frequency);
            holder.txtOneFrequencyTimes = (TextView) view.findViewById(R.id.number_one_frequency_times);
            holder.txtOneEnergyScale = (TextView) view.findViewById(R.id.number_one_energy_scale);
            holder.txtTwoFrequency = (TextView) view.findViewById(R.id.number_two_frequency);
            holder.txtTwoFrequencyTimes = (TextView) view.findViewById(R.id.number_two_frequency_times);
            holder.txtTwoEnergyScale = (TextView) view.findViewById(R.id.number_two_energy_scale);
            holder.txtThreeFrequency = (TextView) view.findViewById(R.id.number_three_frequency);
            holder.txtThreeFrequencyTimes = (TextView) view.findViewById(R.id.number_three_frequency_times);
            holder.txtThreeEnergyScale = (TextView) view.findViewById(R.id.number_three_energy_scale);
            holder.txtFourFrequency = (TextView) view.findViewById(R.id.number_four_frequency);
            holder.txtFourFrequencyTimes = (TextView) view.findViewById(R.id.number_four_frequency_times);
            holder.txtFourEnergyScale = (TextView) view.findViewById(R.id.number_four_energy_scale);
            holder.txtFiveFrequency = (TextView) view.findViewById(R.id.number_five_frequency);
            holder.txtFiveFrequencyTimes = (TextView) view.findViewById(R.id.number_five_frequency_times);
            holder.txtFiveEnergyScale = (TextView) view.findViewById(R.id.number_five_energy_scale);

            holder.chartUnit = (TextView) view.findViewById(R.id.layout_vibr_fft_rtm_item_content_chart_unit_tv);
            holder.chartLayout = (FrameLayout) view.findViewById(R.id.layout_vibr_fft_rtm_item_content_chartlayout);

            holder.threeAxisPicture = (ImageView) view.findViewById(R.id.three_axis_picture);
            holder.threeAxisRmsUnit = (LinearLayout) view.findViewById(R.id.three_axis_rms_unit);
            holder.threeAxis = (LinearLayout) view.findViewById(R.id.three_axis);

            holder.rmsAndCV = (LinearLayout) view.findViewById(R.id.rms_and_cv);
            holder.rms = (LinearLayout) view.findViewById(R.id.rms);
            holder.cv = (LinearLayout) view.findViewById(R.id.cv);
            holder.rmsZvalue = (TextView) view.findViewById(R.id.layout_rms_zvalue_tv);
            holder.rmsZunit = (TextView) view.findViewById(R.id.layout_rms_zunit_tv);
            holder.cvValue = (TextView) view.findViewById(R.id.layout_cv_value_tv);
            holder.threeAxisRmsTitle = (TextView) view.findViewById(R.id.three_axis_rms_title);
            if (deviceType == 1) {
                holder.threeAxisKurTitle = (TextView) view.findViewById(R.id.three_axis_kur_title);
                holder.dashboardXYLayout = (LinearLayout) view.findViewById(R.id.layout_diag_modes_item_content_dashboard_xy_layout);
            }
            //setTag方法将holder存储在view中
            view.setTag(holder);
        } else {
            //利用getTag()方法将存储在view中的holder取出。
            holder = (ViewHolder) view.getTag();
        }
        GroupInfo cv_kur_struct;
        if (deviceType == 1) {
            // With exactly two groups the result banner is hidden on every row; otherwise it is
            // made visible again, which also undoes a GONE left on a recycled view by the
            // temperature branch further down.
            if (data.size() == 2) {
                holder.emptyBackground.setVisibility(View.GONE);
                holder.txtMeasureResult.setVisibility(View.GONE);
                holder.txtVibrationResult.setVisibility(View.GONE);
                holder.ivVibrationResult.setVisibility(View.GONE);
                holder.txtTempResult.setVisibility(View.GONE);
                holder.ivTempResult.setVisibility(View.GONE);
            } else {
                holder.emptyBackground.setVisibility(View.VISIBLE);
                holder.txtMeasureResult.setVisibility(View.VISIBLE);
                holder.txtVibrationResult.setVisibility(View.VISIBLE);
                holder.ivVibrationResult.setVisibility(View.VISIBLE);
                holder.txtTempResult.setVisibility(View.VISIBLE);
                holder.ivTempResult.setVisibility(View.VISIBLE);
            }
        }

        MeasureGroup temp = data.get(i);
        // Position 0 is labelled as the first vibration measurement and every later position as
        // the second, each with its own measure point from the report.
        if (i == 0) {
            holder.groupInfo.setText("1st " + CommonUtils.getString(R.string.layout_diagnosis_report_vibration_measure));
            // The measure point is cleared when it contains either of the two "none" strings;
            // otherwise it is formatted through showMeasurePoint.
            if (!diagnosisReport.getVibrationOneMeasurePoint().contains(CommonUtils.getString(R.string.measurement_point_none)) &&
                    !diagnosisReport.getVibrationOneMeasurePoint().contains(CommonUtils.getString(R.string.measurement_point_none2))) {
                holder.measurePoint.setText(CommonUtils.showMeasurePoint(diagnosisReport.getVibrationOneMeasurePoint()));
            } else {
                holder.measurePoint.setText("");
            }
        } else {
            holder.groupInfo.setText("2nd " + CommonUtils.getString(R.string.layout_diagnosis_report_vibration_measure));
            if (!diagnosisReport.getVibrationTwoMeasurePoint().contains(CommonUtils.getString(R.string.measurement_point_none)) &&
                    !diagnosisReport.getVibrationTwoMeasurePoint().contains(CommonUtils.getString(R.string.measurement_point_none2))) {
                holder.measurePoint.setText(CommonUtils.showMeasurePoint(diagnosisReport.getVibrationTwoMeasurePoint()));
            } else {
                holder.measurePoint.setText("");
            }
        }
        holder.rmsUnits.setText(CommonUtils.getString(R.string.units) + UnitSettings.getRMSDefault());
        // stays 1 when no X/Y axis values exist, i.e. only a single Z value is shown
        int rms_nocv_unit = 1;
        // The items stored under key 2 for this group are written into the RMS fields; each item's
        // paraIndex picks the axis.
        ArrayList<GroupItemInfo> rms_temp = temp.integerHashMapHashMap.get(2).get(temp.groupId).getParaIndex();
        // Cleared first, so a recycled row never keeps a previous group's axis values when this
        // group lacks that axis.
        holder.rmsX.setText("");
        holder.rmsY.setText("");
        holder.rmsZ.setText("");
        for (GroupItemInfo tempItem : rms_temp) {
            // The axis comes from (paraIndex - 1) % 3: paraIndex 1 or 4 gives 0 for X, 2 or 5
            // gives 1 for Y, and 3 or 6 gives 2 for Z. A paraIndex of 0 gives -1 in Java, so that
            // item matches no branch and is skipped.
            if ((tempItem.getParaIndex() - 1) % 3 == 0) {
                holder.rmsX.setText(UnitSettings.convertToStringERMS(tempItem.getValue()));
                rms_nocv_unit = 0;
            } else if ((tempItem.getParaIndex() - 1) % 3 == 1) {
                holder.rmsY.setText(UnitSettings.convertToStringERMS(tempItem.getValue()));
                rms_nocv_unit = 0;
            } else if ((tempItem.getParaIndex() - 1) % 3 == 2) {
                holder.rmsZ.setText(UnitSettings.convertToStringERMS(tempItem.getValue()));
            }
        }
        // Only Z values were found, so the three-axis block is hidden and the single RMS block is
        // shown, with the Z value and the chart unit.
        if (rms_nocv_unit != 0) {
            holder.threeAxisRmsTitle.setVisibility(View.INVISIBLE);
            holder.threeAxisPicture.setVisibility(View.GONE);
            holder.threeAxisRmsUnit.setVisibility(View.GONE);
            holder.threeAxis.setVisibility(View.GONE);
            holder.rmsAndCV.setVisibility(View.VISIBLE);
            // A second pass over the same items copies the Z value into the single-value field; if
            // several Z items exist, the last one stays.
            for (GroupItemInfo tempItem : rms_temp) {
                if ((tempItem.getParaIndex() - 1) % 3 == 2) {
                    holder.rmsZvalue.setText(UnitSettings.convertToStringERMS(tempItem.getValue()));
                    holder.rmsZunit.setText(chartUnit);
                }
            }
            if (deviceType == 1) {
                holder.threeAxisKurTitle.setVisibility(View.INVISIBLE);
                // Null-checked, so the code copes with a layout that lacks this view.
                if (holder.dashboardXYLayout != null) {
                    holder.dashboardXYLayout.setVisibility(View.GONE);
                }
                holder.cv.setVisibility(View.GONE);
            } else {
                holder.cv.setVisibility(View.GONE);
            }
        } else {
            // At least one X or Y value exists, so the full three-axis block is shown and the
            // single-value block is hidden.
            holder.threeAxisRmsTitle.setVisibility(View.VISIBLE);
            holder.threeAxisPicture.setVisibility(View.VISIBLE);
            holder.threeAxisRmsUnit.setVisibility(View.VISIBLE);
            holder.threeAxis.setVisibility(View.VISIBLE);
            holder.rmsAndCV.setVisibility(View.GONE);
            if (deviceType == 1) {
                holder.threeAxisKurTitle.setVisibility(View.VISIBLE);
                if (holder.dashboardXYLayout != null) {
                    holder.dashboardXYLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        if (deviceType == 1) {
            // The cv block ends up GONE in every branch of this section, and only the cvValue text
            // changes.
            if (temp.isPMSSupport) {
                holder.cv.setVisibility(View.GONE);
                GroupInfo tempGroupInfo;
                ArrayList<GroupItemInfo> cv_temp;
                // Key 111 may be missing from the map, or the group may be missing under it; both
                // cases leave cv_temp null and skip the loop.
                if (temp.integerHashMapHashMap.get(111) != null) {
                    tempGroupInfo = temp.integerHashMapHashMap.get(111).get(temp.groupId);
                } else {
                    tempGroupInfo = null;
                }
                if (tempGroupInfo == null) {
                    cv_temp = null;
                } else {
                    cv_temp = tempGroupInfo.getParaIndex();
                }
                if (cv_temp != null && !cv_temp.isEmpty()) {
                    // For each item, a non-empty EHI diagnosis is shown as is; otherwise a
                    // non-empty PMS diagnosis shows the invalid-measurement string. An item with
                    // neither leaves the text unchanged, and the last matching item wins.
                    for (GroupItemInfo tempItem : cv_temp) {
                        boolean isPMSNull = TextUtils.isEmpty(tempItem.getPmsDiagnosis());
                        if (!TextUtils.isEmpty(tempItem.getEhiDiagnosis())) {
                            holder.cvValue.setText(tempItem.getEhiDiagnosis());
                        } else if (!isPMSNull) {
                            holder.cvValue.setText(R.string.layout_vibration_measurement_invalid);
                        }
                    }
                }
            } else {
                holder.cv.setVisibility(View.GONE);
            }
            GroupInfo tempGroupInfo;
            ArrayList<GroupItemInfo> cv_temp;
            // Key 112 is checked after 111 with the same rule, whether or not PMS is supported, so
            // any text set from it overwrites the text set from 111.
            if (temp.integerHashMapHashMap.get(112) != null) {
                tempGroupInfo = temp.integerHashMapHashMap.get(112).get(temp.groupId);
            } else {
                tempGroupInfo = null;
            }
            if (tempGroupInfo == null) {
                cv_temp = null;
            } else {
                cv_temp = tempGroupInfo.getParaIndex();
            }
            if (cv_temp != null && !cv_temp.isEmpty()) {
                holder.cv.setVisibility(View.GONE);
                for (GroupItemInfo tempItem : cv_temp) {
                    boolean isPMSNull = TextUtils.isEmpty(tempItem.getPmsDiagnosis());
                    if (!TextUtils.isEmpty(tempItem.getEhiDiagnosis())) {
                        holder.cvValue.setText(tempItem.getEhiDiagnosis());
                    } else if (!isPMSNull) {
                        holder.cvValue.setText(R.string.layout_vibration_measurement_invalid);
                    }
                }
            } else {
                holder.cv.setVisibility(View.GONE);
            }
        }

        if (deviceType == 1) {
            // Items under key 27 fill the three kurtosis fields and dials, with the axis picked by
            // the same (paraIndex - 1) % 3 rule used for RMS.
            cv_kur_struct = temp.integerHashMapHashMap.get(27).get(temp.groupId);
            // Cleared first, so a recycled row does not show another group's values for an axis
            // this group lacks.
            holder.kurX.setText("");
            holder.kurY.setText("");
            holder.kurZ.setText("");
            for (GroupItemInfo tempItem : cv_kur_struct.getParaIndex()) {
                if ((tempItem.getParaIndex() - 1) % 3 == 0) {
                    holder.kurX.setText(tempItem.getValue());
                    // The raw value is shown even when it does not parse as a float; in that case
                    // the exception is printed and that dial is not animated.
                    try {
                        float degree = Float.parseFloat(tempItem.getValue());
                        // Each parsed value starts a new animation on that axis's needle image,
                        // using the value as the degree.
                        mDashBoardAnimUtils = new DashBoardAnimUtils(holder.ivXLine);
                        mDashBoardAnimUtils.startAnimation(degree);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ((tempItem.getParaIndex() - 1) % 3 == 1) {
                    holder.kurY.setText(tempItem.getValue());
                    try {
                        float degree = Float.parseFloat(tempItem.getValue());
                        mDashBoardAnimUtils = new DashBoardAnimUtils(holder.ivYLine);
                        mDashBoardAnimUtils.startAnimation(degree);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ((tempItem.getParaIndex() - 1) % 3 == 2) {
                    holder.kurZ.setText(tempItem.getValue());
                    try {
                        float degree = Float.parseFloat(tempItem.getValue());
                        mDashBoardAnimUtils = new DashBoardAnimUtils(holder.ivZLine);
                        mDashBoardAnimUtils.startAnimation(degree);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (deviceType == 1) {
            // The vibration line reads normal when the result text contains the normal string and
            // abnormal otherwise. The temperature line checks the normal string before the
            // abnormal one and is hidden when neither is present.
            if (measureResult.contains(CommonUtils.getString(R.string.layout_diagnosis_report_normal))) {
                holder.txtVibrationResult.setText(CommonUtils.getString(R.string.layout_diagnosis_report_pdf_normal));
                holder.ivVibrationResult.setImageResource(R.drawable.normal_result);
                if (measureResult.contains(CommonUtils.getString(R.string.temp_normal))) {
                    holder.txtTempResult.setText(CommonUtils.getString(R.string.pdf_temp_normal));
                    holder.ivTempResult.setImageResource(R.drawable.normal_result);
                } else if (measureResult.contains(CommonUtils.getString(R.string.temp_abnormal))) {
                    holder.txtTempResult.setText(CommonUtils.getString(R.string.pdf_temp_abnormal));
                    holder.ivTempResult.setImageResource(R.drawable.abnormal_result);
                } else {
                    // Hiding here only lasts until the next call: the visibility reset above makes
                    // these views visible again whenever the group count is not two.
                    holder.txtTempResult.setVisibility(View.GONE);
                    holder.ivTempResult.setVisibility(View.GONE);
                }
            } else {
                holder.txtVibrationResult.setText(CommonUtils.getString(R.string.layout_diagnosis_report_pdf_abnormal));
                holder.ivVibrationResult.setImageResource(R.drawable.abnormal_result);
                if (measureResult.contains(CommonUtils.getString(R.string.temp_normal))) {
                    holder.txtTempResult.setText(CommonUtils.getString(R.string.pdf_temp_normal));
                    holder.ivTempResult.setImageResource(R.drawable.normal_result);
                } else if (measureResult.contains(CommonUtils.getString(R.string.temp_abnormal))) {
                    holder.txtTempResult.setText(CommonUtils.getString(R.string.pdf_temp_abnormal));
                    holder.ivTempResult.setImageResource(R.drawable.abnormal_result);
                } else {
                    holder.txtTempResult.setVisibility(View.GONE);
                    holder.ivTempResult.setVisibility(View.GONE);
                }
            }
        }
        LogUtils.d(TAG, "888888888888888888888");
        // When this device array is present it supplies the frequency-multiple text: row 0 reads
        // indices 0 to 4 and any later row reads 6 to 10, so index 5 is not read here. Each value
        // gets an "X" suffix.
        String[] fiveTopAmplitudeDatas = diagnosisReport.getMeasureGroupList().deviceInfo.getFiveTopAmplitudeDatas();
        // This row's top-amplitude list, taken by position; only indices 0 to 4 fill the five rows
        // of fields, any further items are skipped, and fields beyond the list's size keep their
        // previous text.
        ArrayList<HighAmplitudeDataItemInfo> highAmplitudeDataItemInfos = allHighAmplitudeDataItemInfos.get(i);
        for (int j = 0; j < highAmplitudeDataItemInfos.size(); j++) {
            HighAmplitudeDataItemInfo itemInfo = highAmplitudeDataItemInfos.get(j);
            if (j == 0) {
                holder.txtOneFrequency.setText(itemInfo.getFrequency());
                if (fiveTopAmplitudeDatas != null) {
                    if (i == 0) {
                        holder.txtOneFrequencyTimes.setText(fiveTopAmplitudeDatas[0] + "X");
                    } else {
                        // Example: on row 1, the first entry reads index 6, and j == 2 below reads
                        // index 8.
                        holder.txtOneFrequencyTimes.setText(fiveTopAmplitudeDatas[6] + "X");
                    }
                } else {
                    // Without the device array, the multiple comes straight from the item.
                    holder.txtOneFrequencyTimes.setText(itemInfo.getFrequencyTimes());
                }
                holder.txtOneEnergyScale.setText(itemInfo.getEnergyScale());
            } else if (j == 1) {
                holder.txtTwoFrequency.setText(itemInfo.getFrequency());
                if (fiveTopAmplitudeDatas != null) {
                    if (i == 0) {
                        holder.txtTwoFrequencyTimes.setText(fiveTopAmplitudeDatas[1] + "X");
                    } else {
                        holder.txtTwoFrequencyTimes.setText(fiveTopAmplitudeDatas[7] + "X");
                    }
                } else {
                    holder.txtTwoFrequencyTimes.setText(itemInfo.getFrequencyTimes());
                }
                holder.txtTwoEnergyScale.setText(itemInfo.getEnergyScale());
            } else if (j == 2) {
                holder.txtThreeFrequency.setText(itemInfo.getFrequency());
                if (fiveTopAmplitudeDatas != null) {
                    if (i == 0) {
                        holder.txtThreeFrequencyTimes.setText(fiveTopAmplitudeDatas[2] + "X");
                    } else {
                        holder.txtThreeFrequencyTimes.setText(fiveTopAmplitudeDatas[8] + "X");
                    }
                } else {
                    holder.txtThreeFrequencyTimes.setText(itemInfo.getFrequencyTimes());
                }
                holder.txtThreeEnergyScale.setText(itemInfo.getEnergyScale());
            } else if (j == 3) {
                holder.txtFourFrequency.setText(itemInfo.getFrequency());
                if (fiveTopAmplitudeDatas != null) {
                    if (i == 0) {
                        holder.txtFourFrequencyTimes.setText(fiveTopAmplitudeDatas[3] + "X");
                    } else {
                        holder.txtFourFrequencyTimes.setText(fiveTopAmplitudeDatas[9] + "X");
                    }
                } else {
                    holder.txtFourFrequencyTimes.setText(itemInfo.getFrequencyTimes());
                }
                holder.txtFourEnergyScale.setText(itemInfo.getEnergyScale());
            } else if (j == 4) {
                holder.txtFiveFrequency.setText(itemInfo.getFrequency());
                if (fiveTopAmplitudeDatas != null) {
                    if (i == 0) {
                        holder.txtFiveFrequencyTimes.setText(fiveTopAmplitudeDatas[4] + "X");
                    } else {
                        holder.txtFiveFrequencyTimes.setText(fiveTopAmplitudeDatas[10] + "X");
                    }
                } else {
                    holder.txtFiveFrequencyTimes.setText(itemInfo.getFrequencyTimes());
                }
                holder.txtFiveEnergyScale.setText(itemInfo.getEnergyScale());
            }
        }
        LogUtils.d(TAG, "999999999999999999999999");
        // The chart frame is emptied before adding, so a recycled row shows only this group's
        // chart instead of stacking another on top.
        holder.chartUnit.setText(chartUnit);
        try {
            holder.chartLayout.removeAllViews();
            // A failure while building or adding the chart is printed and caught, so the row is
            // still returned, with an empty chart frame.
            holder.chartLayout.addView(mBarChartUtils.get(i).execute(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Caches the child views found once per inflated row and is stored as the row's tag; fields
     * used only for device type 1 (result banner, kurtosis texts, dial images, kurtosis title and
     * XY dashboard) stay null on the other layout.
     */
    class ViewHolder {
        public TextView chartName;
        public TextView groupInfo;
        public TextView measurePoint;
        public TextView rmsUnits;
        public TextView rmsX;
        public TextView rmsY;
        public TextView rmsZ;
        public TextView chartUnit;
        public FrameLayout chartLayout;
        ImageView threeAxisPicture;
        LinearLayout threeAxisRmsUnit;
        LinearLayout threeAxis;
        LinearLayout rmsAndCV;
        LinearLayout rms;
        LinearLayout cv;
        TextView rmsZvalue;
        TextView rmsZunit;
        TextView cvValue;
        TextView threeAxisRmsTitle;

        public TextView txtOneFrequency;
        public TextView txtOneFrequencyTimes;
        public TextView txtOneEnergyScale;
        public TextView txtTwoFrequency;
        public TextView txtTwoFrequencyTimes;
        public TextView txtTwoEnergyScale;
        public TextView txtThreeFrequency;
        public TextView txtThreeFrequencyTimes;
        public TextView txtThreeEnergyScale;
        public TextView txtFourFrequency;
        public TextView txtFourFrequencyTimes;
        public TextView txtFourEnergyScale;
        public TextView txtFiveFrequency;
        public TextView txtFiveFrequencyTimes;
        public TextView txtFiveEnergyScale;

        /**
         * Filled only for device type 1, like dashboardXYLayout below.
         */
        TextView threeAxisKurTitle;
        /**
         * Needle images rotated by DashBoardAnimUtils, one per axis, found only for device type 1.
         */
        public ImageView ivZLine, ivXLine, ivYLine;

        public TextView kurX;
        public TextView kurY;
        public TextView kurZ;
        public RelativeLayout mRL_kur;
        LinearLayout dashboardXYLayout;
        /**
         * Result banner views, found only for device type 1; their visibility depends on the group
         * count and on the result text.
         */
        public TextView txtMeasureResult;
        public TextView txtVibrationResult;
        public ImageView ivVibrationResult;
        public TextView txtTempResult;
        public ImageView ivTempResult;

        /**
         * Shown or hidden together with the result banner views.
         */
        public View emptyBackground;

    }

}
