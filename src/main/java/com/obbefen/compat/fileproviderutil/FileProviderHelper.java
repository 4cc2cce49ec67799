package com.obbefen.compat.fileproviderutil;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Gives the Uri under which another app may read a file of this app: a content Uri from the
 * manifest's FileProvider (paths in res/xml/file_paths.xml) on Android 7 and later, a file Uri
 * before.
 */
public class FileProviderHelper {
    private static final String AUTHORITY = "com.obbefen.pro3200.fileprovider";

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }
}
