/*
 * Feeds an Android AdapterView with one row per measurement group of a diagnosis report. Each row
 * is a table of X, Y and Z cells for several vibration parameters. The constructor copies the
 * report's groups into a list once and sorts it. getView then inflates a row or reuses a recycled
 * one, caching the row's views in a ViewHolder stored as its tag. It fills each parameter row from
 * the group's two-level map: an integer parameter key, then the group id, leading to a GroupInfo
 * whose items are folded onto the three axes. Rows are shown or hidden by the group's support
 * flags and, for some rows, by the device type read at construction; both FFT rows also get a
 * button that opens VibrFFTRTMActivity with that group's data.
 */
package com.obbefen.pro3200.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.bean.DiagnosisReport;
import com.obbefen.pro3200.bean.GroupInfo;
import com.obbefen.pro3200.bean.GroupItemInfo;
import com.obbefen.pro3200.bean.MeasureGroup;
import com.obbefen.pro3200.mvp.ui.VibrFFTRTMActivity;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.Constants;
import com.obbefen.pro3200.utils.IntentData;
import com.obbefen.pro3200.utils.LogUtils;
import com.obbefen.pro3200.utils.UIUtils;
import com.obbefen.pro3200.utils.UnitSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Adapter over a fixed list of measure groups: the list is only filled in the constructor, so
 * getCount, getItem and row positions stay consistent for the adapter's lifetime.
 */
public class DiagnosisReportGroupAdapter<T> extends BaseAdapter {
    private LayoutInflater mInflater = null;
    /**
     * Groups in sorted order; position 0 is labelled as the first vibration measurement and every
     * later position as the second.
     */
    private ArrayList<MeasureGroup> data = new ArrayList<MeasureGroup>();
    private static final String TAG = "DiagnosisReportGroupAdapter";
    private AppCompatActivity context = null;
    /**
     * Absolute path of the last drfft_<measureTime>.dat file found in the report directory during
     * construction, or null if no group has such a file.
     */
    private String fftpath = null;
    private DiagnosisReport diagnosisReport = null;
    /**
     * Read once from the report's device info; a value of 1 turns on the kurtosis, raw data and
     * health rows in getView for every row alike.
     */
    private int deviceType;
    /**
     * Forwarded to the chart screen as the KEY_IS_FFT_Reversed extra when either FFT button is
     * tapped.
     */
    private boolean fromDiagnosisReportManager;


