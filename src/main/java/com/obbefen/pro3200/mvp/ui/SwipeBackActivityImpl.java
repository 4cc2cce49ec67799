/*
 * Base activity that adds swipe-to-finish, through SwipeBackActivityHelper, and runtime permission
 * handling, through PermissionHelper, on top of SDKBaseActivity. The helpers are created in
 * onCreate; the swipe helper is then used in onPostCreate, as a fallback in findViewById, and by
 * the swipe methods. Activity and permission results go to PermissionHelper before the superclass.
 * The permission list, request code and success/failure callbacks have empty defaults here, which
 * subclasses can override.
 */
package com.obbefen.pro3200.mvp.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.iom.sdk.SDKBaseActivity;
import com.obbefen.compat.permissionutil.PermissionHelper;
import com.obbefen.compat.permissionutil.PermissionInterface;

import nsu.edu.com.library.SwipeBackActivityBase;
import nsu.edu.com.library.SwipeBackActivityHelper;
import nsu.edu.com.library.SwipeBackLayout;
import nsu.edu.com.library.Utils;

@SuppressLint("Registered")
public class SwipeBackActivityImpl extends SDKBaseActivity implements SwipeBackActivityBase, PermissionInterface, ActivityCompat.OnRequestPermissionsResultCallback {
    private SwipeBackActivityHelper mHelper;
    protected PermissionHelper mPermissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper must exist before onPostCreate, findViewById's fallback and
        // getSwipeBackLayout use it.
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();

        // The activity is passed twice: once as the host and once as the PermissionInterface
        // supplying the permission list and the result callbacks.
        mPermissionHelper = new PermissionHelper(this, this);
    }

    protected void requestPermissions() {
        mPermissionHelper.requestPermissions();
    }

    @Override
    public String[] getPermissions() {
        // Default of no permissions and request code 0; PermissionHelper reads these through this
        // interface.
        return null;
    }

    @Override
    public int getPermissionsRequestCode() {
        return 0;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate();
    }

    @Override
    public <T extends View> T findViewById(int id) {
        View v = super.findViewById(id);
        // mHelper is null until onCreate builds it, so lookups made earlier return only the plain
        // result. Afterwards, ids missing from the activity's own views are looked up through the
        // helper.
        if (v == null && mHelper != null) {
            return mHelper.findViewById(id);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // at the caller's assignment.
        return (T) v;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        // The activity is made translucent before the scroll starts, so the activity underneath
        // can be seen while this one slides away.
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The permission helper sees the result before the superclass does.
        mPermissionHelper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The superclass gets the result only when the helper reports that it did not consume it.
        if (!mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void requestPermissionsSuccess() {

    }

    @Override
    public void requestPermissionsFail() {

    }
}
