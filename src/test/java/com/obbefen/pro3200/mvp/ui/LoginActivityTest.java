/*
 * Drives LoginActivity through these steps: an empty user name, the temporary button that goes on
 * without an account, a refused and then an accepted login against a MotorDevice, and the
 * remembered fields on a fresh screen. setUp() clears the account and PreferUtils.preferences and
 * grants the phone-state and storage permissions. logOut() clears both again and unregisters the
 * SDK. The single test must run in this order, because the remembered fields appear only after a
 * successful login with the save box ticked.
 */
package com.obbefen.pro3200.mvp.ui;

import static com.obbefen.pro3200.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.iom.sdk.core.SingleNetManager;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.protocol.ConfigInfo;
import com.obbefen.pro3200.utils.PreferUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import device.MotorDevice;

/** Job 2: logging in on the login screen against the device stand-in, or going on without an account. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ConfigInfo.setAccount(null);
        // The static preferences field is emptied so nothing saved by an earlier test carries
        // over.
        PreferUtils.preferences = null;
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void logOut() {
        SingleNetManager.instance().unregister();
        ConfigInfo.setAccount(null);
        PreferUtils.preferences = null;
    }

    private static String text(LoginActivity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    private static void login(LoginActivity a, String user, String password) {
        ((EditText) a.findViewById(R.id.layout_login_username_et)).setText(user);
        ((EditText) a.findViewById(R.id.layout_login_password_et)).setText(password);
        ((EditText) a.findViewById(R.id.layout_login_server_et)).setText("127.0.0.1");
        ((EditText) a.findViewById(R.id.layout_login_name_et)).setText("pump");
        a.findViewById(R.id.layout_login_login_btn).performClick();
    }

    @Test
    public void logsInRemembersRefusesAndGoesOnWithoutAccount() throws Exception {
        Intent intent = new Intent(app, LoginActivity.class);
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        // An empty user name is refused with the username toast.
        login(c.get(), "", "123456");
        assertEquals(app.getString(R.string.login_ui_validate_error_username_hint), ShadowToast.getTextOfLatestToast());
        // The temporary button starts the form with KEY_TEMPORARY_LOGIN true, and in that form the
        // diagnose report block is visible.
        c.get().findViewById(R.id.layout_login_temporary_btn).performClick();
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("KEY_TEMPORARY_LOGIN", false));
        c.pause().stop().destroy();
        InputDeviceDataActivity form = Robolectric.buildActivity(InputDeviceDataActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, form.findViewById(R.id.diagnose_report_ll).getVisibility());

        // try-with-resources closes the device at the end of the block. The property points the
        // SDK at the device's port.
        try (MotorDevice device = MotorDevice.start(0, "100", "123456")) {
            System.setProperty("iom.device.port", String.valueOf(device.port()));
            c = Robolectric.buildActivity(LoginActivity.class, intent).setup();
            LoginActivity a = c.get();
            // A wrong password brings the authentication-failed toast and leaves no account set.
            login(a, "100", "wrong1");
            String failed = app.getString(R.string.login_ui_authen_failed_hint);
            waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 15000);
            assertNull(ConfigInfo.getAccount());

            ((CheckBox) a.findViewById(R.id.layout_login_save_cb)).setChecked(true);
            // With save ticked and the right password, the screen finishes into the form with
            // KEY_TEMPORARY_LOGIN false and account user 100.
            login(a, "100", "123456");
            waitFor(a::isFinishing, 15000);
            next = shadowOf(a).getNextStartedActivity();
            assertEquals(InputDeviceDataActivity.class.getName(), next.getComponent().getClassName());
            assertFalse(next.getBooleanExtra("KEY_TEMPORARY_LOGIN", true));
            assertEquals("100", ConfigInfo.getAccount().getUser());
            c.pause().stop().destroy();
        }

        // A fresh screen, built after the device has closed, shows the saved user, password and
        // server, with the save box ticked.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertEquals("100", text(again, R.id.layout_login_username_et));
        assertEquals("123456", text(again, R.id.layout_login_password_et));
        assertEquals("127.0.0.1", text(again, R.id.layout_login_server_et));
        assertTrue(((CheckBox) again.findViewById(R.id.layout_login_save_cb)).isChecked());
    }
}