    /**
     * Reads the device type, collects every group from the report's measureGroups map, probes the
     * report directory for a matching FFT file per group, then sorts the collected groups by their
     * natural ordering.
     */
    public DiagnosisReportGroupAdapter(AppCompatActivity context, DiagnosisReport diagnosisReport, boolean fromDiagnosisReportManager) throws IllegalArgumentException {
        this.context = context;
        this.diagnosisReport = diagnosisReport;
        this.deviceType = diagnosisReport.getMeasureGroupList().deviceInfo.getDeviceType();
        mInflater = LayoutInflater.from(context);
        this.fromDiagnosisReportManager = fromDiagnosisReportManager;
        if (diagnosisReport == null) {
            throw new IllegalArgumentException("DiagnosisReportList can not be null");
        } else {
            MeasureGroup measureGroup;
            // Iteration order comes from the map's values view; it only decides which FFT file
            // path is kept, because the list is sorted afterwards.
            Iterator it = diagnosisReport.getMeasureGroupList().measureGroups.values().iterator();
            while (it.hasNext()) {
                measureGroup = (MeasureGroup) it.next();
                data.add(measureGroup);
                // Example: a group with measureTime 1500 is probed at
                // DIAGNOSISREPORT_DIR/drfft_1500.dat.
                File fftFile = new File(Constants.DIAGNOSISREPORT_DIR + "/drfft_" + String.valueOf(measureGroup.measureTime) + ".dat");
                if (fftFile.exists()) {
                    fftpath = fftFile.getAbsolutePath();
                }
            }
        }
        // Relies on MeasureGroup being Comparable; its compareTo decides which group lands at
        // position 0 and so receives the 1st label and the first measure point.
        Collections.sort(data);
        LogUtils.d(TAG, "size = " + data.size());
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the MeasureGroup at this position as an Object, so callers must cast it.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, which is enough because the list never changes after
        // construction.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        GroupInfo groupInfo;
        ArrayList<GroupItemInfo> alGroupItemInfo = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the list does not supply parent layout params for
            // the row root.
            convertView = mInflater.inflate(R.layout.layout_diagnosis_report_group_item, null);
            holder.groupInfo = (TextView) convertView.findViewById(R.id.txt_group_info);
            holder.measurePoint = (TextView) convertView.findViewById(R.id.txt_vibration_measure_point);
            holder.rmsX = (TextView) convertView.findViewById(R.id.tr_report_rms_x);
            holder.rmsY = (TextView) convertView.findViewById(R.id.tr_report_rms_y);
            holder.rmsZ = (TextView) convertView.findViewById(R.id.tr_report_rms_z);
            holder.grms = (TableRow) convertView.findViewById(R.id.tr_report_grms);
            holder.grmsX = (TextView) convertView.findViewById(R.id.tr_report_grms_x);
            holder.grmsY = (TextView) convertView.findViewById(R.id.tr_report_grms_y);
            holder.grmsZ = (TextView) convertView.findViewById(R.id.tr_report_grms_z);
            holder.kur = (TableRow) convertView.findViewById(R.id.tr_report_kur);
            holder.kurX = (TextView) convertView.findViewById(R.id.tr_report_kur_x);
            holder.kurY = (TextView) convertView.findViewById(R.id.tr_report_kur_y);
            holder.kurZ = (TextView) convertView.findViewById(R.id.tr_report_kur_z);
            holder.displacement = (TableRow) convertView.findViewById(R.id.tr_report_displacement);
            holder.displacementX = (TextView) convertView.findViewById(R.id.tr_report_displacement_x);
            holder.displacementY = (TextView) convertView.findViewById(R.id.tr_report_displacement_y);
            holder.displacementZ = (TextView) convertView.findViewById(R.id.tr_report_displacement_z);
            holder.fft = (TableRow) convertView.findViewById(R.id.tr_report_fft);
            holder.fftX = (TextView) convertView.findViewById(R.id.tr_report_fft_x);
            holder.fftY = (TextView) convertView.findViewById(R.id.tr_report_fft_y);
            holder.fftZ = (TextView) convertView.findViewById(R.id.tr_report_fft_z);
            holder.fftsee = (ImageView) convertView.findViewById(R.id.fft_see);

            holder.accelefft = (TableRow) convertView.findViewById(R.id.tr_report_accele_fft);
            holder.accelefftX = (TextView) convertView.findViewById(R.id.tr_report_accele_fft_x);
            holder.accelefftY = (TextView) convertView.findViewById(R.id.tr_report_accele_fft_y);
            holder.accelefftZ = (TextView) convertView.findViewById(R.id.tr_report_accele_fft_z);
            holder.accelefftsee = (ImageView) convertView.findViewById(R.id.accele_fft_see);

            holder.rawData = (TableRow) convertView.findViewById(R.id.tr_report_raw_data);
            holder.rawDataX = (TextView) convertView.findViewById(R.id.tr_report_raw_data_x);
            holder.rawDataY = (TextView) convertView.findViewById(R.id.tr_report_raw_data_y);
            holder.rawDataZ = (TextView) convertView.findViewById(R.id.tr_report_raw_data_z);

            holder.health = (TableRow) convertView.findViewById(R.id.tr_report_health);
            holder.healthX = (TextView) convertView.findViewById(R.id.tr_report_health_x);
            holder.healthY = (TextView) convertView.findViewById(R.id.tr_report_health_y);
            holder.healthZ = (TextView) convertView.findViewById(R.id.tr_report_health_z);
            // Keeping the holder as the tag lets a recycled view skip every findViewById lookup in
            // the branch above.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The data index equals the row position because the list is neither filtered nor
        // reordered after sorting.
        final MeasureGroup measureGroup = data.get(position);
        // Only position 0 counts as the first measurement; any other position, even with more than
        // two groups, is labelled 2nd and uses the second measure point.
        if (position == 0) {
            holder.groupInfo.setText("1st " + CommonUtils.getString(R.string.layout_diagnosis_report_vibration_measure));
            // The point text is blanked when it contains either of the two 'none' strings;
            // otherwise it is formatted by CommonUtils.showMeasurePoint.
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
        LogUtils.d(TAG, "drItemInfo.groupId=" + measureGroup.groupId);
        // Unlike the other parameter rows, this lookup under key 2 has no null checks, so each
        // group needs an entry for its groupId there or getView throws NullPointerException.
        alGroupItemInfo = measureGroup.integerHashMapHashMap.get(2).get(measureGroup.groupId).getParaIndex();
        // Cleared first so that a recycled row shows nothing for axes this group has no item for.
        holder.rmsX.setText("");
        holder.rmsY.setText("");
        holder.rmsZ.setText("");
        for (GroupItemInfo item : alGroupItemInfo) {
            // Parameter indices cycle through the X, Y and Z axes
            int paraIndex = item.getParaIndex() - 1;
            // Example: paraIndex 1, 2 and 3 give 0, 1 and 2 (X, Y, Z), and 4 wraps back to 0 (X).
            // A paraIndex of 0 gives -1 under Java's remainder, matches no branch, and the item is
            // skipped.
            int position1 = paraIndex % 3;
            boolean isEmpty = TextUtils.isEmpty(item.getValue());
            if (position1 == 0) {
                // An empty value still makes the cell visible, with no text. Non-empty values
                // get a trailing comma.
                if (!isEmpty) {
                    // If several items fold onto the same axis, the last one in list order
                    // overwrites the earlier text.
                    holder.rmsX.setText(UnitSettings.convertToStringERMS(item.getValue()) + ",");
                }
                holder.rmsX.setVisibility(View.VISIBLE);
            } else if (position1 == 1) {
                if (!isEmpty) {
                    holder.rmsY.setText(UnitSettings.convertToStringERMS(item.getValue()) + ",");
                }
                holder.rmsY.setVisibility(View.VISIBLE);
            } else if (position1 == 2) {
                if (!isEmpty) {
                    holder.rmsZ.setText(UnitSettings.convertToStringERMS(item.getValue()) + ",");
                }
                holder.rmsZ.setVisibility(View.VISIBLE);
            }
        }

        // Same per-axis fill as the RMS row, using the map under key 36 and acceleration
        // formatting. Here a missing map, a missing group entry or an empty list are tolerated and
        // simply leave the cells empty.
        if (measureGroup.isAcceleRMSSupport) {
            HashMap<Integer, GroupInfo> integerGroupInfoHashMap = measureGroup.integerHashMapHashMap.get(36);
            groupInfo = null;
            if (integerGroupInfoHashMap != null) {
                groupInfo = integerGroupInfoHashMap.get(measureGroup.groupId);
            }
            // A missing map and a missing group entry both end in a null list, which the check
            // below treats like an empty one.
            alGroupItemInfo = groupInfo == null ? null : groupInfo.getParaIndex();
            holder.grmsX.setText("");
            holder.grmsY.setText("");
            holder.grmsZ.setText("");
            if (alGroupItemInfo != null && !alGroupItemInfo.isEmpty()) {
                for (GroupItemInfo item : alGroupItemInfo) {
                    int position1 = (item.getParaIndex() - 1) % 3;
                    boolean isEmpty = TextUtils.isEmpty(item.getValue());
                    if (position1 == 0) {
                        if (!isEmpty) {
                            holder.grmsX.setText(UnitSettings.convertToStringAcceleration(item.getValue()) + ",");
                        }
                        holder.grmsX.setVisibility(View.VISIBLE);
                    } else if (position1 == 1) {
                        if (!isEmpty) {
                            holder.grmsY.setText(UnitSettings.convertToStringAcceleration(item.getValue()) + ",");
                        }
                        holder.grmsY.setVisibility(View.VISIBLE);
                    } else if (position1 == 2) {
                        if (!isEmpty) {
                            holder.grmsZ.setText(UnitSettings.convertToStringAcceleration(item.getValue()) + ",");
                        }
                        holder.grmsZ.setVisibility(View.VISIBLE);
                    }
                }
            }
            // The row is shown whenever the group supports the parameter, even when there is no
            // map entry or the item list is empty. In that case the cells are empty.
            holder.grms.setVisibility(View.VISIBLE);
        } else {
            holder.grms.setVisibility(View.GONE);
        }

        // Displacement items come from key 37 and are formatted with convertToStringERMS using the
        // extra arguments 0 and 4, unlike the one-argument form used for the RMS row.
        if (measureGroup.isDisplacementSupport) {
            HashMap<Integer, GroupInfo> integerGroupInfoHashMap = measureGroup.integerHashMapHashMap.get(37);
            groupInfo = null;
            if (integerGroupInfoHashMap != null) {
                groupInfo = integerGroupInfoHashMap.get(measureGroup.groupId);
            }
            alGroupItemInfo = groupInfo == null ? null : groupInfo.getParaIndex();
            holder.displacementX.setText("");
            holder.displacementY.setText("");
            holder.displacementZ.setText("");
            if (alGroupItemInfo != null && !alGroupItemInfo.isEmpty()) {
                for (GroupItemInfo item : alGroupItemInfo) {
                    int position1 = (item.getParaIndex() - 1) % 3;
                    boolean isEmpty = TextUtils.isEmpty(item.getValue());
                    if (position1 == 0) {
                        if (!isEmpty) {
                            holder.displacementX.setText(UnitSettings.convertToStringERMS(item.getValue(), 0, 4) + ",");
                        }
                        holder.displacementX.setVisibility(View.VISIBLE);
                    } else if (position1 == 1) {
                        if (!isEmpty) {
                            holder.displacementY.setText(UnitSettings.convertToStringERMS(item.getValue(), 0, 4) + ",");
                        }
                        holder.displacementY.setVisibility(View.VISIBLE);
                    } else if (position1 == 2) {
                        if (!isEmpty) {
                            holder.displacementZ.setText(UnitSettings.convertToStringERMS(item.getValue(), 0, 4) + ",");
                        }
                        holder.displacementZ.setVisibility(View.VISIBLE);
                    }
                }
            }
            // As with the acceleration row, the row shows whenever the flag is set, even if no
            // items were found and all cells are blank.
            holder.displacement.setVisibility(View.VISIBLE);
        } else {
            holder.displacement.setVisibility(View.GONE);
        }

        // Kurtosis, raw data and health rows exist only for device type 1; for any other type the
        // else branch below hides all three rows.
        if (deviceType == 1) {
            if (measureGroup.isKurSupport) {
                HashMap<Integer, GroupInfo> integerGroupInfoHashMap = measureGroup.integerHashMapHashMap.get(27);
                GroupInfo groupInfo1 = null;
                if (integerGroupInfoHashMap != null) {
                    groupInfo1 = integerGroupInfoHashMap.get(measureGroup.groupId);
                }
                alGroupItemInfo = groupInfo1 == null ? null : groupInfo1.getParaIndex();
                holder.kurX.setText("");
                holder.kurY.setText("");
                holder.kurZ.setText("");
                if (alGroupItemInfo != null && !alGroupItemInfo.isEmpty()) {
                    for (GroupItemInfo item : alGroupItemInfo) {
                        int position1 = (item.getParaIndex() - 1) % 3;
                        boolean isEmpty = TextUtils.isEmpty(item.getValue());
                        if (position1 == 0) {
                            if (!isEmpty) {
                                // Kurtosis values are shown exactly as stored, without unit
                                // conversion, followed by a comma.
                                holder.kurX.setText(item.getValue() + ",");
                            }
                            holder.kurX.setVisibility(View.VISIBLE);
                        } else if (position1 == 1) {
                            if (!isEmpty) {
                                holder.kurY.setText(item.getValue() + ",");
                            }
                            holder.kurY.setVisibility(View.VISIBLE);
                        } else if (position1 == 2) {
                            if (!isEmpty) {
                                holder.kurZ.setText(item.getValue() + ",");
                            }
                            holder.kurZ.setVisibility(View.VISIBLE);
                        }
                    }
                }
                holder.kur.setVisibility(View.VISIBLE);
            } else {
                holder.kur.setVisibility(View.GONE);
            }

            if (measureGroup.isRawDataSupport) {
                // Raw data items come from key 110; the cell only reports that data exists, never
                // the data itself.
                HashMap<Integer, GroupInfo> integerGroupInfoHashMap = measureGroup.integerHashMapHashMap.get(110);
                groupInfo = null;
                if (integerGroupInfoHashMap != null) {
                    groupInfo = integerGroupInfoHashMap.get(measureGroup.groupId);
                }
                alGroupItemInfo = groupInfo == null ? null : groupInfo.getParaIndex();
                holder.rawDataX.setText("");
                holder.rawDataY.setText("");
                holder.rawDataZ.setText("");
                if (alGroupItemInfo != null && !alGroupItemInfo.isEmpty()) {
                    for (GroupItemInfo item : alGroupItemInfo) {
                        int position1 = (item.getParaIndex() - 1) % 3;
                        // Emptiness is tested on the uncompressed value, so a stored value that
                        // uncompresses to an empty string leaves the cell blank.
                        boolean isEmpty = TextUtils.isEmpty(CommonUtils.uncompress(item.getValue()));
                        if (position1 == 0) {
                            holder.rawDataX.setVisibility(View.VISIBLE);
                            if (!isEmpty) {
                                holder.rawDataX.setText(R.string.layout_vibration_measurement_measured);
                            }
                        } else if (position1 == 1) {
                            holder.rawDataY.setVisibility(View.VISIBLE);
                            if (!isEmpty) {
                                holder.rawDataY.setText(R.string.layout_vibration_measurement_measured);
                            }
                        } else if (position1 == 2) {
                            holder.rawDataZ.setVisibility(View.VISIBLE);
                            if (!isEmpty) {
                                holder.rawDataZ.setText(R.string.layout_vibration_measurement_measured);
                            }
                        }
                    }
                }
                holder.rawData.setVisibility(View.VISIBLE);
            } else {
                holder.rawData.setVisibility(View.GONE);
            }

            if (measureGroup.isPMSSupport) {
                holder.health.setVisibility(View.GONE);
                //Health为PMS
                HashMap<Integer, GroupInfo> integerGroupInfoHashMap = measureGroup.integerHashMapHashMap.get(111);
                groupInfo = null;
                if (integerGroupInfoHashMap != null) {
                    groupInfo = integerGroupInfoHashMap.get(measureGroup.groupId);
                }
                // Health diagnoses come from key 111 and are read only when the group supports
                // PMS.
                alGroupItemInfo = groupInfo == null ? null : groupInfo.getParaIndex();
                holder.healthX.setText("");
                holder.healthY.setText("");
                holder.healthZ.setText("");
                if (alGroupItemInfo != null && !alGroupItemInfo.isEmpty()) {
                    for (GroupItemInfo item : alGroupItemInfo) {
                        int position1 = (item.getParaIndex() - 1) % 3;
                        boolean pmsEmpty = TextUtils.isEmpty(item.getPmsDiagnosis());
                        boolean ehiEmpty = TextUtils.isEmpty(item.getEhiDiagnosis());
                        // The target defaults to the X cell, so an item whose index folds to -1
                        // (paraIndex 0) writes into X rather than being skipped as in the other
                        // rows.
                        TextView healthTV = holder.healthX;
                        if (position1 == 0) {
                            healthTV = holder.healthX;
                        } else if (position1 == 1) {
                            healthTV = holder.healthY;
                        } else if (position1 == 2) {
                            healthTV = holder.healthZ;
                        }
                        healthTV.setVisibility(View.VISIBLE);
                        // The EHI diagnosis is preferred. If only a PMS diagnosis exists, the cell
                        // shows the 'invalid' string. With neither, it stays blank from the reset
                        // above.
                        if (!ehiEmpty) {
                            healthTV.setText(item.getEhiDiagnosis() + ",");
                        } else if (!pmsEmpty) {
                            healthTV.setText(R.string.layout_vibration_measurement_invalid);
                        }
                    }
                }
                holder.health.setVisibility(View.VISIBLE);
            } else {
                holder.health.setVisibility(View.GONE);
            }

            //Health EHI 优先显示
            HashMap<Integer, GroupInfo> integerGroupInfoHashMap = measureGroup.integerHashMapHashMap.get(112);
            // Items under key 112 carry both a raw value and diagnoses. They are applied after the
            // raw data and PMS blocks and regardless of those blocks' flags, so any non-empty
            // value here replaces text those blocks set on the same cells.
            groupInfo = null;
            if (integerGroupInfoHashMap != null) {
                groupInfo = integerGroupInfoHashMap.get(measureGroup.groupId);
            }
            alGroupItemInfo = groupInfo == null ? null : groupInfo.getParaIndex();
            if (alGroupItemInfo != null && !alGroupItemInfo.isEmpty()) {
                // When this list has items, the health row ends up GONE for the rest of getView,
                // while the raw data row keeps the visibility its own block gave it.
                holder.health.setVisibility(View.GONE);
                for (GroupItemInfo item : alGroupItemInfo) {
                    int position1 = (item.getParaIndex() - 1) % 3;
                    boolean rawDataEmpty = TextUtils.isEmpty(CommonUtils.uncompress(item.getValue()));
                    boolean pmsEmpty = TextUtils.isEmpty(item.getPmsDiagnosis());
                    boolean ehiEmpty = TextUtils.isEmpty(item.getEhiDiagnosis());
                    // Both targets default to the X cells, so an index folding to -1 lands on X,
                    // as in the PMS loop.
                    TextView rawDataTV = holder.rawDataX;
                    TextView healthTV = holder.healthX;
                    if (position1 == 0) {
                        rawDataTV = holder.rawDataX;
                        healthTV = holder.healthX;
                    } else if (position1 == 1) {
                        rawDataTV = holder.rawDataY;
                        healthTV = holder.healthY;
                    } else if (position1 == 2) {
                        rawDataTV = holder.rawDataZ;
                        healthTV = holder.healthZ;
                    }
                    rawDataTV.setVisibility(View.VISIBLE);
                    healthTV.setVisibility(View.VISIBLE);

                    // Raw data and health are decided independently: an item can mark the raw data
                    // cell as measured while its health cell stays blank.
                    if (!rawDataEmpty) {
                        rawDataTV.setText(R.string.layout_vibration_measurement_measured);
                    }
                    if (!ehiEmpty) {
                        healthTV.setText(item.getEhiDiagnosis() + ",");
                    } else if (!pmsEmpty) {
                        healthTV.setText(R.string.layout_vibration_measurement_invalid);
                    }
                }
            }
        } else {
            holder.kur.setVisibility(View.GONE);
            holder.rawData.setVisibility(View.GONE);
            holder.health.setVisibility(View.GONE);
        }

        // FFT items under key 28 only mark an axis as measured; their values are not shown. The
        // chart button appears only when at least one item exists, and the row shows whenever the
        // flag is set.
        if (measureGroup.isFFTSupport) {
            HashMap<Integer, GroupInfo> integerGroupInfoHashMap = measureGroup.integerHashMapHashMap.get(28);
            GroupInfo groupInfo1 = integerGroupInfoHashMap == null ? null : integerGroupInfoHashMap.get(measureGroup.groupId);
            List alGroupInfo = groupInfo1 == null ? null : groupInfo1.getParaIndex();
            holder.fftX.setText("");
            holder.fftY.setText("");
            holder.fftZ.setText("");
            if (alGroupInfo != null && !alGroupInfo.isEmpty()) {
                // The raw List from getParaIndex is cast back to GroupItemInfo elements for the
                // loop.
                for (GroupItemInfo item : (List<GroupItemInfo>) alGroupInfo) {

                    int position1 = (item.getParaIndex() - 1) % 3;
                    if (position1 == 0) {
                        holder.fftX.setText(CommonUtils.getString(R.string.layout_vibration_measurement_measured));
                        holder.fftX.setVisibility(View.VISIBLE);
                    } else if (position1 == 1) {
                        holder.fftY.setText(CommonUtils.getString(R.string.layout_vibration_measurement_measured));
                        holder.fftY.setVisibility(View.VISIBLE);
                    } else if (position1 == 2) {
                        holder.fftZ.setText(CommonUtils.getString(R.string.layout_vibration_measurement_measured));
                        holder.fftZ.setVisibility(View.VISIBLE);
                    }
                }
                // The anonymous listener needs a final copy. A new listener is set on every bind,
                // replacing the one left by the view's previous group, so a tap always opens this
                // row's data.
                final GroupInfo fftGroupInfo = groupInfo1;
                holder.fftsee.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chart screen gets a fixed FFT title, this group's key-28 GroupInfo
                        // passed through IntentData, and the report-manager flag.
                        Intent intent = new Intent(context, VibrFFTRTMActivity.class);
                        intent.putExtra("Key_TitleName", "FFT");
                        //只包含FFT的groupInfo
                        IntentData.putExtra(intent, "KEY_MEASURED_GROUP_FFT_INFO", fftGroupInfo);
                        intent.putExtra("KEY_IS_FFT_Reversed", fromDiagnosisReportManager);
                        UIUtils.startActivity(context, intent);
                    }
                });

                holder.fftsee.setVisibility(View.VISIBLE);

            } else {
                // Hiding the button matters for recycled rows, whose button may still hold a
                // listener for another group.
                holder.fftsee.setVisibility(View.GONE);
            }
            holder.fft.setVisibility(View.VISIBLE);
        } else {
            holder.fft.setVisibility(View.GONE);
        }

        // Same pattern as the FFT row, using the items under key 30, a localized title and its own
        // button.
        if (measureGroup.isAcceleFFTSupport) {
            HashMap<Integer, GroupInfo> integerGroupInfoHashMap = measureGroup.integerHashMapHashMap.get(30);
            GroupInfo groupInfo1 = integerGroupInfoHashMap == null ? null : integerGroupInfoHashMap.get(measureGroup.groupId);
            List alGroupInfo = groupInfo1 == null ? null : groupInfo1.getParaIndex();
            holder.accelefftX.setText("");
            holder.accelefftY.setText("");
            holder.accelefftZ.setText("");
            if (alGroupInfo != null && !alGroupInfo.isEmpty()) {
                for (GroupItemInfo item : (List<GroupItemInfo>) alGroupInfo) {
                    int position1 = (item.getParaIndex() - 1) % 3;
                    if (position1 == 0) {
                        holder.accelefftX.setText(CommonUtils.getString(R.string.layout_vibration_measurement_measured));
                        holder.accelefftX.setVisibility(View.VISIBLE);
                    } else if (position1 == 1) {
                        holder.accelefftY.setText(CommonUtils.getString(R.string.layout_vibration_measurement_measured));
                        holder.accelefftY.setVisibility(View.VISIBLE);
                    } else if (position1 == 2) {
                        holder.accelefftZ.setText(CommonUtils.getString(R.string.layout_vibration_measurement_measured));
                        holder.accelefftZ.setVisibility(View.VISIBLE);
                    }
                }
                final GroupInfo acceleFftGroupInfo = groupInfo1;
                holder.accelefftsee.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, VibrFFTRTMActivity.class);
                        intent.putExtra("Key_TitleName", CommonUtils.getString(R.string.vibrtion_real_time_chart_accelefft_title));

                        // The acceleration FFT data travels under the same extra key as the plain
                        // FFT data, so the chart screen reads both the same way and only the title
                        // tells them apart.
                        IntentData.putExtra(intent, "KEY_MEASURED_GROUP_FFT_INFO", acceleFftGroupInfo);
                        intent.putExtra("KEY_IS_FFT_Reversed", fromDiagnosisReportManager);
                        UIUtils.startActivity(context, intent);
                    }
                });

                holder.accelefftsee.setVisibility(View.VISIBLE);

            } else {
                holder.accelefftsee.setVisibility(View.GONE);
            }
            holder.accelefft.setVisibility(View.VISIBLE);
        } else {
            holder.accelefft.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches a row's views: for each parameter a TableRow with X, Y and Z cells, plus an image
     * button on each of the two FFT rows, with the group label and measure point above them. As a
     * non-static inner class, each holder also keeps a reference to its adapter.
     */
    class ViewHolder {
        public TextView groupInfo;
        public TextView measurePoint;
        public TextView rmsX;
        public TextView rmsY;
        public TextView rmsZ;

        public TableRow grms;
        public TextView grmsX;
        public TextView grmsY;
        public TextView grmsZ;

        public TableRow kur;
        public TextView kurX;
        public TextView kurY;
        public TextView kurZ;

        public TableRow displacement;
        public TextView displacementX;
        public TextView displacementY;
        public TextView displacementZ;

        public TableRow fft;
        public TextView fftX;
        public TextView fftY;
        public TextView fftZ;
        public ImageView fftsee;

        public TableRow accelefft;
        public TextView accelefftX;
        public TextView accelefftY;
        public TextView accelefftZ;
        public ImageView accelefftsee;

        public TableRow rawData;
        public TextView rawDataX;
        public TextView rawDataY;
        public TextView rawDataZ;

        public TableRow health;
        public TextView healthX;
        public TextView healthY;
        public TextView healthZ;


    }

}
