package com.iom.sdk.utils;

import android.util.Log;

import com.iom.sdk.app.pro3200.Pro3200Application;

/**
 * Stand-in for the device SDK's logger (stubs/iom, see README): logs only while the
 * application's DEBUG() is true.
 */
public class LogUtil {
    public static void d(String tag, String msg) {
        Pro3200Application app = Pro3200Application.getContext();
        if (app != null && app.DEBUG()) {
            Log.d(tag, msg);
        }
    }
}
