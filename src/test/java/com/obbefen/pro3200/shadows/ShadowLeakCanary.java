package com.obbefen.pro3200.shadows;

import android.app.Application;

import com.squareup.leakcanary.RefWatcher;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * LeakCanary.install throws when called a second time in one JVM, which happens as soon as a
 * second test starts SMPApp in the same Robolectric sandbox. Registered for every test in
 * robolectric.properties, it gives SMPApp a disabled RefWatcher instead.
 */
@Implements(className = "com.squareup.leakcanary.LeakCanary", isInAndroidSdk = false)
public class ShadowLeakCanary {

    @Implementation
    protected static RefWatcher install(Application application) {
        return RefWatcher.DISABLED;
    }
}
