/*
 * Robolectric tests for the stored-report manager screen. saveReport writes report JSON files into
 * the report folder, and openManager reaches the manager through MainActivity's bottom button and
 * waits for the list to load. The tests then drive rows, the date-range dialog, deleting and
 * uploading. The list helpers measure and lay out the ListView so that row views exist and can be
 * read. Setup empties the report folder and drops cached preferences. Teardown destroys started
 * screens and restores the metric displacement unit, which the upload test changes.
 */
package com.obbefen.pro3200.mvp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iom.sdk.app.pro3200.Pro3200Response;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.TestUtil;
import com.obbefen.pro3200.bean.DeviceInfoJson;
import com.obbefen.pro3200.bean.DiagnosisReport;
import com.obbefen.pro3200.bean.DiagnosisReportJson;
import com.obbefen.pro3200.bean.DiagnosisResultList;
import com.obbefen.pro3200.bean.GroupInfo;
import com.obbefen.pro3200.bean.GroupItemInfo;
import com.obbefen.pro3200.bean.MeasureGroup;
import com.obbefen.pro3200.bean.MeasureGroupList;
import com.obbefen.pro3200.stub.server.ReportServer;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.Constants;
import com.obbefen.pro3200.utils.GsonUtils;
import com.obbefen.pro3200.utils.PreferUtils;
import com.obbefen.pro3200.utils.UnitSettings;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Stored reports (job 12): list by type and date range, open, delete, upload to the web server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisReportManagerTest {
    /**
     * Seconds per day (86400), the same unit as saveReport's secondsAgo, so 30 * DAY places a
     * report 2,592,000 s in the past.
     */
    private static final long DAY = 24 * 3600;

    /**
     * Gives each test a fresh folder, used as the report server's data directory in the upload
     * test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void storage() {
        // Storage is mounted before the report folder is cleared, so reports left by earlier tests
        // never show up in a list.
        TestUtil.mountStorage();
        CommonUtils.delFolder(Constants.DIAGNOSISREPORT_DIR);
        PreferUtils.preferences = null; // the cached default prefs hold the last server account
    }

    /** Saves a report as the report screen does: the app's JSON form of a measured report, in the report folder. */
    private static File saveReport(String type, String name, long secondsAgo) {
        // Every report holds one measure group, id 0, whose parameter types each map group 0 to a
        // GroupInfo with three axes.
        MeasureGroup group = new MeasureGroup();
        // Measure time in milliseconds, truncated to whole seconds. For example, secondsAgo 3600
        // puts it one hour before now.
        group.measureTime = (System.currentTimeMillis() / 1000 - secondsAgo) * 1000;
        group.integerHashMapHashMap = new HashMap<>();
        // Five lines at points 25, 50, …, 125 with values 9.81, 19.62, …, 49.05. The same list
        // instance is attached to every axis of types 28 and 30.
        List<Pro3200Response.Statistics> spectrum = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            Pro3200Response.Statistics line = new Pro3200Response.Statistics();
            line.point = String.valueOf(25 * i);
            line.value = String.valueOf(9.81 * i); // mm/s², as the device sends FFT lines and acceleration RMS
            spectrum.add(line);
        }
        // Type 36 gets the value "43300" and the other types "1.5". Only types 28 and 30 carry the
        // spectrum.
        for (int paraType : new int[]{2, 27, 36, 37, 28, 30}) {
            ArrayList<GroupItemInfo> axes = new ArrayList<>();
            for (int axis = 1; axis <= 3; axis++) {
                axes.add(new GroupItemInfo(0, paraType, axis, paraType == 36 ? "43300" : "1.5", "",
                        paraType == 28 || paraType == 30 ? spectrum : null,
                        null, null, null, "standard", null, null));
            }
            GroupInfo info = new GroupInfo(paraType, 0);
            info.setParaIndex(axes);
            // The one-entry singleton map is copied into a HashMap before being stored.
            group.integerHashMapHashMap.put(paraType, new HashMap<>(Collections.singletonMap(0, info)));
        }
        MeasureGroupList measured = new MeasureGroupList();
        measured.measureGroups.put(0, group);
        // The limit is 4.5 in the metric RMS unit string; the upload test reads it back converted.
        measured.standardValue = "4.5" + CommonUtils.getString(R.string.rms_c_unit);
        // Device type and name come from the arguments; the manager filters rows by type and shows
        // the name.
        measured.deviceInfo = CommonUtils.DeviceInfoJsonConvertToDeviceInfo(GsonUtils.fromJson("{\"deviceType\":\"" + type
                + "\",\"deviceName\":\"" + name + "\",\"deviceInfoFirstvbSite\":\"#0\",\"deviceInfoSecondvbSite\":\"#0\","
                + "\"ratedPower\":\"7.5\",\"ratedPower_unit\":\"KW\",\"powerFrequency\":\"50\",\"deviceInfoMotorPolesNumber\":\"4\",\"deviceInfoMotorRatedSpeed\":\"1480\"}", DeviceInfoJson.class));
        // The report is first written to a temporary JSON file, then its text is copied under the
        // same name into the report folder.
        File temp = CommonUtils.diagnosisReportToJsonFile(DiagnosisReport.createDiagnosisReport(measured, new DiagnosisResultList()));
        File saved = new File(Constants.DIAGNOSISREPORT_DIR, temp.getName());
        // Asserted so that a failed copy stops the test here rather than as a missing row later.
        assertTrue(CommonUtils.writeCharacterToFile(CommonUtils.readCharacterFromFile(temp.getPath()),
                Constants.DIAGNOSISREPORT_DIR, saved.getPath()));
        // Removes the temporary copy, leaving the report only in the report folder.
        CommonUtils.delFolder(Constants.DIAGNOSISREPORT_DIR_TEMPJSON);
        return saved;
    }

    /** Opens the manager from the main screen's third button, for motors. */
    private static DiagnosisReportManagerActivity openManager() throws InterruptedException {
        // Device type 1 is the motor choice the manager list filters on.
        Intent main = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("KEY_DEVICE_TYPE", 1);
        MainActivity m = TestUtil.start(MainActivity.class, main);
        m.findViewById(R.id.layout_main_bottom_btn).performClick();
        // The manager is started from the intent the click recorded, not built directly.
        DiagnosisReportManagerActivity a = TestUtil.start(DiagnosisReportManagerActivity.class, shadowOf(m).getNextStartedActivity());
        // Loading is asynchronous; rows returns null until the list has an adapter, so this waits
        // up to 15 s for it.
        TestUtil.waitFor(() -> rows(a) != null, 15000);
        return a;
    }

    private static ListView list(DiagnosisReportManagerActivity a) {
        // Laid out on every call so the children reflect the adapter's current contents.
        return laidOut(a.findViewById(R.id.diagnosis_report_lv));
    }

    private static ListView laidOut(ListView list) {
        // Without measure and layout a ListView has no child views. Only rows fitting 1080×1800
        // are created, which suffices for a few reports.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1800);
        return list;
    }

    /**
     * Returns null before an adapter is set, otherwise the dr_name text of each laid-out row in
     * display order.
     */
    private static List<String> rows(DiagnosisReportManagerActivity a) {
        ListView list = list(a);
        if (list.getAdapter() == null) {
            return null;
        }
        String[] names = new String[list.getChildCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((TextView) list.getChildAt(i).findViewById(R.id.dr_name)).getText().toString();
        }
        return Arrays.asList(names);
    }

    private static DiagnosisReportJson report(File report) {
        // Parses a saved or uploaded file back into its JSON form for comparison.
        return GsonUtils.fromJson(CommonUtils.readCharacterFromFile(report.getPath()), DiagnosisReportJson.class);
    }

    private static List<DiagnosisReportJson.VibrationItem> vibration(File report) {
        return report(report).getVibration();
    }

    @After
    public void endScreens() {
        TestUtil.destroyStarted();
        // Restores the metric displacement unit, because the upload test switches it to the
        // imperial one.
        UnitSettings.setDisplacementDefault(CommonUtils.getString(R.string.displacement_c_unit));
    }

    @Test
    public void filtersByTypeAndDateOpensAndDeletes() throws Exception {
        // Three reports: a recent motor, a motor 30 days old, and a recent fan.
        saveReport("motor", "Pump A", 3600);
        File old = saveReport("motor", "Pump B", 30 * DAY);
        saveReport("fan", "Fan C", 3600);

        DiagnosisReportManagerActivity a = openManager();
        // The fan is filtered out by type, and Pump B is older than the default date range, so
        // only Pump A shows.
        assertEquals(Collections.singletonList("Pump A"), rows(a));

        // widen the range to 40 days back
        a.findViewById(R.id.select_date_range).performClick();
        // The latest dialog is the range dialog; its start picker st is set 40 days back, which
        // takes in Pump B.
        AlertDialog dates = (AlertDialog) ShadowDialog.getLatestDialog();
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DATE, -40);
        ((DatePicker) dates.findViewById(R.id.st)).updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
        dates.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Rows come newest first: Pump A (1 h) before Pump B (30 days).
        TestUtil.waitFor(() -> rows(a).equals(Arrays.asList("Pump A", "Pump B")), 15000);

        ListView list = list(a);
        // Row 1 is Pump B. The started intent must carry its file, and File equality compares the
        // paths.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(DiagnosisReportActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(old, open.getSerializableExtra("KEY_DIAGNOSIS_REPORT"));

        // A long click puts rows into delete mode. The list is laid out again before the row's
        // delete button is looked up, and the delete is then confirmed.
        list.getChildAt(1).performLongClick();
        list(a).getChildAt(1).findViewById(R.id.layout_report_item_delete_btn).performClick();
        a.findViewById(R.id.layout_report_manager_confirmdel_btn).performClick();
        // Waits for the list to shrink to one row, then checks that the file is gone and the
        // success toast was shown.
        TestUtil.waitFor(() -> rows(a).size() == 1, 15000);
        assertFalse(old.exists());
        assertEquals(a.getString(R.string.diagnosisreport_manager_ui_delete_success_hint), ShadowToast.getTextOfLatestToast());

        // loading again keeps the picked range
        File gone = saveReport("motor", "Pump C", 35 * DAY);
        // Pump C, 35 days old, appears only if the reload still uses the 40-day start picked
        // above.
        a.requestPermissionsSuccess();
        TestUtil.waitFor(() -> rows(a).equals(Arrays.asList("Pump A", "Pump C")), 15000);
        // a report already removed from storage leaves the list too
        assertTrue(gone.delete());
        list(a).getChildAt(1).performLongClick();
        list(a).getChildAt(1).findViewById(R.id.layout_report_item_delete_btn).performClick();
        a.findViewById(R.id.layout_report_manager_confirmdel_btn).performClick();
        TestUtil.waitFor(() -> rows(a).size() == 1 && !a.mLoadingDialog.isShowing(), 15000);
    }

    @Test
    public void uploadShowsTheRefusalAndTheAlreadyUploadedReport() throws Exception {
        UnitSettings.setDisplacementDefault(CommonUtils.getString(R.string.displacement_e_unit)); // reports saved in in/s and mil
        // Pump B is placed in the server's reports folder in advance, so the server already holds
        // it when it is uploaded.
        File fresh = saveReport("motor", "Pump A", 3600);
        File sent = saveReport("motor", "Pump B", 7200);
        File data = tmp.newFolder();
        new File(data, "reports").mkdirs();
        Files.copy(sent.toPath(), new File(data, "reports/" + sent.getName()).toPath());
        // Port 0 takes a free port, read back through server.port(); the only account is
        // admin/secret.
        ReportServer server = ReportServer.start(0, Collections.singletonMap("admin", "secret"), data);
        // The finally block closes the server even when an assertion fails.
        try {
            DiagnosisReportManagerActivity a = openManager();
            a.findViewById(R.id.layout_header_right_btn).performClick();
            a.findViewById(R.id.layout_header_left_txt).performClick();
            // Called only to lay out the list again; the returned view is not used.
            list(a);
            ((EditText) a.findViewById(R.id.username)).setText("admin");
            ((EditText) a.findViewById(R.id.password)).setText("wrong");
            ((EditText) a.findViewById(R.id.address)).setText("127.0.0.1");
            ((EditText) a.findViewById(R.id.port)).setText(String.valueOf(server.port()));
            a.findViewById(R.id.send).performClick();
            // A wrong password must end in the authentication-failed toast, waited for up to 20 s.
            TestUtil.waitFor(() -> a.getString(R.string.login_ui_authen_failed_hint).equals(ShadowToast.getTextOfLatestToast()), 20000);

            ((EditText) a.findViewById(R.id.password)).setText("secret");
            a.findViewById(R.id.send).performClick();
            // Upload is complete once a dialog other than the loading dialog is showing.
            TestUtil.waitFor(() -> ShadowDialog.getLatestDialog() != a.mLoadingDialog && ShadowDialog.getLatestDialog().isShowing(), 20000);
            // the server gets the report as it was saved: velocity in in/s, displacement in mil, acceleration in g
            File copy = new File(data, "reports/" + fresh.getName());
            assertEquals(GsonUtils.toJson(vibration(fresh)), GsonUtils.toJson(vibration(copy)));
            // 4.5 mm/s converted to in/s: 4.5 / 25.4 = 0.1772, kept as "0.177".
            assertEquals("0.177", report(copy).getDeviceRMSStandard());

            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // Idling the main looper lets the dialog's click run and record the started result
            // screen.
            shadowOf(Looper.getMainLooper()).idle();
            DiagnosisReportSendResultActivity result = TestUtil.start(DiagnosisReportSendResultActivity.class, shadowOf(a).getNextStartedActivity());
            ListView failures = laidOut(result.findViewById(R.id.send_result_lv));
            // Only Pump B failed, because the server already had its file; Pump A uploaded and is
            // not listed.
            assertEquals(1, failures.getChildCount());
            assertEquals("Pump B", ((TextView) failures.getChildAt(0).findViewById(R.id.device_name)).getText().toString());
            assertEquals(result.getString(R.string.pollingCode_type_existing_flie),
                    ((TextView) failures.getChildAt(0).findViewById(R.id.fail_reason)).getText().toString());
        } finally {
            server.close();
        }
    }
}
