/*
 * Static front end for logging: each level method writes to logcat and passes the same text to
 * LoggerSender, which queues it for the file writer. The tag is not written to the file and serves
 * only as a null check there. Throwable overloads turn the stack trace into text first. zipLogFile
 * packs the configured log file into a zip, using paths from Settings.
 */
package com.obbefen.logger;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Logger {

    public static void d(String tag, String text) {
        Log.d(tag, text);
        LoggerSender.Instance().formatLog(tag, text);
    }

    public static void d(String tag, Throwable t) {
        String msg = getThrowableMsg(t);
        Log.d(tag, msg);
        LoggerSender.Instance().formatLog(tag, msg);
    }

    public static void v(String tag, String text) {
        Log.v(tag, text);
        LoggerSender.Instance().formatLog(tag, text);
    }

    public static void v(String tag, Throwable t) {
        String msg = getThrowableMsg(t);
        Log.v(tag, msg);
        LoggerSender.Instance().formatLog(tag, msg);
    }

    public static void i(String tag, String text) {
        Log.i(tag, text);
        LoggerSender.Instance().formatLog(tag, text);
    }

    public static void i(String tag, Throwable t) {
        String msg = getThrowableMsg(t);
        Log.i(tag, msg);
        LoggerSender.Instance().formatLog(tag, msg);
    }

    public static void w(String tag, String text) {
        Log.w(tag, text);
        LoggerSender.Instance().formatLog(tag, text);
    }

    public static void w(String tag, Throwable t) {
        String msg = getThrowableMsg(t);
        Log.w(tag, msg);
        LoggerSender.Instance().formatLog(tag, msg);
    }

    public static void e(String tag, String text) {
        Log.e(tag, text);
        LoggerSender.Instance().formatLog(tag, text);
    }

    public static void e(String tag, Throwable t) {
        String msg = getThrowableMsg(t);
        Log.e(tag, msg);
        LoggerSender.Instance().formatLog(tag, msg);
    }

    /**
     * Prints the full stack trace into a string; a null throwable yields null, and the file writer
     * ignores that.
     */
    private static String getThrowableMsg(Throwable throwable) {
        String msg = null;
        if (throwable != null) {
            StringWriter sw = new StringWriter(50);
            PrintWriter pw = new PrintWriter(sw);
            throwable.printStackTrace(pw);
            msg = sw.toString();
        }
        return msg;
    }

    /**
     * Zips the file named by LOG_FILE_PATH into destZipFile and returns false if zip4j reports an
     * error.
     */
    public static boolean zipLogFile(String destZipFile) {
        String srcFile = Settings.getString(Settings.LOG_FILE_PATH);
        return ZipFileUtil.zip(destZipFile, srcFile);
    }

    /**
     * Takes the destination path from the LOG_ZIP_FILE_PATH setting.
     */
    public static boolean zipLogFile() {
        String destZipFile = Settings.getString(Settings.LOG_ZIP_FILE_PATH);
        return zipLogFile(destZipFile);
    }
}
