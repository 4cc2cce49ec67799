/*
 * Static level methods hand tag and message to the matching level of the shared logger only after
 * the null check in is passes. Archiving goes to the logger without any check.
 */
package com.obbefen.pro3200.utils;

/**
 * Forwards to com.obbefen.logger.Logger and silently drops any call whose tag or message is null.
 */
public class LogUtils {

  public static void d(String TAG, String msg) {
    if (is(TAG, msg)) {
      com.obbefen.logger.Logger.d(TAG, msg);
    }
  }

  public static void v(String TAG, String msg) {
    if (is(TAG, msg)) {
      com.obbefen.logger.Logger.v(TAG, msg);
    }
  }

  public static void i(String TAG, String msg) {
    if (is(TAG, msg)) {
      com.obbefen.logger.Logger.i(TAG, msg);
    }
  }

  public static void w(String TAG, String msg) {
    if (is(TAG, msg)) {
      com.obbefen.logger.Logger.w(TAG, msg);
    }
  }

  public static void e(String TAG, String msg) {
    if (is(TAG, msg)) {
      com.obbefen.logger.Logger.e(TAG, msg);
    }
  }

  /**
   * Takes no arguments, so there is nothing to null-check.
   */
  public static void zipLogFile() {
    com.obbefen.logger.Logger.zipLogFile();
  }

  /**
   * True only when both tag and message are non-null; an empty string still passes.
   */
  private static boolean is(String tag, String msg) {
    boolean buffer = false;
    if (tag != null && msg != null) {
      buffer = true;
    }
    return buffer;
  }
}
