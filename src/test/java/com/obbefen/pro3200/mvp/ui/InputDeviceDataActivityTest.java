/*
 * Logs in to a MotorDevice on a local port, fills the equipment form field by field and checks its
 * validation toasts. It then stores two records and finishes into MainActivity, which must send
 * the entered thresholds to the device. login() has to complete before the test runs. It starts
 * the device, points the SDK at its port through the iom.device.port property, registers with
 * SingleNetManager and waits for onRegister to see RegisterSuccess over EventBus. logout() undoes
 * each of these steps, so the next class starts with no registration, no account and no port
 * property.
 */
package com.obbefen.pro3200.mvp.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.iom.sdk.beans.SimpleAccount;
import com.iom.sdk.core.SingleNetManager;
import com.iom.sdk.event.RegisterResultEvent;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.TestUtil;
import com.obbefen.pro3200.bean.Account;
import com.obbefen.pro3200.bean.DeviceInfo;
import com.obbefen.pro3200.bean.DeviceInfoList;
import com.obbefen.pro3200.protocol.ConfigInfo;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.Constants;
import com.obbefen.pro3200.utils.EventBusUtil;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import device.MotorDevice;

/** Job 4: the equipment form after login, against the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InputDeviceDataActivityTest {
    /**
     * Started in login() and closed in logout(), so each test gets its own device.
     */
    private MotorDevice device;
    /**
     * Read by the waitFor loop in login(); volatile so that loop sees the write made in
     * onRegister.
     */
    private volatile boolean registered;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegister(RegisterResultEvent event) {
        // Any other register result leaves this false, so login() keeps waiting and fails after
        // 15000 ms instead of going on unregistered.
        registered = event.getEvent() == RegisterResultEvent.RegisterType.RegisterSuccess;
    }

    @Before
    public void login() throws Exception {
        device = MotorDevice.start(0, "100", "123456");
        System.setProperty("iom.device.port", String.valueOf(device.port()));
        EventBusUtil.register(this);
        SingleNetManager.instance().register(new SimpleAccount("100", "123456", "127.0.0.1", "motor"));
        TestUtil.waitFor(() -> registered, 15000);
        ConfigInfo.setAccount(new Account("100", "123456", "127.0.0.1", "motor", false));
        TestUtil.mountStorage();
        // The stored device list is deleted so that the size of 2 asserted later counts only this
        // test's saves.
        new File(Constants.DEVICEINFOS).delete();
    }

    @After
    public void logout() {
        TestUtil.destroyStarted();
        EventBusUtil.unregister(this);
        SingleNetManager.instance().unregister();
        ConfigInfo.setAccount(null);
        device.close();
        System.clearProperty("iom.device.port");
    }

    @Test
    public void motorFormIsCheckedStoredAndSentToTheDevice() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputDeviceDataActivity.class)
                .putExtra("KEY_TEMPORARY_LOGIN", false);
        InputDeviceDataActivity a = TestUtil.start(InputDeviceDataActivity.class, intent);

        // An empty form cannot be finished, and the empty device name is the first thing reported.
        a.findViewById(R.id.input_finish_btn).performClick();
        assertEquals(a.getString(R.string.layout_device_info_validate_empty_device_name_hint), ShadowToast.getTextOfLatestToast());

        // Each choice field takes option one, except the second vibration point, which takes
        // option two.
        pick(a, R.id.device_type_et, R.id.layout_workstationselect_types_one_btn);
        pick(a, R.id.vibration_one_measurement_point_et, R.id.layout_workstationselect_types_one_btn);
        pick(a, R.id.vibration_two_measurement_point_et, R.id.layout_workstationselect_types_two_btn);
        pick(a, R.id.install_architecture_et, R.id.layout_workstationselect_types_one_btn);
        pick(a, R.id.insulation_grade_et, R.id.layout_workstationselect_types_one_btn);
        pick(a, R.id.loadstatus_et, R.id.layout_workstationselect_types_one_btn);
        pick(a, R.id.drivemode_et, R.id.layout_workstationselect_types_one_btn);
        pick(a, R.id.bearing_use_history_et, R.id.layout_workstationselect_types_one_btn);
        // ids and values are parallel arrays of 13, so values[i] goes into ids[i]; both must keep
        // the same order and length.
        int[] ids = {R.id.device_name_et, R.id.equipment_number_et, R.id.installation_site_et, R.id.rated_power_et,
                R.id.rated_voltage_et, R.id.rated_current_et, R.id.rated_speed_et, R.id.motor_number_et,
                R.id.poles_number_et, R.id.power_frequency_et, R.id.nud_threshold_et, R.id.cut_off_low_freq_et,
                R.id.cut_off_high_freq_et};
        String[] values = {"M1", "A7", "Hall", "7.5", "400", "14", "1480", "Mo1", "4", "50", "10", "10", "1000"};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) a.findViewById(ids[i])).setText(values[i]);
        }

        ((EditText) a.findViewById(R.id.nud_threshold_et)).setText(".");
        // A lone "." in the NUD threshold is refused with the out-of-range toast before anything
        // is stored.
        a.findViewById(R.id.data_storage_btn).performClick();
        assertEquals(a.getString(R.string.layout_device_info_nudthreshold_out_of_range_hint), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.nud_threshold_et)).setText("10");
        a.findViewById(R.id.data_storage_btn).performClick();
        // With a valid threshold the save goes through; its toast is the third, after the
        // empty-name and out-of-range ones.
        TestUtil.waitFor(() -> ShadowToast.shownToastCount() == 3, 15000);
        ((EditText) a.findViewById(R.id.device_name_et)).setText("M2");
        // Renamed to M2 and saved again, which gives a fourth toast, the save-success text.
        a.findViewById(R.id.data_storage_btn).performClick();
        TestUtil.waitFor(() -> ShadowToast.shownToastCount() == 4, 15000);
        assertEquals(a.getString(R.string.layout_input_device_data_save_successfully), ShadowToast.getTextOfLatestToast());
        // The file holds both records in save order, so index 1 is M2. Bearing history option one
        // is stored as the early_stage string.
        DeviceInfoList stored = (DeviceInfoList) CommonUtils.readObjectFromFile(Constants.DEVICEINFOS);
        assertEquals(2, stored.deviceInfos.size());
        assertEquals("M2", stored.deviceInfos.get(1).getDeviceName());
        assertEquals("Hall", stored.deviceInfos.get(1).getInstallSite());
        assertEquals(a.getString(R.string.layout_device_info_early_stage), stored.deviceInfos.get(1).getBearingUseHistory());

        // Finishing opens MainActivity with device type 1 and the stored record, device number A7.
        a.findViewById(R.id.input_finish_btn).performClick();
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra("KEY_DEVICE_TYPE", 0));
        assertEquals("A7", ((DeviceInfo) main.getSerializableExtra("KEY_DEVICE_INFO")).getDeviceNumber());
        MainActivity m = TestUtil.start(MainActivity.class, main);
        assertEquals(m.getString(R.string.layout_main_diagnose), ((TextView) m.findViewById(R.id.layout_main_center_tv)).getText().toString());
        // MainActivity sends settings to the device on its own, so the test waits until the device
        // has recorded them. The expected string carries the typed 10, 10 and 1000 of the
        // threshold and cut-off fields, and leaves every other position empty.
        TestUtil.waitFor(() -> device.pmsSettings() != null, 15000);
        assertEquals(",10,,,,,,,,,,,,10,1000", device.pmsSettings());
    }

    /**
     * Here a choice opens when its field takes focus rather than on a click; the option is then
     * clicked and confirmed.
     */
    private static void pick(InputDeviceDataActivity a, int field, int option) {
        a.findViewById(field).requestFocus();
        a.findViewById(option).performClick();
        a.findViewById(R.id.confirm).performClick();
    }
}
