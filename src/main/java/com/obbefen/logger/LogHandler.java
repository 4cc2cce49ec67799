/*
 * Appends timestamped log lines to one file on a background looper thread, and clears the file
 * when the next entry would reach a size cap. The constructor reads the file path and size limit
 * from Settings once, so later changes to those settings are not seen. handleMessage then takes
 * each text from a message, checks that external storage is readable and writable, creates the
 * file and its folders when needed, and writes a timestamp, the text and a newline through a
 * FileChannel.
 */
package com.obbefen.logger;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

class LogHandler extends Handler {

    private static final String TAG = "LogHandler";

    private String fileName = "logs.log";
    /**
     * Byte limit for the log file; zero or below turns off all writing in handleMessage. The
     * default is 2 MiB (2097152 bytes).
     */
    private int logStorage = 2 * 1024 * 1024;
    /**
     * Produces a 25-character ASCII prefix (date, time, a plus sign with milliseconds, then a
     * space); it is used only inside handleMessage, which runs on the looper thread.
     */
    @SuppressLint("SimpleDateFormat")
    private final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss +SSS ");

    LogHandler(Looper looper) {
        super(looper);

        fileName = (String) Settings.getString(Settings.LOG_FILE_PATH);
        // A null or empty path sets the limit to 0, which disables the handler.
        if (TextUtils.isEmpty(fileName)) {
            logStorage = 0;
        } else {
            logStorage = Settings.getInt(Settings.MAX_LOG_FILE_SIZE);
            // getInt returns -1 for an unset key, which falls back to 2 MiB; an explicit 0 stays 0
            // and disables logging.
            if (logStorage < 0) {
                logStorage = 2 * 1024 * 1024;
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {

        if (logStorage <= 0) {
            return;
        } else if (msg == null) {
            return;
        }

        // Only code 999 with non-null text is written; a null text passed to LoggerSender arrives
        // here as a null obj and is dropped.
        if (msg.what == 999 && msg.obj != null) {
            try {
                File root = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                if (root.canRead() && root.canWrite()) {
                    File file = new File(fileName);
                    if (!file.exists()) {
                        try {
                            File dir = file.getParentFile();
                            if (dir != null && !dir.exists())
                                dir.mkdirs();
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                            file = null;
                        }
                    }
                    if (file != null && file.canRead() && file.canWrite()) {
                        byte[] time = dateFormat.format(new Date()).getBytes("UTF-8");
                        byte[] strBytes = ((String) msg.obj).getBytes("UTF-8");
                        byte[] lineSparator = new byte[1];
                        lineSparator[0] = 10;
                        // The check counts the timestamp, the text and the current file length,
                        // but not the newline byte. Example: with the 2097152 limit, a
                        // 2097100-byte file plus 25 + 40 new bytes gives 2097165, so the file is
                        // truncated and then holds only this entry.
                        long fileSize = time.length + strBytes.length + file.length();

                        FileChannel fc = null;
                        FileOutputStream outputStream = null;
                        try {
                        /*
                         * 如果文件大小超过设置，则清空这个文件
                         * */
                            if (fileSize < logStorage) {
                                outputStream = new FileOutputStream(file, true);
                                fc = outputStream.getChannel();
                                // Moves the channel position to the end so the new bytes follow
                                // the existing content.
                                fc.position(fc.size());
                            } else {
                                outputStream = new FileOutputStream(file, false);
                                fc = outputStream.getChannel();
                            }

                            fc.write(ByteBuffer.wrap(time));
                            fc.write(ByteBuffer.wrap(strBytes));
                            fc.write(ByteBuffer.wrap(lineSparator));
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                if (fc != null)
                                    fc.close();
                                if (outputStream != null)
                                    outputStream.close();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }
}
