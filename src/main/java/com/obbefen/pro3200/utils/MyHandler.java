/*
 * A Handler that passes messages to a HandlerCallBack held only through a weak reference, so a
 * queued message does not keep the callback alive. The reference is set only when the callback is
 * a BasePresenter or BaseFGPresenter and construction runs on the main thread. Otherwise the
 * handler stays inert. While no live callback exists, sendMessageAtTime drops the standard send
 * and post calls. The send_ helpers first remove pending messages with the same what code, or all
 * pending ones, so each call replaces earlier pending work. After dettach nothing is delivered
 * again.
 */
package com.obbefen.pro3200.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.obbefen.pro3200.mvp.presenter.BaseFGPresenter;
import com.obbefen.pro3200.mvp.presenter.BasePresenter;

import java.lang.ref.WeakReference;

public class MyHandler extends Handler {

  /**
   * Null until a qualifying callback is registered, and null again after dettach.
   */
  private WeakReference<HandlerCallBack> mReference = null;

  /**
   * Constructors without a Looper bind to the calling thread's Looper, as Handler does.
   */
  public MyHandler(Callback callback, HandlerCallBack mCallback) {
    super(callback);
    initConstructor(mCallback);
  }

  public MyHandler(Looper looper, Callback callback, HandlerCallBack mCallback) {
    super(looper, callback);
    initConstructor(mCallback);
  }

  public MyHandler(Looper looper, HandlerCallBack mCallback) {
    super(looper);
    initConstructor(mCallback);
  }

  public MyHandler(HandlerCallBack mCallback) {
    initConstructor(mCallback);
  }

  /**
   * Any other callback, or a call from a background thread, leaves mReference null, so every later
   * send is discarded.
   */
  private void initConstructor(@NonNull HandlerCallBack mCallback) {
    if (mCallback != null && (mCallback instanceof BasePresenter
        || mCallback instanceof BaseFGPresenter)) {
      if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
        mReference = new WeakReference<HandlerCallBack>(mCallback);
      }
    }
  }

  /**
   * Ignored after dettach or once the callback has been garbage-collected.
   */
  @Override
  public void handleMessage(Message msg) {
    if (msg != null && mReference != null) {
      HandlerCallBack h = mReference.get();
      if (h != null) {
        h.handleMessage(msg);
      }
    }
  }

  /**
   * A null token removes every pending callback and message.
   */
  public void removeAllMessage() {
    this.removeCallbacksAndMessages(null);
  }

  /**
   * No method sets mReference again, so this ends delivery for this instance.
   */
  public void dettach() {
    if (mReference != null) {
      mReference.clear();
      mReference = null;
    }
  }

  /**
   * sendMessage, sendMessageDelayed, sendEmptyMessage and the post variants all pass through here.
   * Returning true makes a dropped message look like a successful send.
   */
  @Override
  public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
    if (mReference == null || mReference.get() == null) {
      return true;
    }
    return super.sendMessageAtTime(msg, uptimeMillis);
  }

  /**
   * Two quick calls with what=3 leave one pending message, carrying the second obj, if the first
   * was not handled yet.
   */
  public void send_Message(int what, Object obj) {
    removeMessages(what);
    Message msg = this.obtainMessage();
    msg.what = what;
    msg.obj = obj;
    msg.sendToTarget();
  }

  public void send_MessageAndRemoveAll(int what, Object obj) {
    removeAllMessage();
    Message msg = this.obtainMessage();
    msg.what = what;
    msg.obj = obj;
    msg.sendToTarget();
  }

  /**
   * Same replace-by-what rule, delivered after delay milliseconds.
   */
  public void send_MessageDelay(int what, Object obj, long delay) {
    removeMessages(what);
    Message msg = this.obtainMessage();
    msg.what = what;
    msg.obj = obj;
    sendMessageDelayed(msg, delay);
  }

  /**
   * Only the what argument is used for removal; msg.what is not compared with it. A null msg still
   * removes the pending messages.
   */
  public void send_MessageDelay(int what, Message msg, long delay) {
    removeMessages(what);
    if (msg != null) {
      sendMessageDelayed(msg, delay);
    }
  }

  /**
   * Clears every pending message and Runnable, not just this what code.
   */
  public void send_MessageDelayAndRemoveAll(int what, Object obj, long delay) {
    removeAllMessage();
    Message msg = this.obtainMessage();
    msg.what = what;
    msg.obj = obj;
    sendMessageDelayed(msg, delay);
  }

  public void send_MessageDelayAndRemoveAll(int what, Message msg, long delay) {
    removeAllMessage();
    if (msg != null) {
      sendMessageDelayed(msg, delay);
    }
  }

  /**
   * Also returns true when the send was dropped because no callback is attached.
   */
  public boolean send_EmptyMessage(int what) {
    removeMessages(what);
    return super.sendEmptyMessage(what);
  }

  public boolean send_EmptyMessageAndRemoveAll(int what) {
    removeAllMessage();
    return super.sendEmptyMessage(what);
  }

  public boolean send_EmptyMessageDelay(int what, long delay) {
    removeMessages(what);
    return super.sendEmptyMessageDelayed(what, delay);
  }

  public boolean send_EmptyMessageDelayAndRemoveAll(int what, long delay) {
    removeAllMessage();
    return super.sendEmptyMessageDelayed(what, delay);
  }

  public interface HandlerCallBack {

    void handleMessage(Message msg);
  }
}
