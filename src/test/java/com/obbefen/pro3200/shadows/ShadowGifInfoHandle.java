package com.obbefen.pro3200.shadows;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * android-gif-drawable decodes GIFs in an Android (bionic) .so that cannot load on the host JVM:
 * GifInfoHandle's static initializer would throw (ReLinker MissingLibraryException).
 * With this shadow registered (robolectric.properties: shadows=...), Robolectric instruments
 * GifInfoHandle: its static initializer is skipped and every native method becomes a stub that
 * returns 0/false/null unless implemented here. The result is a 1x1, one-frame, never-animating
 * GifDrawable, enough for layouts and for code that casts getDrawable() to GifDrawable.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    @Implementation
    protected static void __staticInitializer__() {
        // do not load libpl_droidsonroids_gif.so
    }

    @Implementation
    protected static long openNativeFileDescriptor(int fd, long offset) { return 1L; }

    @Implementation
    protected static int extractNativeFileDescriptor(java.io.FileDescriptor fd, boolean closeOriginal) { return 1; }

    @Implementation
    protected static long openByteArray(byte[] bytes) { return 1L; }

    @Implementation
    protected static long openDirectByteBuffer(java.nio.ByteBuffer buffer) { return 1L; }

    @Implementation
    protected static long openStream(java.io.InputStream stream) { return 1L; }

    @Implementation
    protected static long openFile(String path) { return 1L; }

    @Implementation
    protected static int getWidth(long ptr) { return 1; }

    @Implementation
    protected static int getHeight(long ptr) { return 1; }

    @Implementation
    protected static int getNumberOfFrames(long ptr) { return 1; }
}
