package com.obbefen.pro3200;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/** Runs the main looper until a condition holds (work posted by background threads), or fails after ms. */
public final class TestUtil {
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    private TestUtil() {
    }

    public static void waitFor(BooleanSupplier condition, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + ms + " ms");
            }
            Thread.sleep(10);
        }
    }

    /** External storage mounted and the app allowed to read and write it, as the app's data files need. */
    public static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts a screen that destroyStarted ends, so that its presenter leaves the bus with the test. */
    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return track(Robolectric.buildActivity(cls, intent).setup()).get();
    }

    public static <T extends Activity> ActivityController<T> track(ActivityController<T> c) {
        STARTED.add(c);
        return c;
    }

    public static void destroyStarted() {
        for (ActivityController<?> c : STARTED) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException alreadyEnded) {
                // finished by the app, or destroyed by the test itself
            }
        }
        STARTED.clear();
    }
}
