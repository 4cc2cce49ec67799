package com.obbefen.pro3200.shadows;

import android.os.Environment;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Robolectric gives every test a new external storage folder, but Constants fixes the app's paths
 * once per JVM and FileProvider caches its roots: one folder for the whole run keeps them in step.
 */
@Implements(Environment.class)
public class ShadowExternalStorage extends ShadowEnvironment {

    private static final File DIR = new File("target/external-storage-" + ProcessHandle.current().pid()).getAbsoluteFile();

    @Implementation
    protected static File getExternalStorageDirectory() {
        DIR.mkdirs();
        return DIR;
    }
}
