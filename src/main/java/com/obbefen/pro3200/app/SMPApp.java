/*
 * Sets up process-wide services when the app starts. attachBaseContext installs MultiDex first.
 * onCreate then runs the base setup, suppresses the hidden API warning by reflection and gives the
 * logger its log path, zip path and archive password. It finishes by initialising EventBus and
 * installing LeakCanary, keeping the RefWatcher for getRefWatcher.
 */
package com.obbefen.pro3200.app;

import android.content.Context;
import android.os.Build;

import androidx.multidex.MultiDex;

import com.iom.sdk.app.pro3200.Pro3200Application;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.obbefen.logger.Settings;
import com.obbefen.pro3200.utils.Constants;
import com.obbefen.pro3200.utils.EventBusUtil;
import com.obbefen.pro3200.utils.LogUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 整个Application生命周期的层次
 */

public class SMPApp extends Pro3200Application {

    private static final String TAG = "SMPApp";

    private RefWatcher refWatcher;


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex分包方法
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        closeAndroidPDialog();

        //配置日志文件存放目录
        Settings.set("com.obbefen.logger.log_file_path", Constants.LOG_FILE_PATH);
        Settings.set("com.obbefen.logger.zip_file_path", Constants.LOG_ZIP_FILE_PATH);
        //配置日志文件压缩密码
        Settings.set("com.obbefen.logger.zip_file_pwd", "LOG_ZIP_PASSWORD_PLACEHOLDER");

        // 初始化EventBus
        EventBusUtil.init();

        // 安装LeakCanary内存泄漏检测
        refWatcher = LeakCanary.install(this);

        LogUtils.i(TAG, "SMPApp onCreate");
        LogUtils.i(TAG, Build.VERSION.SDK_INT + "");
    }

    @Override
    public boolean DEBUG() {
        return false;
    }

    @Override
    public boolean printJson() {
        return true;
    }

    /**
     * Returns the watcher stored by onCreate, so it is null if called earlier; the cast throws
     * ClassCastException if getContext() does not return an SMPApp.
     */
    public static RefWatcher getRefWatcher() {
        SMPApp application = (SMPApp) getContext();
        return application.refWatcher;
    }

    // 关闭Android P上的隐藏API警告对话框
    private void closeAndroidPDialog() {
        // Each reflective step has its own try, so a failure in the first still lets the second
        // run; exceptions are only printed, never rethrown.
        try {
            Class clazz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = clazz.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            // currentActivityThread is static, hence the null receiver; the flag is then set on
            // the returned instance so the warning counts as already shown.
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
