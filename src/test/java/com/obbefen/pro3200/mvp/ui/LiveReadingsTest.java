/*
 * Opens MainActivity for a motor against a MotorDevice on a local port. It follows the live-data
 * button into VibrRTMActivity, then on to the per-axis mode charts, the temperature charts and the
 * sensor placement check. logIn() registers the SDK and waits for a register event. From then on
 * EventBus hands every GroupInfo to onGroup, which keeps group type 2 id 0 with its arrival time
 * so the tests can check poll spacing and the values shown. Every screen is built through start(),
 * which keeps its controller in screens; logOut() then stops and destroys each one before
 * unregistering and closing the device. page() and hasChart() walk nested ViewPagers to the
 * fragment on screen and tell whether its chart has been drawn.
 */
package com.obbefen.pro3200.mvp.ui;

import static com.obbefen.pro3200.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.iom.sdk.beans.SimpleAccount;
import com.iom.sdk.core.SingleNetManager;
import com.iom.sdk.event.RegisterResultEvent;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.adapter.FGPagerAdapter;
import com.obbefen.pro3200.bean.Account;
import com.obbefen.pro3200.bean.GroupInfo;
import com.obbefen.pro3200.protocol.ConfigInfo;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.EventBusUtil;
import com.obbefen.pro3200.utils.UnitSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.achartengine.GraphicalView;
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

import device.MotorDevice;

