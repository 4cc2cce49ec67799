/*
 * Drives PermissionHelper through an activity that owns a helper and also serves as its
 * PermissionInterface. The helper reads the permission list and request code 1001 from the
 * activity and reports back by setting the activity's outcome field. Each test first sets
 * Robolectric's granted and denied permissions on the application, then starts the screen and
 * calls requestPermissions. It then checks what was asked of the system and which callback ran.
 * Results come back either through the activity's onRequestPermissionsResult, which offers them to
 * the helper first, or by calling the helper directly.
 */
package com.obbefen.compat.permissionutil;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** A screen asking for storage access as the app's screens do (SwipeBackActivityImpl's wiring). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionHelperTest {
    private static final String[] STORAGE = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};

    public static class StorageActivity extends Activity implements PermissionInterface {
        /**
         * The helper is built in the field initializer, with this activity passed as both the host
         * and the interface it reports to.
         */
        final PermissionHelper helper = new PermissionHelper(this, this);
        /**
         * Stays null until a callback runs, so a test can assert that asking alone decided
         * nothing.
         */
        String outcome;

        @Override public String[] getPermissions() { return STORAGE; }
        @Override public int getPermissionsRequestCode() { return 1001; }
        @Override public void requestPermissionsSuccess() { outcome = "success"; }
        @Override public void requestPermissionsFail() { outcome = "fail"; }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // The helper's return value says whether it handled this result; only a false return
            // passes the result on to the framework's default handling.
            if (!helper.requestPermissionsResult(requestCode, permissions, grantResults)) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    private StorageActivity start() {
        return Robolectric.buildActivity(StorageActivity.class).setup().get();
    }

    @Test
    public void grantedPermissionsSucceedAtOnceWithoutAsking() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        StorageActivity a = start();
        // With both permissions already granted, the helper reports success at once without
        // issuing a system request.
        a.helper.requestPermissions();
        assertEquals("success", a.outcome);
        // Because no request went to the system, Robolectric records no last requested permission.
        assertNull(shadowOf(a).getLastRequestedPermission());
    }

    @Test
    public void onlyMissingPermissionsAreAskedAndARefusalFails() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        shadowOf((Application) RuntimeEnvironment.getApplication()).denyPermissions(WRITE_EXTERNAL_STORAGE);
        StorageActivity a = start();
        a.helper.requestPermissions();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // READ was granted beforehand, so the helper asks only for the still-missing WRITE
        // permission.
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        // The request is still open, so neither callback has run yet.
        assertNull(a.outcome);

        // Request code 7 differs from the activity's 1001, so the helper returns false and leaves
        // the outcome unset, even though the result says granted.
        assertFalse(a.helper.requestPermissionsResult(7, asked.requestedPermissions, new int[]{PERMISSION_GRANTED}));
        // The matching code with a denial reaches requestPermissionsFail.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PERMISSION_DENIED});
        assertEquals("fail", a.outcome);
    }

    @Test
    public void aOneOffRequestReportsToItsOwnInterface() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        StorageActivity a = start();
        StorageActivity other = start();
        // The interface passed to this call receives the result in place of the activity's own, so
        // other becomes success while a stays null.
        a.helper.requestPermissions(other);
        a.onRequestPermissionsResult(1001, STORAGE, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertEquals("success", other.outcome);
        assertNull(a.outcome);
    }
}
