/*
 * Gives static access to SharedPreferences through the application context from SMPApp. The
 * default file, named after the package, is created once and cached with double-checked locking,
 * while named files are looked up on every call. Writes use apply, so they return before the data
 * reaches disk.
 */
package com.obbefen.pro3200.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.obbefen.pro3200.app.SMPApp;

public class PreferUtils {

  /**
   * Public, so outside code can read or replace it; getPreferences fills it only while it is null.
   */
  public static SharedPreferences preferences;

  public static SharedPreferences getPreferences(@NonNull String name) {
    return SMPApp.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
  }

  public static SharedPreferences getPreferences() {
    if (preferences == null) {
      synchronized (PreferUtils.class){
        if (preferences == null) {
          Context mContext = SMPApp.getContext();
          preferences = mContext.getSharedPreferences(
              mContext.getPackageName(), Context.MODE_PRIVATE);
        }
      }
    }
    return preferences;
  }

  public static void putString(String key, String value) {
    SharedPreferences.Editor editor = getPreferences().edit();
    editor.putString(key, value);
    editor.apply();
  }

  /**
   * A missing key reads as an empty string, so a stored "" and an absent key look the same.
   */
  public static String getString(String key) {
    return getPreferences().getString(key, "");
  }

  public static void putBoolean(String key, boolean bool) {
    SharedPreferences.Editor editor = getPreferences().edit();
    editor.putBoolean(key, bool);
    editor.apply();
  }

  /**
   * A missing key reads as false.
   */
  public static boolean getBoolean(String key) {
    return getPreferences().getBoolean(key, false);
  }
}
