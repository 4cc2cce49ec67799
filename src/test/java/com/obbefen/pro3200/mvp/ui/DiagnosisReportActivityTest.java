/*
 * Tests the report screen built from one fan measurement. It covers saving to the report
 * directory, exporting as Excel, raw JSON and PDF, and the failures without storage or with a
 * broken saved file. start grants the storage permissions and hands fanReport to the screen
 * through IntentData. chooseFormat opens the format panel, picks a button and confirms, and the
 * header's right button then runs the export. awaitToast and awaitShare idle the main looper up to
 * 5 s for the background work, and awaitShare also requires that the started activity is a
 * chooser. Saved file names contain 1700000000 or the group's measureTime 1700000000123, plus the
 * device name Fan1.
 */
package com.obbefen.pro3200.mvp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.iom.sdk.app.pro3200.Pro3200Response;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.TestUtil;
import com.obbefen.pro3200.bean.DeviceInfo;
import com.obbefen.pro3200.bean.DiagnosisReport;
import com.obbefen.pro3200.bean.DiagnosisResultList;
import com.obbefen.pro3200.bean.GroupInfo;
import com.obbefen.pro3200.bean.GroupItemInfo;
import com.obbefen.pro3200.bean.MeasureGroup;
import com.obbefen.pro3200.bean.MeasureGroupList;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.Constants;
import com.obbefen.pro3200.utils.IntentData;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Saving a report from the report screen, then exporting it as Excel and as raw data. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisReportActivityTest {

    @After
    public void endScreens() {
        TestUtil.destroyStarted();
    }

    @Test
    public void saveReadBackAndExport() throws Exception {
        // Saving writes to external storage, so it must report mounted; the permissions are
        // granted in start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DiagnosisReportActivity a = start();
        // btn_export saves the report, and a toast confirms the save.
        a.findViewById(R.id.btn_export).performClick();
        awaitToast(a.getString(R.string.diagnosis_report_save_success));
        // The saved JSON and the later Excel file share this base name.
        String name = Constants.DIAGNOSISREPORT_DIR + "/1700000000_normal_fan_Fan1";
        // Reading the JSON back yields the name and number parsed from the DeviceInfo string in
        // fanReport.
        DiagnosisReport back = CommonUtils.jsonFileToDiagnosisReport(new File(name + ".json"));
        assertEquals("Fan1", back.getDeviceName());
        assertEquals("A7", back.getDeviceNumber());
        // The spectrum is stored separately in a .dat file named with the full measureTime.
        assertTrue(new File(Constants.DIAGNOSISREPORT_DIR + "/drfft_1700000000123.dat").exists());

        // Button two produces the .xlsx file checked below.
        chooseFormat(a, R.id.layout_workstationselect_types_two_btn);
        a.findViewById(R.id.layout_header_right_btn).performClick();
        awaitShare(a);
        try (XSSFWorkbook book = new XSSFWorkbook(new File(name + ".xlsx"))) {
            Sheet sheet = book.getSheetAt(0);
            // Row 1 column 1 holds the device name, and row 4 column 1 holds the install site
            // Hall.
            assertEquals("Fan1", sheet.getRow(1).getCell(1).getStringCellValue());
            assertEquals("Hall", sheet.getRow(4).getCell(1).getStringCellValue());
            // first group: title, RMS x/y/z, FFT title, then the spectrum (point, x, y, z)
            assertEquals(a.getString(R.string.vibrtion_real_time_chart_speedrms_title), sheet.getRow(11).getCell(0).getStringCellValue());
            // The RMS cell starts with 1.5, the value given to every axis of paraType 2, so added
            // formatting after it still passes.
            assertTrue(sheet.getRow(11).getCell(3).getStringCellValue().startsWith("1.5"));
            // Row 13 is the first spectrum line: i = 1 gives point 50 * 1 = 50 and value 6 - 1 =
            // 5.
            assertEquals("50", sheet.getRow(13).getCell(0).getStringCellValue());
            assertEquals(5.0, sheet.getRow(13).getCell(1).getNumericCellValue(), 0.001);
        }

        // Button three shares the raw JSON, whose name ends with _Fan1.json.
        chooseFormat(a, R.id.layout_workstationselect_types_three_btn);
        a.findViewById(R.id.layout_header_right_btn).performClick();
        Intent send = awaitShare(a).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("_Fan1.json"));
    }

    @Test
    public void pdfFromTheReportPage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DiagnosisReportActivity a = start();
        a.findViewById(R.id.btn_export).performClick();
        awaitToast(a.getString(R.string.diagnosis_report_save_success));
        // Button one opens the PDF screen instead of sharing directly.
        chooseFormat(a, R.id.layout_workstationselect_types_one_btn);
        a.findViewById(R.id.layout_header_right_btn).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        DiagnosisReportPDFActivity pdf = TestUtil.start(DiagnosisReportPDFActivity.class, open);
        ListView groups = pdf.findViewById(R.id.pdf_list_group_info);
        // The group list gets its adapter after background work, within 5 s.
        TestUtil.waitFor(() -> groups.getAdapter() != null, 5000);
        // the A4 page at full size, with the group's row laid out on it
        assertEquals(3508, ((ViewGroup) pdf.findViewById(R.id.scrollView)).getChildAt(0).getHeight());
        // One row, for the single measurement group.
        assertEquals(1, groups.getChildCount());
        pdf.findViewById(R.id.send_report).performClick();
        Intent send = awaitShare(pdf).getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared PDF is named with the measureTime 1700000000123.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/1700000000123.pdf"));
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(Constants.DIAGNOSISREPORT_DIR + "/1700000000123.pdf")) {
            // read must fill all four bytes, which a shorter file could not.
            assertEquals(4, in.read(head));
        }
        // Every PDF file begins with the signature %PDF.
        assertEquals("%PDF", new String(head, "US-ASCII"));
    }

    @Test
    public void withoutStorageTheSaveFails() throws Exception {
        // With storage removed, the save ends in the failure toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        start().findViewById(R.id.btn_export).performClick();
        awaitToast(RuntimeEnvironment.getApplication().getString(R.string.diagnosis_report_save_failed));
    }

    @Test
    public void aDamagedSavedReportClosesWithAHint() throws Exception {
        // Storage is mounted and writable, so only the file's content can make the read fail.
        TestUtil.mountStorage();
        File file = new File(Constants.DIAGNOSISREPORT_DIR, "1700000000_normal_fan_Fan1.json");
        file.getParentFile().mkdirs();
        // The JSON breaks off after a key, so it cannot be parsed.
        Files.write(file.toPath(), "{\"version\":\"4\",\"deviceName\":".getBytes("UTF-8"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiagnosisReportActivity.class);
        // A File passed as KEY_DIAGNOSIS_REPORT opens a saved report instead of one handed over
        // through IntentData.
        intent.putExtra("KEY_DIAGNOSIS_REPORT", file);
        intent.putExtra("KEY_HIDE_PRODUCT_REPORT", true);
        DiagnosisReportActivity a = TestUtil.start(DiagnosisReportActivity.class, intent);
        awaitToast(a.getString(R.string.diagnosis_report_read_failed));
        // After the read failure, the screen finishes as well as showing the hint.
        assertTrue(a.isFinishing());
    }

    private static DiagnosisReportActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, DiagnosisReportActivity.class);
        IntentData.putExtra(intent, "KEY_DIAGNOSIS_REPORT", fanReport());
        // KEY_HIDE_PRODUCT_REPORT is false here, and true when a saved file is opened.
        intent.putExtra("KEY_HIDE_PRODUCT_REPORT", false);
        return TestUtil.start(DiagnosisReportActivity.class, intent);
    }

    private static void chooseFormat(DiagnosisReportActivity a, int button) {
        a.findViewById(R.id.output_format_rl).performClick();
        a.findViewById(button).performClick();
        a.findViewById(R.id.confirm).performClick();
    }

    private static void awaitToast(String text) throws InterruptedException {
        TestUtil.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    private static Intent awaitShare(Activity a) throws InterruptedException {
        Intent[] started = new Intent[1];
        // The array carries the intent out of the lambda; getNextStartedActivity takes it off the
        // queue, so it is read only once.
        TestUtil.waitFor(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null, 5000);
        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        return started[0];
    }

    /** One group of a fan measured without temperature: velocity RMS and a 5-line velocity FFT per axis. */
    private static DiagnosisReport fanReport() {
        MeasureGroupList list = new MeasureGroupList();
        // The device fields are packed into one string of _[key:value] parts, from which the test
        // reads back Fan1, A7 and Hall.
        list.deviceInfo = new DeviceInfo("Fan1_[type:8]_[deviceNumber:A7]_[installSite:Hall]_[vibrationOne:P1]_[vibrationTwo:P2]");
        // as the device form saves it with the motor-only fields left empty
        list.deviceInfo.setDeviceOtherInfo("_[installArchitecture:NULL]", "_[insulation:]", "", "", "", "", "", "", "", "", "",
                DeviceInfo.LoadType.NULL, DeviceInfo.DriveMode.NULL);
        MeasureGroup group = new MeasureGroup();
        // measureTime names the .dat and .pdf files.
        group.measureTime = 1700000000123L;
        group.isFFTSupport = true;
        group.integerHashMapHashMap = new HashMap<>();
        // paraType 2 holds the velocity RMS value 1.5 on each axis, with no spectrum.
        group.integerHashMapHashMap.put(2, axes(2, "1.5", null));
        List<Pro3200Response.Statistics> spectrum = new ArrayList<>();
        // Five lines with points 50 to 250 and values 5 down to 1: i = 1 gives 50 and 5, and i = 5
        // gives 250 and 1.
        for (int i = 1; i <= 5; i++) {
            Pro3200Response.Statistics s = new Pro3200Response.Statistics();
            s.point = String.valueOf(50 * i);
            s.value = String.valueOf(6 - i);
            spectrum.add(s);
        }
        // paraType 28 holds the spectrum, with an empty value string.
        group.integerHashMapHashMap.put(28, axes(28, "", spectrum));
        list.measureGroups.put(0, group);
        list.temperatureFront = "";
        DiagnosisReport report = DiagnosisReport.createDiagnosisReport(list, new DiagnosisResultList());
        // Set after creation to match a measurement taken without temperature, as the empty
        // temperatureFront shows.
        report.isTemperatureMeasure = false;
        return report;
    }

    private static HashMap<Integer, GroupInfo> axes(int paraType, String value, List<Pro3200Response.Statistics> fft) {
        ArrayList<GroupItemInfo> items = new ArrayList<>();
        for (int axis = 1; axis <= 3; axis++) {
            // Each axis gets its own copy of the spectrum list, so the three items never share one
            // list.
            items.add(new GroupItemInfo(0, paraType, axis, value, "", fft == null ? null : new ArrayList<>(fft),
                    null, null, null, "standard", null, null));
        }
        GroupInfo info = new GroupInfo(paraType, 0);
        info.setParaIndex(items);
        HashMap<Integer, GroupInfo> map = new HashMap<>();
        // The group info sits under key 0 in its paraType's map.
        map.put(0, info);
        return map;
    }
}
