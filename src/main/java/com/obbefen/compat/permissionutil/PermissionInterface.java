package com.obbefen.compat.permissionutil;

/**
 * What a screen asks PermissionHelper for: the runtime permissions, the request code that pairs
 * the request with its result, and the callbacks for the outcome.
 */
public interface PermissionInterface {

    String[] getPermissions();

    int getPermissionsRequestCode();

    void requestPermissionsSuccess();

    void requestPermissionsFail();
}
