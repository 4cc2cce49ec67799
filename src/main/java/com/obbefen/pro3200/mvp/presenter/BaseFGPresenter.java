/*
 * Base presenter for fragments. It holds a weak reference to the view, a MyHandler that calls back
 * into handleMessage, and the intent and argument bundle given at attach time. Subclasses read
 * extras and arguments through the getters, which return fixed defaults when the source is
 * missing, and override the empty lifecycle hooks. Access to the shared fields is synchronized on
 * the presenter, so attach, detach and reads do not interleave.
 */
package com.obbefen.pro3200.mvp.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import androidx.annotation.NonNull;

import com.obbefen.pro3200.mvp.view.BaseView;
import com.obbefen.pro3200.utils.MyHandler;

import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * BaseFGPresenter 修改接口抽象
 * 针对Fragment的基础事件Presenter
 */

public class BaseFGPresenter<T extends BaseView> implements MyHandler.HandlerCallBack {

  protected static final int MSG_TIMEOUT = 0;

  protected MyHandler         mHandler = null;
  protected WeakReference<T>  mRefer = null;
  private Intent              mIntent = null;
  private Bundle              mArguments = null;

  public BaseFGPresenter() {
  }

  /**
   * 绑定UI
   * @param view
   */
  public synchronized void attachView(T view, Intent intent, Bundle bundle) {
    // The view is held weakly so the presenter does not keep a destroyed fragment alive; getView
    // then returns null.
    mRefer  = new WeakReference<T>(view);
    // Each attach creates a fresh handler, with this presenter as its callback.
    mHandler= new MyHandler(this);
    mIntent = intent;
    mArguments = bundle;
  }

  protected synchronized  MyHandler getHandler() {
    return mHandler;
  }

  protected synchronized  T getView() {
    if (mRefer == null) {
      return null;
    }
    return mRefer.get();
  }

  protected synchronized String getExtraString(@NonNull String name) {
    if(mIntent == null ) {
      return "";
    }
    String category = mIntent.getStringExtra(name);
    // A missing intent and a missing extra both give an empty string, never null.
    return (category == null) ? "" : category;
  }

  protected synchronized Serializable getExtraSerializable(@NonNull String name) {
    if(mIntent == null ) {
      return null;
    }
    return (Serializable) mIntent.getSerializableExtra(name);
  }

  protected synchronized int getExtraInt(@NonNull String name) {
    if(mIntent == null ) {
      return 0;
    }
    // Absent int extras read as 0.
    return mIntent.getIntExtra(name, 0);
  }

  protected int getArgumentInt(@NonNull String name) {
    // Defaults to -1, so callers can tell a missing argument from a stored 0.
    return getArgumentInt(name, -1);
  }

  protected synchronized int getArgumentInt(@NonNull String name, int defaultValue) {
    if(mArguments == null) {
      return defaultValue;
    }

    return mArguments.getInt(name, defaultValue);
  }

  protected boolean getArgumentBoolean(@NonNull String name) {
    return getArgumentBoolean(name, false);
  }

  protected synchronized boolean getArgumentBoolean(@NonNull String name, boolean defaultValue) {
    if (mArguments == null) {
      return defaultValue;
    }
    return mArguments.getBoolean(name, defaultValue);
  }

  protected synchronized String getArgumentString(@NonNull String name) {
    if (mArguments == null) {
      return "";
    }
    String category = mArguments.getString(name);
    return (category == null) ? "" : category;
  }

  protected synchronized Serializable getArgumentSerializable(@NonNull String name) {
    if (mArguments == null) {
      return null;
    }
    return mArguments.getSerializable(name);
  }

  /**
   * 取消绑定UI
   */
  public synchronized  void dettachView() {
    if (mRefer != null) {
      mRefer.clear();
      mRefer = null;
    }
    if (mHandler != null) {
      // Pending messages are dropped and the handler detached, so no callback reaches a presenter
      // whose view is gone. The handler field is kept, so getHandler still returns it.
      mHandler.removeAllMessage();
      mHandler.dettach();
    }
  }

  @Override
  public void handleMessage(Message msg) {

  }

  public void onFragmentCreateView() {}
  public void onFragmentDestoryView(){}
  public void onFragmentResume(){}
  public void onFragmentPause(){}
  public void onFragmentStart(){}
  public void onFragmentStop(){}

}
