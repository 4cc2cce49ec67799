package com.obbefen.compat.permissionutil;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks an activity's user for the runtime permissions a PermissionInterface names and reports the
 * outcome to that interface. The activity forwards its permission results (and activity results)
 * here.
 */
public class PermissionHelper {
    private final Activity mActivity;
    private final PermissionInterface mDefault;
    private PermissionInterface mPending;

    public PermissionHelper(Activity activity, PermissionInterface permissionInterface) {
        mActivity = activity;
        mDefault = permissionInterface;
        mPending = permissionInterface;
    }

    /** Requests the permissions of the interface given to the constructor. */
    public void requestPermissions() {
        requestPermissions(mDefault);
    }

    /**
     * Requests the permissions of this interface. When all are already granted, its
     * requestPermissionsSuccess runs at once; otherwise the missing ones are requested and the
     * answer arrives through requestPermissionsResult.
     */
    public void requestPermissions(PermissionInterface permissionInterface) {
        mPending = permissionInterface;
        String[] missing = missing(permissionInterface.getPermissions());
        if (missing.length == 0) {
            permissionInterface.requestPermissionsSuccess();
        } else {
            ActivityCompat.requestPermissions(mActivity, missing, permissionInterface.getPermissionsRequestCode());
        }
    }

    /**
     * Back from a screen started with the pending request code (e.g. the app's settings): the
     * grants are checked again and reported.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == mPending.getPermissionsRequestCode()) {
            if (missing(mPending.getPermissions()).length == 0) {
                mPending.requestPermissionsSuccess();
            } else {
                mPending.requestPermissionsFail();
            }
        }
    }

    /**
     * @return true when requestCode is the pending request's; then success is reported only if
     * every permission asked for was granted.
     */
    public boolean requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != mPending.getPermissionsRequestCode()) {
            return false;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            mPending.requestPermissionsSuccess();
        } else {
            mPending.requestPermissionsFail();
        }
        return true;
    }

    private String[] missing(String[] permissions) {
        List<String> missing = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        return missing.toArray(new String[0]);
    }
}
