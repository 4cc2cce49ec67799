/*
 * Drives the temperature step of a diagnosis under Robolectric, once with a typed Fahrenheit value
 * and once with a live reading from a MotorDevice on loopback. Both tests open the screen through
 * start(), which fills the intent with a grade-B motor, and show() records the controller in
 * screens so tearDown can destroy it. type() imitates a soft keyboard opening and closing around
 * the edit field. done() presses the completed button and pulls the DiagnosisReport out of the
 * started DiagnosisReportActivity. tearDown also undoes the shared state the tests change: the SDK
 * registration, the stored account and the temperature unit.
 */
package com.obbefen.pro3200.mvp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.iom.sdk.beans.SimpleAccount;
import com.iom.sdk.core.SingleNetManager;
import com.iom.sdk.event.RegisterResultEvent;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.TestUtil;
import com.obbefen.pro3200.bean.Account;
import com.obbefen.pro3200.bean.DeviceInfo;
import com.obbefen.pro3200.bean.DiagnosisReport;
import com.obbefen.pro3200.bean.DiagnosisResultList;
import com.obbefen.pro3200.bean.MeasureGroupList;
import com.obbefen.pro3200.protocol.ConfigInfo;
import com.obbefen.pro3200.utils.IntentData;
import com.obbefen.pro3200.utils.UnitSettings;

import device.MotorDevice;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;

/** Surface temperature of a motor of insulation grade B (limit 120 °C, allowed rise 35 °C): typed, or measured live. */
@RunWith(RobolectricTestRunner.class)
public class TemperatureMeasurementActivityTest {
    /**
     * Static so that the static helpers start() and show() can record every controller; tearDown
     * destroys them and clears the list after each test.
     */
    private static final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Written by onRegister, which uses the default posting thread mode, and polled by waitFor in
     * the live test; volatile makes the write visible across threads.
     */
    private volatile boolean registered;