/** Live readings (job 6) and the sensor placement check (job 7), from MainActivity, against the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveReadingsTest {
    /**
     * Controllers in the order their screens were started. In liveData() index 0 is MainActivity
     * and index 1 is VibrRTMActivity, which the placement test relies on.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /** group 1 (type 2, id 0) as each live poll brought it */
    private final List<GroupInfo> polled = new CopyOnWriteArrayList<>();
    /**
     * Arrival times, parallel to polled. onGroup has no thread mode, so it runs on whichever
     * thread posts the event; copy-on-write lists let the test read while that thread appends.
     */
    private final List<Long> polledAt = new CopyOnWriteArrayList<>();
    private MotorDevice device;
    /**
     * Any register result ends the wait in logIn(), success or not.
     */
    private RegisterResultEvent registered;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegister(RegisterResultEvent event) {
        registered = event;
    }

    @Subscribe
    public void onGroup(GroupInfo group) {
        // Only group 1, type 2 with id 0, is recorded; every other group is ignored.
        if (group.getParaType() == 2 && group.getGroupID() == 0) {
            polledAt.add(System.currentTimeMillis());
            polled.add(group);
        }
    }

    @Before
    public void logIn() throws Exception {
        device = MotorDevice.start(0, "100", "123456");
        System.setProperty("iom.device.port", String.valueOf(device.port()));
        EventBusUtil.register(this);
        Account account = new Account("100", "123456", "127.0.0.1", "motor", false);
        SingleNetManager.instance().register(new SimpleAccount(account.getUser(), account.getPassword(),
                account.getAddress(), account.getServerName()));
        waitFor(() -> registered != null, 15000);
        ConfigInfo.setAccount(account);
    }

    @After
    public void logOut() {
        // Only screens still resumed are paused and stopped before destroy, because the placement
        // test has already stopped the live screen itself.
        for (ActivityController<?> c : screens) {
            Lifecycle.State state = ((LifecycleOwner) c.get()).getLifecycle().getCurrentState();
            if (state.isAtLeast(Lifecycle.State.RESUMED)) {
                c.pause().stop();
            }
            c.destroy();
        }
        EventBusUtil.unregister(this);
        SingleNetManager.instance().unregister();
        ConfigInfo.setAccount(null);
        // Put back because the first test switches temperatures to Fahrenheit.
        UnitSettings.setTempDefault(CommonUtils.getString(R.string.c_temp));
        device.close();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // Checks that the intent targets the expected class before building it, so a screen that
        // started something else fails here.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    /** MainActivity for a motor, its top button */
    private VibrRTMActivity liveData() {
        // KEY_DEVICE_TYPE 1 is the value the equipment form passes for a motor.
        MainActivity main = start(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("KEY_DEVICE_TYPE", 1));
        main.findViewById(R.id.layout_main_top_btn).performClick();
        return start(VibrRTMActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /** the view of the current page of a pager below root, or null */
    private static View page(View root, int pagerId) {
        // Each step gives null when the step before it did. This lets waitFor call it before the
        // pager, adapter or fragment exists.
        ViewPager pager = root == null ? null : root.findViewById(pagerId);
        Fragment f = pager == null ? null : ((FGPagerAdapter<?, ?>) pager.getAdapter()).getFragment(pager.getCurrentItem());
        return f == null ? null : f.getView();
    }

    private static boolean hasChart(View page, int chartLayoutId) {
        ViewGroup chart = page == null ? null : page.findViewById(chartLayoutId);
        // A chart counts as drawn once the chart layout's first child is a GraphicalView.
        return chart != null && chart.getChildAt(0) instanceof GraphicalView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        // Looks the view up from the activity's decor view.
        return text(screen.getWindow().getDecorView(), id);
    }

    @Test
    public void liveValuesEveryThreeSecondsWithModeChartsAndTemperatures() throws Exception {
        UnitSettings.setTempDefault(CommonUtils.getString(R.string.f_temp));
        VibrRTMActivity live = liveData();
        // Two polls are needed for one gap, which must be 3000 ms within 400 ms either way.
        waitFor(() -> polled.size() >= 2, 20000);
        assertEquals(3000, polledAt.get(1) - polledAt.get(0), 400);
        // Running the main looper dry lets the pending UI updates from the polls reach the views.
        shadowOf(Looper.getMainLooper()).idle();
        // The tab strip is the first child of the tab layout, and each of its children is one tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) live.findViewById(R.id.layout_vibr_rtm_content_tablayout)).getChildAt(0);
        assertEquals(4, tabs.getChildCount()); // two vibration and two temperature groups
        View group1 = page(live.getWindow().getDecorView(), R.id.layout_vibr_rtm_content_viewpager);
        int[] values = {R.id.layout_vibr_rtm_item_xvalue_tv, R.id.layout_vibr_rtm_item_yvalue_tv, R.id.layout_vibr_rtm_item_zvalue_tv};
        for (int axis = 0; axis < 3; axis++) {
            // Each of X, Y and Z must show, unchanged, the value at index 0, 1 or 2 of the last
            // polled group.
            assertEquals(polled.get(polled.size() - 1).getParaIndex().get(axis).getValue(), text(group1, values[axis]));
        }

        // The Z button and the temperature tab's Y button each start a screen. Both intents are
        // taken here and started later, so the live screen stays in front while the second is
        // fetched.
        group1.findViewById(R.id.layout_vibr_rtm_item_z_btn).performClick();
        Intent zAxis = shadowOf(live).getNextStartedActivity();
        tabs.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View temperature = page(live.getWindow().getDecorView(), R.id.layout_vibr_rtm_content_viewpager);
        assertTrue(text(temperature, R.id.layout_vibr_rtm_item_yvalue_tv).endsWith(CommonUtils.getString(R.string.f_temp)));
        temperature.findViewById(R.id.layout_vibr_rtm_item_y_btn).performClick();
        Intent temperatures = shadowOf(live).getNextStartedActivity();

        VibrModesRTMActivity modes = start(VibrModesRTMActivity.class, zAxis);
        // Each row holds a menu button id and the header title it should give. Id 0 marks the mode
        // shown on entry, which needs no menu click.
        int[][] menu = {{0, R.string.vibrtion_real_time_chart_speedrms_title},
                {R.id.layout_top_modes_menu_spedfft_btn, R.string.vibrtion_real_time_chart_speedfft_title},
                {R.id.layout_top_modes_menu_accelefft_btn, R.string.vibrtion_real_time_chart_accelefft_title},
                {R.id.layout_top_modes_menu_kurtosis_btn, R.string.vibrtion_real_time_chart_kurtosis_title},
                {R.id.layout_top_modes_menu_accele_rms_btn, R.string.vibrtion_real_time_chart_accelerms_title},
                {R.id.layout_top_modes_menu_displacement_btn, R.string.vibrtion_real_time_chart_displacement_title}};
        // A one-element array, so that the lambda in waitFor can keep the page it found for the
        // checks after it.
        View[] axis = new View[1];
        for (int[] mode : menu) {
            if (mode[0] != 0) {
                // Clicking the header title opens a popup window, and the mode is picked from that
                // popup's content.
                modes.findViewById(R.id.layout_header_center_tv).performClick();
                shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(mode[0]).performClick();
            }
            assertEquals(CommonUtils.getString(mode[1]), text(modes, R.id.layout_header_center_tv));
            // Walks the outer pager's page, then the inner pager's page inside it, and waits up to
            // 5000 ms for its chart.
            waitFor(() -> hasChart(axis[0] = page(page(modes.getWindow().getDecorView(), R.id.layout_vibr_modes_rtm_content_viewpager),
                    R.id.layout_vibr_modes_rtm_content_item_viewpager), R.id.layout_vibr_modes_rtm_item_content_chartlayout), 5000);
            if (mode[0] == R.id.layout_top_modes_menu_kurtosis_btn) {
                // The main looper is moved on 1 s before reading, so the needle's rotation has
                // been applied. For example, a kurtosis of 4 gives 4 / 8 * 180 - 90 = 0 degrees
                // and 2 gives -45.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                float kurtosis = Float.parseFloat(text(axis[0], R.id.layout_vibr_modes_rtm_item_content_dash_value_tv));
                // the gauge runs from 0 (-90 degrees) to 8 (+90 degrees)
                assertEquals(kurtosis / 8 * 180 - 90, axis[0].findViewById(R.id.layout_vibr_modes_rtm_item_content_dash_line_iv).getRotation(), 0.5);
            }
            if (mode[0] == R.id.layout_top_modes_menu_displacement_btn) {
                // The displacement on Z must read above 1.
                String z = text(axis[0], R.id.layout_vibr_modes_rtm_item_content_zvalue_tv);
                assertTrue(z, Float.parseFloat(z) > 1); // µm, as UnitSettings reads it
            }
        }

        RealTimeTempRTMActivity temps = start(RealTimeTempRTMActivity.class, temperatures);
        ViewGroup channels = (ViewGroup) ((ViewGroup) temps.findViewById(R.id.layout_real_time_temp_content_tablayout)).getChildAt(0);
        // There must be two temperature channels. Each is clicked, its chart waited for, and its
        // value must end in the Fahrenheit unit and be above 90 once the unit is removed.
        assertEquals(2, channels.getChildCount());
        for (int i = 0; i < 2; i++) {
            channels.getChildAt(i).performClick();
            waitFor(() -> hasChart(axis[0] = page(page(temps.getWindow().getDecorView(), R.id.layout_real_time_temp_content_viewpager),
                    R.id.layout_real_time_temp_content_item_viewpager), R.id.layout_real_time_temp_item_content_chartlayout), 5000);
            String value = text(axis[0], R.id.layout_real_time_temp_item_content_yvalue_tv);
            String fahrenheit = CommonUtils.getString(R.string.f_temp);
            assertTrue(value, value.endsWith(fahrenheit) && Float.parseFloat(value.replace(fahrenheit, "")) > 90);
        }
    }

    @Test
    public void noDeviceShowsTheProtocolHint() throws Exception {
        // The SDK is unregistered before the screen opens, so the loading text must become the
        // protocol error text for code 4.
        SingleNetManager.instance().unregister();
        VibrRTMActivity live = liveData();
        waitFor(() -> CommonUtils.getProtocolErrResult(4).equals(text(live, R.id.layout_vibr_rtm_loading_tv)), 15000);
    }

    @Test
    public void looseSensorFailsThePlacementCheckAndATightOnePasses() throws Exception {
        // Sensor 0 is made loose before the live screen opens.
        device.setSensorLoose(0, true);
        VibrRTMActivity live = liveData();
        Intent[] next = new Intent[1];
        // The live screen starts the placement check by itself, so the test waits for that intent.
        waitFor(() -> (next[0] = shadowOf(live).getNextStartedActivity()) != null, 15000);
        // screens.get(1) is the live screen. It is stopped so it is not left resumed under the
        // check screens, and logOut() then only destroys it.
        screens.get(1).pause().stop();
        Intent check = next[0];

        // After five failed tries the check finishes and starts the error screen.
        VibrInteractiveSelectionActivity loose = checkFiveTimes(start(VibrInteractiveSelectionActivity.class, check));
        VibrInteractiveSelectionErrorActivity error = start(VibrInteractiveSelectionErrorActivity.class,
                shadowOf(loose).getNextStartedActivity());
        error.findViewById(R.id.layout_vibr_interactive_selection_error_end_btn).performClick();
        Intent main = shadowOf(error).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The flags must be exactly FLAG_ACTIVITY_CLEAR_TOP, with no others.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags());
        // CLEAR_TOP brings back the MainActivity under it, with its equipment, only when that one is singleTop
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, error.getPackageManager().getActivityInfo(main.getComponent(), 0).launchMode);

        // With the sensor tight the same check intent passes; the screen finishes and starts
        // nothing further.
        device.setSensorLoose(0, false);
        VibrInteractiveSelectionActivity tight = start(VibrInteractiveSelectionActivity.class, check);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(tight::isFinishing, 15000);
        assertNull(shadowOf(tight).getNextStartedActivity());

        // a device that is gone answers "disconnected", which is no passed check
        SingleNetManager.instance().unregister();
        // With the SDK unregistered, the check fails too and ends on the error screen.
        VibrInteractiveSelectionActivity gone = checkFiveTimes(start(VibrInteractiveSelectionActivity.class, check));
        assertEquals(VibrInteractiveSelectionErrorActivity.class.getName(),
                shadowOf(gone).getNextStartedActivity().getComponent().getClassName());
    }

    /** lets the placement check run its five tries; it has finished after them */
    private static VibrInteractiveSelectionActivity checkFiveTimes(VibrInteractiveSelectionActivity check) throws Exception {
        // Each round moves the main looper on 2 s and then waits until the valid text shows or the
        // check has finished. After five rounds the check must be finishing.
        String valid = CommonUtils.getString(R.string.vibrtion_interactive_selection_valid_text);
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the next check goes out
            waitFor(() -> check.isFinishing() || valid.equals(text(check, R.id.layout_vibr_interactive_selection_text_tv)), 15000);
        }
        assertTrue(check.isFinishing());
        return check;
    }
}
