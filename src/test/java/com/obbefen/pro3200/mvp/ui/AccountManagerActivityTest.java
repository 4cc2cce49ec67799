/*
 * Exercises the account manager reached from the form screen's navigation drawer, plus the
 * drawer's logout, using accounts saved through PPAccountData. Setup grants permissions, resets
 * the two accounts pump and fan to a saved state and makes pump current. Teardown ends the screens
 * started through TestUtil, unregisters SingleNetManager and clears the current account. Switching
 * is tested against a MotorDevice whose port reaches the app through the iom.device.port system
 * property. The device is started with fan's user and password, so switching to fan succeeds and
 * switching back to pump fails.
 */
package com.obbefen.pro3200.mvp.ui;

import static com.obbefen.pro3200.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.iom.sdk.core.SingleNetManager;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.TestUtil;
import com.obbefen.pro3200.bean.Account;
import com.obbefen.pro3200.protocol.ConfigInfo;
import com.obbefen.pro3200.protocol.PPAccountData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import device.MotorDevice;

/** Job 3: the saved accounts from the form's drawer (switch, delete, add) and logging out. */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Account pump = new Account("100", "123456", "127.0.0.1", "pump", false);
    private final Account fan = new Account("101", "654321", "127.0.0.1", "fan", false);

    @Before
    public void loggedIn() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Deleting before saving gives each test both accounts, whatever an earlier test deleted.
        PPAccountData.deleteAccountInfo(pump);
        PPAccountData.deleteAccountInfo(fan);
        PPAccountData.saveAccountInfo(pump);
        PPAccountData.saveAccountInfo(fan);
        // Pump is current, so it is the account the manager reports as already in use.
        ConfigInfo.setAccount(pump);
    }

    @After
    public void logOut() {
        // Ends every screen started through TestUtil.start, so none outlives this test.
        TestUtil.destroyStarted();
        SingleNetManager.instance().unregister();
        ConfigInfo.setAccount(null);
    }

    private InputDeviceDataActivity form() {
        // The form is opened as after a full login, with KEY_TEMPORARY_LOGIN false.
        Intent intent = new Intent(app, InputDeviceDataActivity.class).putExtra("KEY_TEMPORARY_LOGIN", false);
        return TestUtil.start(InputDeviceDataActivity.class, intent);
    }

    private static void select(InputDeviceDataActivity form, int item) {
        NavigationView nav = form.findViewById(R.id.layout_main_navigationview);
        // Runs the drawer menu item's action directly, as a tap on it would.
        nav.getMenu().performIdentifierAction(item, 0);
    }

    @Test
    public void switchesAddsAndDeletesSavedAccounts() throws Exception {
        InputDeviceDataActivity form = form();
        select(form, R.id.layout_main_navigation_account_manager_btn);
        Intent intent = shadowOf(form).getNextStartedActivity();
        AccountManagerActivity a = TestUtil.start(AccountManagerActivity.class, intent);
        ListView list = a.findViewById(R.id.layout_account_manager_listview);
        // populateItems creates the list's rows so that items can be clicked.
        shadowOf(list).populateItems();
        assertEquals(2, list.getAdapter().getCount());

        // Item 0 is pump, the current account, so clicking it only shows the
        // already-in-this-account toast.
        shadowOf(list).performItemClick(0);
        assertEquals(app.getString(R.string.account_manager_ui_already_in_this_account), ShadowToast.getTextOfLatestToast());

        try (MotorDevice device = MotorDevice.start(0, "101", "654321")) {
            System.setProperty("iom.device.port", String.valueOf(device.port()));
            shadowOf(list).performItemClick(1);
            String switched = app.getString(R.string.accountmanager_ui_change_success_hint);
            // The switch finishes off the main thread, so the looper is idled until the success
            // toast appears, for up to 15 s.
            waitFor(() -> switched.equals(ShadowToast.getTextOfLatestToast()), 15000);
            assertEquals("101", ConfigInfo.getAccount().getUser());

            // Switching back to pump fails against this device, and the current account stays fan.
            shadowOf(list).performItemClick(0);
            String failed = app.getString(R.string.accountmanager_ui_change_failed_hint);
            waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 15000);
            assertEquals(fan, ConfigInfo.getAccount());
        }

        a.findViewById(R.id.layout_header_right_btn).performClick();
        // The header's right button opens login to add an account, marked by
        // ACCOUNTMANAGER_TO_LOGIN_FLAG "1".
        assertEquals("1", shadowOf(a).getNextStartedActivity().getStringExtra("ACCOUNTMANAGER_TO_LOGIN_FLAG"));

        // A long press shows the delete buttons; populateItems rebuilds the rows so the shown
        // button can be reached.
        list.getChildAt(0).performLongClick();
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.layout_account_item_delete_btn).performClick();
        // Deletion asks first, so the confirm panel must be visible before its button is pressed.
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_account_manager_delconfirm_dialog).getVisibility());
        a.findViewById(R.id.layout_account_manager_confirmdel_btn).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(fan, list.getAdapter().getItem(0));
        // A new screen reads the saved accounts again, showing that the deletion was stored and
        // not only dropped from the adapter.
        a = TestUtil.start(AccountManagerActivity.class, intent);
        assertEquals(1, ((ListView) a.findViewById(R.id.layout_account_manager_listview)).getAdapter().getCount());
    }

    @Test
    public void logoutReturnsToLogin() {
        InputDeviceDataActivity form = form();
        select(form, R.id.layout_main_navigation_logout_btn);
        // The logout item opens a confirmation dialog; its positive button carries out the logout.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posted before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ConfigInfo.getAccount());
        assertEquals(LoginActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(form.isFinishing());
    }
}