    @Subscribe
    public void onRegister(RegisterResultEvent event) {
        // Any RegisterType other than success sets the flag to false, so waitFor keeps waiting
        // until a success arrives or 20 s pass.
        registered = event.getEvent() == RegisterResultEvent.RegisterType.RegisterSuccess;
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            screen.destroy();
        }
        screens.clear();
        SingleNetManager.instance().unregister();
        ConfigInfo.setAccount(null);
        // Both tests switch the unit to Fahrenheit; putting Celsius back keeps that setting out of
        // later tests.
        UnitSettings.setTempDefault(RuntimeEnvironment.getApplication().getString(R.string.c_temp));
    }

    @Test
    public void typedFahrenheitIsJudgedAndStoredInCelsius() throws Exception {
        // Set before start() so the screen opens in Fahrenheit.
        UnitSettings.setTempDefault(RuntimeEnvironment.getApplication().getString(R.string.f_temp));
        TemperatureMeasurementActivity a = start();
        a.findViewById(R.id.temp_measure_completed_btn).performClick();
        // Pressing completed before either box is ticked only shows the prompt to choose.
        assertEquals(a.getString(R.string.diagnosis_select_temp_measure), ShadowToast.getTextOfLatestToast());

        // no instrument is connected: the gauge check fails and the value is typed
        ((CheckBox) a.findViewById(R.id.cb_temp_measure_yes)).setChecked(true);
        EditText edit = a.findViewById(R.id.temperatureFront);
        TestUtil.waitFor(() -> edit.getVisibility() == View.VISIBLE, 15000);
        // With no account registered the gauge check fails, so the field for typing appears and
        // the live measure button stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.front_start_measure_btn).getVisibility());
        // The grade-B limit of 120 °C shown in the chosen unit: 120 × 9/5 + 32 = 248.
        assertEquals("248℉", ((TextView) a.findViewById(R.id.device_standard_temp)).getText().toString());

        // The assertions follow the rule reading + 63 > 248 means high, where 63 °F is the 35 °C
        // allowed rise: 190 + 63 = 253, so the reading is high; the screen appends the unit to the
        // typed digits.
        type(a, "190");
        assertEquals("190℉", edit.getText().toString());
        assertEquals(a.getString(R.string.temp_high_standard), ((TextView) a.findViewById(R.id.txt_result)).getText());
        // Text that is not a number leaves the field empty and hides the result row instead of
        // judging it.
        type(a, "abc");
        assertEquals("", edit.getText().toString());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.temp_result_tr).getVisibility());
        // 180 + 63 = 243, which is not above 248, so the reading conforms.
        type(a, "180");
        assertEquals(a.getString(R.string.temp_conform_standard), ((TextView) a.findViewById(R.id.txt_result)).getText());

        DiagnosisReport report = done(a);
        // The report keeps Celsius whatever unit is shown: (180 − 32) × 5/9 = 82.222…, kept to
        // three decimals.
        assertEquals("82.222℃", report.getMeasureGroupList().temperatureFront);
        assertEquals(a.getString(R.string.temp_normal), report.tempResult);
    }

    @Test
    public void liveReadingOfTheDeviceIsAveragedAndJudgedInFahrenheit() throws Exception {
        UnitSettings.setTempDefault(RuntimeEnvironment.getApplication().getString(R.string.f_temp));
        EventBus.getDefault().register(this);
        // The SDK finds this device through the iom.device.port property, whose value is read back
        // with port(); the account must register successfully before the screen opens, and
        // ConfigInfo holds the same account for the app.
        try (MotorDevice device = MotorDevice.start(0, "100", "abc123")) {
            System.setProperty("iom.device.port", String.valueOf(device.port()));
            SingleNetManager.instance().register(new SimpleAccount("100", "abc123", "127.0.0.1", "motor"));
            TestUtil.waitFor(() -> registered, 20000);
            ConfigInfo.setAccount(new Account("100", "abc123", "127.0.0.1", "motor", false));

            TemperatureMeasurementActivity a = start();
            ((CheckBox) a.findViewById(R.id.cb_temp_measure_yes)).setChecked(true);
            View measure = a.findViewById(R.id.front_start_measure_btn);
            // With a registered account the gauge is found, and this time the live measure button
            // is visible.
            TestUtil.waitFor(() -> a.findViewById(R.id.temp_measure_part).getVisibility() == View.VISIBLE, 15000);
            assertEquals(View.VISIBLE, measure.getVisibility());
            measure.performClick();
            Intent started = shadowOf(a).getNextStartedActivity();
            // Measuring starts TempRTMMeasuringActivity with the type extra 3; the test builds
            // that screen itself from the recorded intent.
            assertEquals(3, started.getIntExtra("KEY_TEMP_MEASURE_TYPE", 0));

            // six polls 3 s apart, then the average (°C)
            TempRTMMeasuringActivity rtm = show(Robolectric.buildActivity(TempRTMMeasuringActivity.class, started));
            // 25 s leaves room for six polls 3 s apart.
            TestUtil.waitFor(() -> rtm.findViewById(R.id.btn_done).getVisibility() == View.VISIBLE, 25000);
            assertEquals("100%", ((TextView) rtm.findViewById(R.id.txt_percent)).getText().toString());
            rtm.findViewById(R.id.btn_done).performClick();
            String value = shadowOf(rtm).getResultIntent().getStringExtra("KEY_TEMP_MEASURE_RESULT");
            double celsius = Double.parseDouble(value);
            // The averaged reading comes back as a Celsius string and is expected between 25 and
            // 45 °C.
            assertTrue(value, celsius > 25 && celsius < 45);

            // Delivering the result as onActivityResult would fills the field in Fahrenheit; even
            // 45 °C is 113 °F, and 113 + 63 = 176 < 248, so any reading in the asserted range
            // conforms.
            shadowOf(a).receiveResult(started, shadowOf(rtm).getResultCode(), shadowOf(rtm).getResultIntent());
            EditText edit = a.findViewById(R.id.temperatureFront);
            assertEquals(UnitSettings.convertToStringFTemp(value) + "℉", edit.getText().toString());
            assertEquals(a.getString(R.string.temp_conform_standard), ((TextView) a.findViewById(R.id.txt_result)).getText());

            // a hotter reading, 90 °C = 194 °F, is judged in °F as well: 194 + 63 > 248
            shadowOf(a).receiveResult(started, 1, new Intent().putExtra("KEY_TEMP_MEASURE_RESULT", "90"));
            assertEquals("194℉", edit.getText().toString());
            assertEquals(a.getString(R.string.temp_high_standard), ((TextView) a.findViewById(R.id.txt_result)).getText());
            DiagnosisReport report = done(a);
            // The report again stores the Celsius value, now with the abnormal verdict.
            assertEquals("90℃", report.getMeasureGroupList().temperatureFront);
            assertEquals(a.getString(R.string.temp_abnormal), report.tempResult);

            // no measuring, then measuring again: the area shows once more, with the field to type in
            ((CheckBox) a.findViewById(R.id.cb_temp_measure_no)).setChecked(true);
            ((CheckBox) a.findViewById(R.id.cb_temp_measure_yes)).setChecked(true);
            // Ticking no and then yes runs the gauge check again; the area comes back together
            // with its input field.
            TestUtil.waitFor(() -> a.findViewById(R.id.temp_measure_part).getVisibility() == View.VISIBLE, 15000);
            assertEquals(View.VISIBLE, edit.getVisibility());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /** The motor's data as the equipment form stores it, handed on as the diagnosis result screen does. */
    private static TemperatureMeasurementActivity start() {
        // The insulation:B tag gives the grade-B limit the tests expect; an empty
        // DiagnosisResultList is passed along, as the result screen would pass it.
        MeasureGroupList list = new MeasureGroupList();
        list.deviceInfo = new DeviceInfo("M1_[type:1]_[deviceNumber:A7]_[installSite:Hall]_[vibrationOne:P1]_[vibrationTwo:P2]");
        list.deviceInfo.setDeviceOtherInfo("7.5_[installArchitecture:ELASTIC]", "380_[insulation:B]", "15", "1480", "",
                "6308", "4", "50", "", "", "", DeviceInfo.LoadType.NULL, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemperatureMeasurementActivity.class);
        IntentData.putExtra(intent, "KEY_MEASURED_GROUP_INFO", list);
        intent.putExtra("KEY_DIAGNOSIS_RESULT", new DiagnosisResultList());
        return show(Robolectric.buildActivity(TemperatureMeasurementActivity.class, intent));
    }

    private static <T extends Activity> T show(ActivityController<T> screen) {
        // Recorded before setup so that tearDown destroys it; setup runs create, start and resume
        // before the activity is returned.
        screens.add(screen);
        return screen.setup().get();
    }

    /** Keyboard opens (the visible window shrinks), the text is typed, the keyboard closes. */
    private static void type(TemperatureMeasurementActivity a, String text) {
        Display display = ShadowDisplay.getDefaultDisplay();
        int height = display.getHeight();
        View decor = a.getWindow().getDecorView();
        // Shrinking the display by 300 px and laying out again stands for the keyboard opening;
        // idling the main looper runs the layout before the text is typed.
        shadowOf(display).setHeight(height - 300);
        decor.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        EditText edit = a.findViewById(R.id.temperatureFront);
        // Clearing first removes earlier text, including the unit suffix the screen appended.
        edit.getText().clear();
        edit.append(text);
        // Restoring the height stands for the keyboard closing; the callers read the field and the
        // verdict only after this layout pass.
        shadowOf(display).setHeight(height);
        decor.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DiagnosisReport done(TemperatureMeasurementActivity a) {
        a.findViewById(R.id.temp_measure_completed_btn).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // The completed click must lead straight to the report screen, which carries the report in
        // KEY_DIAGNOSIS_REPORT with the temperature flag set.
        assertEquals(DiagnosisReportActivity.class.getName(), next.getComponent().getClassName());
        DiagnosisReport report = (DiagnosisReport) IntentData.getExtra(next, "KEY_DIAGNOSIS_REPORT");
        assertTrue(report.isTemperatureMeasure);
        return report;
    }
}
