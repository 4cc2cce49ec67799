/*
 * Reads the whole resource behind a Uri into one StringBuilder in the given charset, streaming it
 * through the app context's ContentResolver in 4096-char chunks.
 */
package com.obbefen.pro3200.utils;

import android.net.Uri;

import com.obbefen.pro3200.app.SMPApp;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public class FileUtils {

    /**
     * Reads the whole content:// or file:// Uri through the ContentResolver.
     */
    public static StringBuilder readFile(Uri uri, String charsetName) throws IOException {
        StringBuilder sb = new StringBuilder();
        // An unknown charsetName makes this constructor throw UnsupportedEncodingException, which
        // is an IOException.
        Reader reader = new InputStreamReader(
                SMPApp.getContext().getContentResolver().openInputStream(uri), charsetName);
        try {
            char[] buffer = new char[4096];
            int count;
            while ((count = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, count);
            }
        } finally {
            // Closing the reader also closes the stream from the ContentResolver, both on success
            // and when a read throws.
            reader.close();
        }
        return sb;
    }
}
