/*
 * Drives the drawer of InputDeviceDataActivity under Robolectric into three screens: unit setup,
 * feedback and version information. Each test builds the form with form(), picks a drawer entry
 * with drawer(), then starts the screen the form asked for through TestUtil.start and checks what
 * that screen produces. Unit defaults in UnitSettings and the account in ConfigInfo are static
 * state that outlives a test, so reset() restores them and TestUtil.destroyStarted tears the
 * screens down after each test. The feedback test also needs storage mounted by
 * TestUtil.mountStorage and the log file that LogUtils writes at Constants.LOG_FILE_PATH.
 */
package com.obbefen.pro3200.mvp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.obbefen.logger.Settings;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.TestUtil;
import com.obbefen.pro3200.bean.Account;
import com.obbefen.pro3200.bean.DeviceInfo;
import com.obbefen.pro3200.protocol.ConfigInfo;
import com.obbefen.pro3200.utils.Constants;
import com.obbefen.pro3200.utils.LogUtils;
import com.obbefen.pro3200.utils.UnitSettings;

import java.io.File;
import java.nio.file.Files;

import net.lingala.zip4j.core.ZipFile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 13, 14 and 15: the screens the equipment form's drawer opens. */
@RunWith(RobolectricTestRunner.class)
public class FormDrawerScreensTest {

    @After
    public void reset() {
        // Screens go first, then the account and units; without putting back the four unit
        // defaults from the app's strings, later tests would still see the choices made here, such
        // as power in HP.
        TestUtil.destroyStarted();
        ConfigInfo.setAccount(null);
        Application app = RuntimeEnvironment.getApplication();
        UnitSettings.setTempDefault(app.getString(R.string.c_temp));
        UnitSettings.setDisplacementDefault(app.getString(R.string.displacement_c_unit));
        UnitSettings.setPowerDefault(app.getString(R.string.power_c_unit));
        UnitSettings.setAccelerationDefault(app.getString(R.string.acceleration_g_unit));
    }

