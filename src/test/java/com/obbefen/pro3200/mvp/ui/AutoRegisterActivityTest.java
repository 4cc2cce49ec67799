/*
 * Runs the launcher activity with no current account on a simulated Wi-Fi connection and checks
 * where it leads. launch starts the activity from the package's launch intent and waits up to 20 s
 * for it to finish. It then takes the intent the activity started and destroys the activity. With
 * a MotorDevice listening on the port given in iom.device.port, the app registers with that
 * device's account and opens the form. With no device, it opens login with a failure toast and no
 * account.
 */
package com.obbefen.pro3200.mvp.ui;

import static com.obbefen.pro3200.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.iom.sdk.core.SingleNetManager;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.protocol.ConfigInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import device.MotorDevice;

/** Job 1: the launcher on Wi-Fi finds the device by plug and play and registers with its account. */
@RunWith(RobolectricTestRunner.class)
public class AutoRegisterActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void onWifi() {
        // Each test starts with no current account, which the second launch later checks stays
        // null.
        ConfigInfo.setAccount(null);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's connectivity manager reports a connected Wi-Fi network, the case in which
        // the launcher looks for the device.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void logOut() {
        SingleNetManager.instance().unregister();
        ConfigInfo.setAccount(null);
    }

    private Intent launch() throws InterruptedException {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<AutoRegisterActivity> c = Robolectric.buildActivity(AutoRegisterActivity.class, launcher).setup();
        // The launcher finishing marks that it has decided and started its next screen.
        waitFor(() -> c.get().isFinishing(), 20000);
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        // This controller is not tracked by TestUtil, so it is taken through pause, stop and
        // destroy here, and the second launch gets a fresh activity.
        c.pause().stop().destroy();
        return next;
    }

    @Test
    public void registersWithTheDiscoveredDeviceElseOpensLogin() throws Exception {
        try (MotorDevice device = MotorDevice.start(0, "100", "123456", "pump")) {
            System.setProperty("iom.device.port", String.valueOf(device.port()));
            Intent next = launch();
            assertEquals(InputDeviceDataActivity.class.getName(), next.getComponent().getClassName());
            // The default passed is true, so this check fails unless the extra is present and
            // false.
            assertFalse(next.getBooleanExtra("KEY_TEMPORARY_LOGIN", true));
            assertEquals("100", ConfigInfo.getAccount().getUser());
            assertEquals("127.0.0.1", ConfigInfo.getAccount().getAddress());
            assertEquals(app.getString(R.string.login_ui_authen_success_hint), ShadowToast.getTextOfLatestToast());
        }
        // Unregistering and clearing the account after the device closes leaves nothing from the
        // first launch for the second one.
        SingleNetManager.instance().unregister();
        ConfigInfo.setAccount(null);

        Intent next = launch();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(ConfigInfo.getAccount());
        assertEquals(app.getString(R.string.layout_login_access_account_failed), ShadowToast.getTextOfLatestToast());
    }
}
