/*
 * Walks the vibration measurement flow under Robolectric against a MotorDevice. Before every test,
 * logIn starts the device, registers the SDK and stores the account; logOut tears all of this down
 * afterwards. open() builds a motor record, goes through MainActivity's centre button and waits
 * for both measuring groups. start() and measure() launch DEMeasureActivity for a group, run it to
 * the end and feed its result back into VibrationMeasurementActivity. The tests check what a
 * finished group shows, the FFT screen, which group the bottom button starts next, and the ending
 * when the device never answers in time.
 */
package com.obbefen.pro3200.mvp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.iom.sdk.beans.SimpleAccount;
import com.iom.sdk.core.SingleNetManager;
import com.iom.sdk.event.RegisterResultEvent;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.TestUtil;
import com.obbefen.pro3200.bean.Account;
import com.obbefen.pro3200.bean.DeviceInfo;
import com.obbefen.pro3200.protocol.ConfigInfo;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.EventBusUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import device.MotorDevice;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Guided vibration measurement against the device stand-in, from MainActivity's centre button. */
@RunWith(RobolectricTestRunner.class)
public class VibrationMeasurementActivityTest {
    /**
     * show() puts the newest controller at the front, so logOut destroys child screens before the
     * screens that started them.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private MotorDevice device;
    /**
     * Holds the latest register event; it stays null until the SDK answers, and logIn waits for
     * that.
     */
    private RegisterResultEvent registered;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RegisterResultEvent event) {
        registered = event;
    }

    @Before
    public void logIn() throws Exception {
        device = MotorDevice.start(0, "100", "123456");
        // Set before register so that the SDK connects to this device's port.
        System.setProperty("iom.device.port", String.valueOf(device.port()));
        EventBusUtil.register(this);
        SingleNetManager.instance().register(new SimpleAccount("100", "123456", "127.0.0.1", "motor"));
        TestUtil.waitFor(() -> registered != null, 15000);
        // Unregistered at once so that no later register event reaches this object.
        EventBusUtil.unregister(this);
        assertEquals(RegisterResultEvent.RegisterType.RegisterSuccess, registered.getEvent());
        ConfigInfo.setAccount(new Account("100", "123456", "127.0.0.1", "motor", false));
    }

    @After
    public void logOut() {
        for (ActivityController<?> screen : screens) {
            screen.destroy();
        }
        // Clears the zero timeout set by the timeout test so it cannot affect the next test's
        // login.
        System.clearProperty("iom.command.timeout");
        System.clearProperty("iom.device.port");
        SingleNetManager.instance().unregister();
        ConfigInfo.setAccount(null);
        // The device is closed last, after the SDK has unregistered from it.
        device.close();
    }

    /** The motor record as InputDeviceDataActivity builds it, through MainActivity's centre button. */
    private VibrationMeasurementActivity open() throws Exception {
        // The point names come from the app's own strings, so the groups carry the labels the
        // screens use.
        DeviceInfo motor = new DeviceInfo("M1_[type:1]_[deviceNumber:A7]_[installSite:Hall]_[vibrationOne:"
                + CommonUtils.getString(R.string.measurement_point_one) + "]_[vibrationTwo:"
                + CommonUtils.getString(R.string.measurement_point_two) + "]");
        motor.setDeviceOtherInfo("7.5_[installArchitecture:RIGIDITY]", "380_[insulation:F]", "15", "1460", "", "6308",
                "4", "50", "", "", CommonUtils.getString(R.string.layout_device_info_advanced),
                DeviceInfo.LoadType.FULL, DeviceInfo.DriveMode.DIRECT);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("KEY_DEVICE_INFO", motor).putExtra("KEY_DEVICE_TYPE", 1);
        MainActivity main = show(MainActivity.class, intent);
        main.findViewById(R.id.layout_main_center_btn).performClick();
        VibrationMeasurementActivity screen = show(VibrationMeasurementActivity.class, shadowOf(main).getNextStartedActivity());
        LinearLayout groups = screen.findViewById(R.id.layout_container);
        // The two group rows appear once the device's groups arrive, one row per measuring point.
        TestUtil.waitFor(() -> groups.getChildCount() == 2, 15000);
        return screen;
    }

    private static void runFor(long ms) {
        // Advances the main looper's clock, so posts delayed up to that time run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private <T extends Activity> T show(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(0, screen);
        return screen.get();
    }

    /** Starts the next group with the bottom button; returns its DEMeasureActivity. */
    private DEMeasureActivity start(VibrationMeasurementActivity screen) {
        return start(screen, screen.findViewById(R.id.signal_measure_completed_btn));
    }

    private DEMeasureActivity start(VibrationMeasurementActivity screen, View button) {
        button.performClick();
        // peek leaves the request queued, so measure() can then take it with
        // getNextStartedActivityForResult and answer it.
        return show(DEMeasureActivity.class, shadowOf(screen).peekNextStartedActivityForResult().intent);
    }

    private void measure(VibrationMeasurementActivity screen) throws Exception {
        measure(screen, screen.findViewById(R.id.signal_measure_completed_btn));
    }

    private void measure(VibrationMeasurementActivity screen, View button) throws Exception {
        DEMeasureActivity de = start(screen, button);
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        View done = de.findViewById(R.id.btn_done);
        TestUtil.waitFor(() -> {
            // Each poll advances the main looper by 50 ms, which lets the measurement move on; the
            // wait ends after 30 s.
            runFor(50);
            return done.getVisibility() == View.VISIBLE;
        }, 30000);
        assertEquals("100%", ((TextView) de.findViewById(R.id.txt_percent)).getText().toString());
        // velocity RMS, acceleration RMS, velocity FFT, acceleration FFT, kurtosis, displacement, raw data/PMS
        ViewGroup steps = de.findViewById(R.id.ll_container);
        // Seven steps, and each must end with tag 1 on its status box.
        assertEquals(7, steps.getChildCount());
        for (int i = 0; i < steps.getChildCount(); i++) {
            assertEquals(1, steps.getChildAt(i).findViewById(R.id.cb_vibr_status).getTag());
        }
        done.performClick();
        assertTrue(de.isFinishing());
        // The result code and intent of the finished DEMeasureActivity are delivered to the parent
        // as onActivityResult.
        shadowOf(screen).receiveResult(request.intent, shadowOf(de).getResultCode(), shadowOf(de).getResultIntent());
    }

    @Test
    public void measuresBothGroupsShowsFftAndGoesOnToDiagnosis() throws Exception {
        VibrationMeasurementActivity screen = open();
        measure(screen);
        View first = ((LinearLayout) screen.findViewById(R.id.layout_container)).getChildAt(0);
        // The X velocity RMS text is digits, a point, three decimals and a trailing comma.
        assertTrue(((TextView) first.findViewById(R.id.rms_xstatus)).getText().toString().matches("\\d+\\.\\d{3},"));
        assertEquals(CommonUtils.getString(R.string.layout_vibration_measurement_measured),
                ((TextView) first.findViewById(R.id.raw_data_zstatus)).getText().toString());
        // The disconnect notice stays hidden while the device answers.
        assertEquals(View.GONE, screen.findViewById(R.id.show_disconnect).getVisibility());
        first.findViewById(R.id.fft_see).performClick();
        VibrFFTRTMActivity fft = show(VibrFFTRTMActivity.class, shadowOf(screen).getNextStartedActivity());
        // 100 ms of looper time lets the FFT screen build its pager, which must show three pages
        // and one chart.
        runFor(100);
        ViewPager pages = fft.findViewById(R.id.layout_vibr_fft_rtm_content_item_viewpager);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(1, ((ViewGroup) fft.findViewById(R.id.layout_vibr_fft_rtm_item_content_chartlayout)).getChildCount());

        measure(screen);
        // With both groups measured, the bottom button moves on to DiagnosisAnalysisActivity
        // instead of another measurement.
        screen.findViewById(R.id.signal_measure_completed_btn).performClick();
        assertEquals(DiagnosisAnalysisActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGroupMeasuredOutOfTurnLeavesTheBottomButtonOnTheOther() throws Exception {
        VibrationMeasurementActivity screen = open();
        LinearLayout groups = screen.findViewById(R.id.layout_container);
        // The second group is measured through its own start button.
        measure(screen, groups.getChildAt(1).findViewById(R.id.start_measure_btn));
        screen.findViewById(R.id.signal_measure_completed_btn).performClick();
        // The bottom button then asks for the first group by name, not for the group after the one
        // just measured.
        assertEquals(CommonUtils.getString(R.string.layout_de_first_group_measurement),
                shadowOf(screen).getNextStartedActivityForResult().intent.getStringExtra("KEY_GROUP_NAME"));
    }

    /** The SDK waits iom.command.timeout ms for each reply; at 0 no reply of the device comes in time. */
    @Test
    public void deviceNotAnsweringInTimeEndsTheMeasurement() throws Exception {
        VibrationMeasurementActivity screen = open();
        // Set after open(), so login and the group load used the normal timeout; every command
        // from here on times out.
        System.setProperty("iom.command.timeout", "0");
        DEMeasureActivity de = start(screen);
        // The toast for the timed-out parameter request appears within 5 s; one more second of
        // looper time lets the screen finish.
        TestUtil.waitFor(() -> CommonUtils.getString(R.string.get_para_list_time_out)
                .equals(ShadowToast.getTextOfLatestToast()), 5000);
        runFor(1000);
        assertTrue(de.isFinishing());
    }
}