    /**
     * Builds the form and runs it through setup with KEY_TEMPORARY_LOGIN set to the flag.
     * TestUtil.track registers the controller so that reset() can destroy it.
     */
    private static ActivityController<InputDeviceDataActivity> form(boolean temporary) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputDeviceDataActivity.class)
                .putExtra("KEY_TEMPORARY_LOGIN", temporary);
        return TestUtil.track(Robolectric.buildActivity(InputDeviceDataActivity.class, intent).setup());
    }

    /**
     * Fires a drawer entry by menu item id straight through the NavigationView menu, so the drawer
     * never has to be slid open; flag 0 asks for no extra behaviour.
     */
    private static void drawer(InputDeviceDataActivity form, int item) {
        ((NavigationView) form.findViewById(R.id.layout_main_navigationview)).getMenu().performIdentifierAction(item, 0);
    }

    /**
     * Picks a unit by clicking the row, then the option button, then confirm. The option and
     * confirm views are looked up in the same activity only after the row click, so the order
     * cannot change.
     */
    private static void choose(android.app.Activity a, int row, int option) {
        a.findViewById(row).performClick();
        a.findViewById(option).performClick();
        a.findViewById(R.id.confirm).performClick();
    }

    @Test
    public void chosenUnitsAreSavedAndTheFormShowsPowerInThem() {
        // A non-temporary login needs an account in ConfigInfo before the form is built.
        ConfigInfo.setAccount(new Account("100", "123456", "127.0.0.1", "motor", false));
        ActivityController<InputDeviceDataActivity> c = form(false);
        InputDeviceDataActivity form = c.get();
        DeviceInfo record = new DeviceInfo("M1_[type:1]_[deviceNumber:A7]_[installSite:Hall]_[vibrationOne:P1]_[vibrationTwo:P2]");
        record.setDeviceOtherInfo("7.5_[installArchitecture:ELASTIC]", "400_[insulation:B]", "14", "1480", "Mo1", "",
                "4", "50", "", "", "", DeviceInfo.LoadType.EMPTY, DeviceInfo.DriveMode.DIRECT);
        // The record arrives through newIntent, as when the form is brought back with a device;
        // its rated power part, 7.5, lands in the power field.
        c.newIntent(new Intent(form, InputDeviceDataActivity.class).putExtra("KEY_DEVICE_INFO", record));
        EditText power = form.findViewById(R.id.rated_power_et);
        assertEquals("7.5", power.getText().toString());

        drawer(form, R.id.layout_main_navigation_unit_setup_btn);
        // The drawer starts unit setup for a result with request code 100; the request is kept so
        // its result can be replayed into the form.
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(100, request.requestCode);
        UnitSetupActivity units = TestUtil.start(UnitSetupActivity.class, request.intent);
        // Temperature, vibration and power take the second option and acceleration the third; the
        // asserts below show these give F, RMS.E, Power.E, Acceleration.E and the HP label.
        choose(units, R.id.unit_setup_temp_layout, R.id.layout_workstationselect_types_two_btn);
        choose(units, R.id.unit_setup_vibr_layout, R.id.layout_workstationselect_types_two_btn);
        choose(units, R.id.unit_setup_power_layout, R.id.layout_workstationselect_types_two_btn);
        choose(units, R.id.unit_setup_acceleration_layout, R.id.layout_workstationselect_types_three_btn);
        assertEquals("HP", ((TextView) units.findViewById(R.id.power_unit)).getText().toString());
        assertEquals(UnitSettings.Temp.F, UnitSettings.getTempType());
        assertEquals(UnitSettings.RMS.E, UnitSettings.getRMSType());
        assertEquals(UnitSettings.Power.E, UnitSettings.getPowerType());
        assertEquals(UnitSettings.Acceleration.E, UnitSettings.getAccelerationType());

        // The header's left button closes unit setup with result code 101. Robolectric does not
        // pass that back on its own, so receiveResult delivers it with the request intent and the
        // result intent.
        units.findViewById(R.id.layout_header_left_btn).performClick();
        assertEquals(101, shadowOf(units).getResultCode());
        shadowOf(form).receiveResult(request.intent, 101, shadowOf(units).getResultIntent());
        // Once the result is in, the form labels rated power in HP and the same 7.5 now shows as
        // 10.1.
        assertEquals(form.getString(R.string.layout_device_info_rated_power_hp),
                ((TextView) form.findViewById(R.id.rated_power_tv)).getText().toString());
        assertEquals("10.1", power.getText().toString());
    }

    @Test
    public void feedbackZipsTheLogAndOffersItWithTheTextToAMailApp() throws Exception {
        // The log line can reach the file after LogUtils.i returns, so the file is polled for up
        // to 15000 ms. The old zip is deleted so the checks below see only what the feedback
        // screen writes.
        TestUtil.mountStorage();
        File log = new File(Constants.LOG_FILE_PATH);
        LogUtils.i("FeedBack", "bearing check done");
        TestUtil.waitFor(() -> read(log).contains("bearing check done"), 15000);
        File zip = new File(Constants.LOG_ZIP_FILE_PATH);
        zip.delete();

        InputDeviceDataActivity form = form(true).get();
        drawer(form, R.id.layout_main_navigation_feedback_btn);
        FeedBackActivity a = TestUtil.start(FeedBackActivity.class, shadowOf(form).getNextStartedActivity());
        ((CheckBox) a.findViewById(R.id.log_file_cb)).setChecked(true);
        // Ticking the log box above starts packing behind a dialog; the zip is read only after
        // that dialog has closed.
        TestUtil.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 15000);
        ZipFile zipFile = new ZipFile(zip);
        // The zip must be encrypted with the password kept under Settings.LOG_ZIP_FILE_PWD. It is
        // unpacked into "out" next to it, and the log inside, under the same file name, must hold
        // the line.
        assertTrue(zipFile.isEncrypted());
        zipFile.setPassword(Settings.getString(Settings.LOG_ZIP_FILE_PWD));
        File out = new File(zip.getParentFile(), "out");
        zipFile.extractAll(out.getPath());
        assertTrue(read(new File(out, log.getName())).contains("bearing check done"));

        ((EditText) a.findViewById(R.id.feedback_input_content)).setText("Readings drift");
        // Submit wraps an ACTION_SEND in a chooser. Its text ends with the typed words and its
        // stream Uri ends with the zip's file name.
        a.findViewById(R.id.submit).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("Readings drift"));
        assertEquals(zip.getName(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
    }

    @Test
    public void versionScreenShowsTheManifestVersion() {
        InputDeviceDataActivity form = form(true).get();
        drawer(form, R.id.layout_main_navigation_version_btn);
        // The version label is the lbl_a_version string followed directly by the version name 1.0.
        VersionInformationActivity a = TestUtil.start(VersionInformationActivity.class, shadowOf(form).getNextStartedActivity());
        assertEquals(a.getString(R.string.lbl_a_version) + "1.0",
                ((TextView) a.findViewById(R.id.layout_version_information_version_tv)).getText().toString());
    }

    /**
     * Returns the file as UTF-8 text, or "" on any failure. This lets waitFor poll before the log
     * file exists instead of stopping on an exception.
     */
    private static String read(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath()), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
