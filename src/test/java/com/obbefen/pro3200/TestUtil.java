package com.obbefen.pro3200;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until the condition holds (false after ms milliseconds). */
public final class TestUtil {
    private TestUtil() {
    }

    public static boolean waitFor(BooleanSupplier condition, long ms) {
        // counted in sleeps: Robolectric's clock stands still while the looper is paused
        for (long waited = 0; ; waited += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (waited >= ms) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
