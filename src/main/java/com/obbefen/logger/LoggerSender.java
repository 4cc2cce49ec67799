/*
 * Lazily created singleton that owns a HandlerThread and a LogHandler bound to its looper, so each
 * log call becomes a queued message and file writes happen off the caller's thread.
 */
package com.obbefen.logger;

import android.os.HandlerThread;
import android.os.Message;

class LoggerSender {

    private final HandlerThread H_THREAD;
    private final LogHandler handler;

    private LoggerSender() {
        H_THREAD = new HandlerThread("Obbefen_Log_Thread");
        H_THREAD.start();
        handler = new LogHandler(H_THREAD.getLooper());
    }

    public void formatLog(String tag, String text) {
        if (tag != null && H_THREAD.isAlive()) {
            Message msg = handler.obtainMessage();
            msg.what = 999;
            msg.obj = text;
            msg.sendToTarget();
        }
    }

    /**
     * Holder delays construction, and with it LogHandler's one-time read of Settings, until the
     * first Instance() call; settings must be in place before then.
     */
    private static final class Holder {
        static final LoggerSender LOGGER_SENDER = new LoggerSender();
    }

    public static LoggerSender Instance() {
        return Holder.LOGGER_SENDER;
    }
}
