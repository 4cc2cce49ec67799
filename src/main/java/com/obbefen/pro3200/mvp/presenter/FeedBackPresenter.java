/*
 * Handles the feedback screen: it zips the app log on a background thread and opens an email
 * chooser with the user's text and, optionally, the log archive. zipLogFile shows a loading view
 * and posts MSG_ZIPLOG_FINISH when the work ends. handleMessage turns that message into dismissing
 * the loading view. sendEmail refuses empty text and otherwise builds an ACTION_SEND intent.
 */
package com.obbefen.pro3200.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.obbefen.compat.fileproviderutil.FileProviderHelper;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.mvp.view.FeedBackView;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.Constants;
import com.obbefen.pro3200.utils.LogUtils;

import java.io.File;

public class FeedBackPresenter extends BasePresenter<FeedBackView> {
    public static final String TAG = "FeedBackPresenter";
    public static final int MSG_ZIPLOG_FINISH = 0;//Zip文件产生完的信息

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_ZIPLOG_FINISH:
                // The view is looked up when the message arrives, since it may be gone by the time
                // zipping ends.
                FeedBackView view = this.mRefer.get();
                if (view != null) {
                    view.dismissLoadingView();
                }
        }
    }

    public void zipLogFile() {
        FeedBackView view = this.mRefer.get();
        if (view != null) {
            // 加载中
            view.showLoadingView();

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogUtils.zipLogFile();
                    } catch (Exception ignored) {

                    } finally {
                        // Posted from finally, so the loading view is dismissed whether zipping
                        // succeeds or throws; exceptions from zipping are swallowed.
                        getHandler().send_EmptyMessage(MSG_ZIPLOG_FINISH);
                    }
                }
            });
            thread.start();
        }
    }

    public void sendEmail(Context context, String content, boolean zip) {
        FeedBackView view = this.mRefer.get();
        if (view != null) {
            // Empty or null content only shows a toast, and no intent is sent.
            if (TextUtils.isEmpty(content)) {
                view.toast(CommonUtils.getString(R.string.feedback_ui_input_content_empty));
            } else {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("application/octet-stream");
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@vendor.example"});
                i.putExtra(Intent.EXTRA_SUBJECT, CommonUtils.getString(R.string.suggest_report_subject));
                // The body template is filled with the device model, the Android release, the app
                // version and the user's text, in that order.
                i.putExtra(Intent.EXTRA_TEXT, String.format(CommonUtils.getString(R.string.suggest_report_text),
                        android.os.Build.MODEL,
                        android.os.Build.VERSION.RELEASE,
                        CommonUtils.getAppVersion(),
                        content));
                // When zip is true, the file at Constants.LOG_ZIP_FILE_PATH is attached through a
                // FileProvider content URI so the receiving app can read it. The attachment is
                // whatever file exists at that path when the intent is built.
                if (zip) {
                    // 附加日志压缩包
                    i.putExtra(Intent.EXTRA_STREAM, FileProviderHelper.getUriForFile(context, new File(Constants.LOG_ZIP_FILE_PATH)));
                }
                try {
                    // The chooser lets the user pick which app sends the message.
                    context.startActivity(Intent.createChooser(i, CommonUtils.getString(R.string.suggest_report_title)));
                } catch (ClassCastException e) {
                }
            }
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
    }
}
