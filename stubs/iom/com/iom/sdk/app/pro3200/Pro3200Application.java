package com.iom.sdk.app.pro3200;

import android.app.Application;
import android.os.Process;
import android.util.Log;

import com.iom.sdk.core.SingleNetManager;

/**
 * Stand-in for the device SDK's application base (stubs/iom, see README). getContext() returns
 * the application from the moment it is constructed. onCreate starts LongTooth (see
 * SingleNetManager.startLongTooth); the app goes on without it when that fails. It does not touch
 * EventBus, so the app can still install its default bus after super.onCreate().
 */
public class Pro3200Application extends Application {
    private static Pro3200Application instance;

    public Pro3200Application() {
        instance = this;
    }

    public static Pro3200Application getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            SingleNetManager.startLongTooth(this);
        } catch (Throwable e) {
            Log.w("Pro3200Application", "LongTooth not started: " + e);
        }
    }

    /**
     * Debug logging of the SDK (LogUtil).
     */
    public boolean DEBUG() {
        return false;
    }

    /**
     * Logs the JSON of every command and reply.
     */
    public boolean printJson() {
        return false;
    }

    /**
     * Closes the device connection and ends the app's process.
     */
    public void stopApplication() {
        SingleNetManager.instance().stopPnp();
        SingleNetManager.instance().unregister();
        Process.killProcess(Process.myPid());
    }
}
