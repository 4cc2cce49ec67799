/*
 * Saves a diagnosis report as JSON (plus an FFT data file), exports it as an xlsx sheet, or offers
 * its JSON for sharing. The save and export work run on new background threads and post their
 * outcome through mHandler.send_Message. handleMessage then dismisses the progress dialog and
 * shows a toast or starts sharing. In the sheet, column 0 holds labels and columns 1 to 3 hold the
 * X, Y and Z axis values. Each group's FFT is found the same way for both the save and the export.
 */
package com.obbefen.pro3200.mvp.presenter;

import android.os.Message;
import android.text.TextUtils;

import com.iom.sdk.app.pro3200.Pro3200Response;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.bean.DiagnosisReport;
import com.obbefen.pro3200.bean.DiagnosisReportFFT;
import com.obbefen.pro3200.bean.GroupInfo;
import com.obbefen.pro3200.bean.GroupItemInfo;
import com.obbefen.pro3200.bean.MeasureGroup;
import com.obbefen.pro3200.mvp.view.DiagnosisReportView;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.Constants;
import com.obbefen.pro3200.utils.LogUtils;
import com.obbefen.pro3200.utils.UnitSettings;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DiagnosisReportPresenter extends BasePresenter<DiagnosisReportView> {

    private static final String TAG = "DiagnosisReportPresenter";

    /**
     * msg.obj carries a Boolean for the save result.
     */
    private static final int MSG_SAVE_FINISH = 0;

    /**
     * msg.obj carries the written File, or null when the export failed.
     */
    private static final int MSG_EXCEL_FINISH = 1;

    @Override
    public void handleMessage(Message msg) {
        // If the view is gone when the worker finishes, the result is dropped and no dialog or
        // toast is shown.
        DiagnosisReportView view = getView();
        if (view == null) {
            return;
        }
        view.dismissProgressDialog();
        switch (msg.what) {
            case MSG_SAVE_FINISH:
                view.toast(CommonUtils.getString((Boolean) msg.obj ? R.string.diagnosis_report_save_success : R.string.diagnosis_report_save_failed));
                break;
            case MSG_EXCEL_FINISH:
                if (msg.obj != null) {
                    view.startShareActivity((File) msg.obj);
                } else {
                    view.toast(CommonUtils.getString(R.string.diagnosis_report_excel_failed));
                }
                break;
        }
    }

    /**
     * Saves the report JSON as <sec>_<normal|alarm>_<type>_<name>.json in the report directory. A
     * report measured just now (not read back from JSON) also gets its FFT data saved as
     * drfft_<report time>.dat, the report time being the earliest measureTime of its groups.
     */
    public void outputReport(final DiagnosisReport diagnosisReport, final boolean isHideProductReport) {
        DiagnosisReportView view = getView();
        if (view == null) {
            return;
        }
        view.showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                // The report is first written to a temporary JSON file and then copied into the
                // report directory. If that temporary file is null, saved stays false and no FFT
                // file is written.
                File temp = CommonUtils.diagnosisReportToJsonFile(diagnosisReport);
                if (temp != null) {
                    saved = CommonUtils.writeCharacterToFile(CommonUtils.readCharacterFromFile(temp.getAbsolutePath()),
                            Constants.DIAGNOSISREPORT_DIR, Constants.DIAGNOSISREPORT_DIR + "/" + temp.getName());
                    // The temporary JSON folder is removed whether or not the copy succeeded.
                    CommonUtils.delFolder(Constants.DIAGNOSISREPORT_DIR_TEMPJSON);
                }
                // Once the JSON is saved, saved is overwritten by the FFT write result when there
                // is FFT data. When no group has an FFT, the JSON result stands.
                if (saved && !isHideProductReport) {
                    DiagnosisReportFFT diagnosisReportFFT = new DiagnosisReportFFT();
                    for (MeasureGroup measureGroup : diagnosisReport.getMeasureGroupList().measureGroups.values()) {
                        GroupInfo fft = getFFTGroupInfo(measureGroup);
                        if (fft != null) {
                            // Groups without an FFT are left out; the rest are keyed by groupId.
                            diagnosisReportFFT.integerHashMap.put(measureGroup.groupId, fft);
                        }
                    }
                    if (diagnosisReportFFT.integerHashMap.size() > 0) {
                        saved = CommonUtils.writeObjectToFile(diagnosisReportFFT, Constants.DIAGNOSISREPORT_DIR,
                                Constants.DIAGNOSISREPORT_DIR + "/drfft_" + diagnosisReport.getCurrentTimeMillis() + ".dat");
                    }
                }
                LogUtils.d(TAG, "outputReport saved=" + saved);
                mHandler.send_Message(MSG_SAVE_FINISH, saved);
            }
        }).start();
    }

    /**
     * Writes the report as <sec>_<normal|alarm>_<type>_<name>.xlsx beside its JSON and offers it
     * to share. FFT values follow the PDF: acceleration FFT of the plus series is scaled by 250
     * unless the report was read back from JSON (isHideProductReport).
     */
    public void outputReportExcel(final DiagnosisReport diagnosisReport, final int deviceType, final boolean isHideProductReport) {
        DiagnosisReportView view = getView();
        if (view == null) {
            return;
        }
        view.showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The name starts with whole seconds of the report time, for example 12345678 ms
                // gives 12345, followed by the normal/alarm state, type and device name.
                File file = new File(Constants.DIAGNOSISREPORT_DIR + "/" + diagnosisReport.getCurrentTimeMillis() / 1000L + "_"
                        + (diagnosisReport.diagnosisResultList.isVirNormal ? "normal" : "alarm") + "_"
                        + diagnosisReport.getDeviceType_Json() + "_" + diagnosisReport.getDeviceName() + ".xlsx");
                Workbook workbook = new XSSFWorkbook();
                try {
                    writeReportSheet(workbook.createSheet(), diagnosisReport, deviceType, isHideProductReport);
                    // The directory is created only after the sheet has been built, just before
                    // the file is opened.
                    file.getParentFile().mkdirs();
                    FileOutputStream output = new FileOutputStream(file);
                    try {
                        workbook.write(output);
                    } finally {
                        output.close();
                        workbook.close();
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "outputReportExcel fail " + e);
                    // A null file makes handleMessage show the export-failed toast instead of
                    // sharing.
                    file = null;
                }
                mHandler.send_Message(MSG_EXCEL_FINISH, file);
            }
        }).start();
    }

    /**
     * The saved report JSON carries the raw data of every group, so it is the file offered.
     */
    public void outputRawData(File reportJson) {
        DiagnosisReportView view = getView();
        if (view != null) {
            view.startShareActivity(reportJson);
        }
    }

    /**
     * r is always the next free row index. The header rows come first, then one block per group: a
     * blank row, a title row with X/Y/Z headers, one row per available parameter, then the FFT
     * rows.
     */
    private static void writeReportSheet(Sheet sheet, DiagnosisReport report, int deviceType, boolean isFFTReversed) {
        int r = 0;
        r = addRow(sheet, r, R.string.layout_diagnosis_report, report.getDate() + " " + report.getTime());
        r = addRow(sheet, r, R.string.deviceinfo_download_device_name, report.getDeviceName());
        r = addRow(sheet, r, R.string.deviceinfo_download_device_type, report.getDeviceType());
        r = addRow(sheet, r, R.string.deviceinfo_download_device_number, report.getDeviceNumber());
        r = addRow(sheet, r, R.string.deviceinfo_download_install_site, report.getInstallSite());
        // Only deviceType 1 gets the power, voltage and standard value rows, and the kurtosis row
        // in each group.
        if (deviceType == 1) {
            r = addRow(sheet, r, R.string.layout_device_info_rated_power, UnitSettings.convertToCompatiblePower(report.getPowerRating()));
            r = addRow(sheet, r, R.string.lbl_a_rated_voltage, report.getRatedVoltage() + "V");
            r = addRow(sheet, r, R.string.standard_value_unit, UnitSettings.convertToCompatibleLegalValue(report.getStandardValue()));
        }
        if (report.isTemperatureMeasure) {
            // The first temperature label depends on the device type.
            r = addRow(sheet, r, deviceType == 1 ? R.string.lbl_c_front_temp : R.string.temp_point_one,
                    UnitSettings.convertToCompatibleTemp(report.getTemperatureFront()));
        }
        r = addRow(sheet, r, R.string.layout_diagnosis_result, report.getResult());
        r = addRow(sheet, r, R.string.lbl_c_reasons, report.getProblem());
        r = addRow(sheet, r, R.string.diagnosis_report_excel_suggest, report.getSuggest());
        r = addRow(sheet, r, R.string.lbl_c_tracks, report.getTrack());

        List<MeasureGroup> groups = new ArrayList<>(report.getMeasureGroupList().measureGroups.values());
        // Groups are written in MeasureGroup's natural order, not in HashMap order.
        Collections.sort(groups);
        for (int i = 0; i < groups.size(); i++) {
            MeasureGroup group = groups.get(i);
            r++;
            // The title uses the 1-based position in sorted order, not the groupId.
            Row title = addRow(sheet, r++, CommonUtils.getString(R.string.layout_vibration_measurement_first_group_data, i + 1));
            title.createCell(1).setCellValue(CommonUtils.getString(R.string.vibrtion_real_time_chart_label_x_title));
            title.createCell(2).setCellValue(CommonUtils.getString(R.string.vibrtion_real_time_chart_label_y_title));
            title.createCell(3).setCellValue(CommonUtils.getString(R.string.vibrtion_real_time_chart_label_z_title));
            // Parameter codes: 2 speed RMS, 36 acceleration RMS, 37 displacement, 27 kurtosis; a
            // code missing for this group adds no row.
            r = addAxisRow(sheet, r, group, 2, R.string.vibrtion_real_time_chart_speedrms_title);
            r = addAxisRow(sheet, r, group, 36, R.string.vibrtion_real_time_chart_accelerms_title);
            r = addAxisRow(sheet, r, group, 37, R.string.vibrtion_real_time_chart_displacement_title);
            if (deviceType == 1) {
                r = addAxisRow(sheet, r, group, 27, R.string.vibrtion_real_time_chart_kurtosis_title);
            }
            GroupInfo fft = getFFTGroupInfo(group);
            // A group without FFT data ends after its value rows.
            if (fft == null || fft.getParaIndex() == null) {
                continue;
            }
            addRow(sheet, r++, CommonUtils.getString(fft.getParaType() == 28 ? R.string.vibrtion_real_time_chart_speedfft_title : R.string.vibrtion_real_time_chart_accelefft_title)
                    + " (" + CommonUtils.getString(R.string.vibrtion_real_time_chart_unit_hz_title) + ")");
            int rows = 0;
            for (GroupItemInfo item : fft.getParaIndex()) {
                // paraIndex 1, 2, 3 map to columns 1, 2, 3, and 4 wraps back to column 1. A
                // paraIndex of 0 gives -1 and is skipped.
                int axis = (item.getParaIndex() - 1) % 3;
                List<Pro3200Response.Statistics> statistics = item.getStatisticses();
                if (axis < 0 || statistics == null) {
                    continue;
                }
                // Every value other than "standard", including null, counts as the plus series.
                boolean isPLUS = item.getFFT_revise() == null || !"standard".equals(item.getFFT_revise());
                for (int j = 0; j < statistics.size(); j++) {
                    // All axes share the rows starting at r. The first axis to reach row j creates
                    // it, labelled with that axis's point; later axes only add their cells to it.
                    Row row = sheet.getRow(r + j) == null ? addRow(sheet, r + j, statistics.get(j).getPoint()) : sheet.getRow(r + j);
                    double value;
                    if (fft.getParaType() == 28) {
                        value = UnitSettings.convertToDoubleERMS(statistics.get(j).getValue());
                    } else {
                        value = UnitSettings.convertToDoubleAcceleration(statistics.get(j).getValue());
                        if (isPLUS && !isFFTReversed) {
                            // For example, a converted acceleration of 0.02 is written as 5.0.
                            value = value * 250;
                        }
                    }
                    row.createCell(1 + axis).setCellValue(value);
                }
                // r advances past the longest axis series, so the next group starts below every
                // FFT row.
                rows = Math.max(rows, statistics.size());
            }
            r += rows;
        }
    }

    /**
     * Writes the label in column 0 and the value in column 1, and returns the next free row index.
     */
    private static int addRow(Sheet sheet, int r, int labelRes, String value) {
        addRow(sheet, r, CommonUtils.getString(labelRes)).createCell(1).setCellValue(value);
        return r + 1;
    }

    private static Row addRow(Sheet sheet, int r, String label) {
        Row row = sheet.createRow(r);
        row.createCell(0).setCellValue(label);
        return row;
    }

    private static int addAxisRow(Sheet sheet, int r, MeasureGroup group, int paraType, int labelRes) {
        HashMap<Integer, GroupInfo> map = group.integerHashMapHashMap.get(paraType);
        // The map is keyed by parameter code, then groupId; only this group's own entry is used.
        GroupInfo info = map == null ? null : map.get(group.groupId);
        if (info == null || info.getParaIndex() == null) {
            // r is returned unchanged, so a missing parameter leaves no empty row.
            return r;
        }
        Row row = addRow(sheet, r, CommonUtils.getString(labelRes));
        for (GroupItemInfo item : info.getParaIndex()) {
            int axis = (item.getParaIndex() - 1) % 3;
            if (axis < 0 || TextUtils.isEmpty(item.getValue())) {
                continue;
            }
            String value;
            // Acceleration and displacement get their own unit conversions, displacement with
            // fixed arguments 0 and 4. Kurtosis is written raw, and anything else goes through the
            // default RMS conversion.
            if (paraType == 36) {
                value = UnitSettings.convertToStringAcceleration(item.getValue());
            } else if (paraType == 37) {
                value = UnitSettings.convertToStringERMS(item.getValue(), 0, 4);
            } else if (paraType == 27) {
                value = item.getValue();
            } else {
                value = UnitSettings.convertToStringERMS(item.getValue());
            }
            row.createCell(1 + axis).setCellValue(value);
        }
        // Each parameter takes exactly one row.
        return r + 1;
    }

    /**
     * The group's FFT as the PDF takes it: the speed FFT (28), else the acceleration FFT (30).
     */
    private static GroupInfo getFFTGroupInfo(MeasureGroup measureGroup) {
        // Code 28 wins whenever its map exists. Code 30 is used only when there is no 28 map at
        // all, not when the 28 map lacks this groupId.
        HashMap<Integer, GroupInfo> map = measureGroup.integerHashMapHashMap.get(28);
        if (map == null) {
            map = measureGroup.integerHashMapHashMap.get(30);
        }
        return map == null ? null : map.get(measureGroup.groupId);
    }
}
