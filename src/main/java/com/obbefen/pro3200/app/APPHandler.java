/*
 * Implements Thread.UncaughtExceptionHandler and keeps the Application passed to its constructor
 * in a field.
 */
package com.obbefen.pro3200.app;

import android.app.Application;

/**
 * 全局未捕获异常处理器
 */
public class APPHandler implements Thread.UncaughtExceptionHandler{
    private Application application;

    public APPHandler(Application application) {
        this.application = application;
    }

    /**
     * 这个方法将在此应用中的未捕获异常时调用
     *
     * @param thread    发生的线程中
     * @param throwable 异常
     */
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
    }
}
