/*
 * Base presenter for activities: the counterpart of the fragment presenter, without its locking or
 * argument bundle. attachView stores a weak view reference, a new MyHandler that calls back into
 * handleMessage, and the launching intent. The extra getters fall back to defaults when there is
 * no intent. buildSimpleAccount converts an app Account into the SimpleAccount used for
 * registration. Subclasses override handleMessage and the empty lifecycle hooks.
 */
package com.obbefen.pro3200.mvp.presenter;

import android.content.Intent;
import android.os.Message;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.iom.sdk.beans.SimpleAccount;
import com.obbefen.pro3200.bean.Account;
import com.obbefen.pro3200.mvp.view.BaseView;
import com.obbefen.pro3200.utils.MyHandler;

import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * P层的基础样板，所有P层类都要继承这个类（要约定好重写的方法）
 */

public class BasePresenter<T extends BaseView> implements MyHandler.HandlerCallBack {

  //timeout Event
  protected static final int MSG_TIMEOUT = 0;

  protected MyHandler         mHandler = null;
  protected WeakReference<T>  mRefer = null;
  private Intent              mIntent = null;

  public BasePresenter() {
  }

  /**
   * 绑定UI
   * @param view
   */
  public void attachView(T view, Intent intent) {
    mRefer  = new WeakReference<T>(view);
    mHandler= new MyHandler(this);
    mIntent = intent;
  }

  protected MyHandler getHandler() {
    return mHandler;
  }

  protected T getView() {
    // The field is read once into a local, so a dettachView that nulls it between the check and
    // the get cannot cause a null dereference.
    WeakReference<T> refer = mRefer;
    return (refer == null) ? null : refer.get();
  }

  protected Intent getIntent() {
    return mIntent;
  }
  protected String getExtraString(@NonNull String name) {
    if(mIntent == null) {
      return "";
    }

    String category = mIntent.getStringExtra(name);
    // A missing intent or extra gives an empty string rather than null.
    return (category == null) ? "" : category;
  }

  protected Serializable getExtraSerializable(@NonNull String name) {
    if(mIntent == null) {
      return null;
    }
    return mIntent.getSerializableExtra(name);
  }

  protected Parcelable getExtraParcelable(@NonNull String name) {
    if (mIntent == null) {
      return null;
    }
    return mIntent.getParcelableExtra(name);
  }

  protected int getExtraInt(@NonNull String name) {
    return getExtraInt(name, 0);
  }

  protected int getExtraInt(@NonNull String name, int defaultValue) {
    if(mIntent == null) {
        return defaultValue;
    }
    return mIntent.getIntExtra(name, defaultValue);
  }

  protected boolean getExtraBoolean(@NonNull String name) {
    return getExtraBoolean(name, false);
  }

  protected boolean getExtraBoolean(@NonNull String name, boolean defaultValue) {
      if(mIntent == null) {
          return defaultValue;
      }
    return mIntent.getBooleanExtra(name, defaultValue);
  }

  protected int getFlags() {
    if(mIntent == null) {
        // Without an intent, every flag test on the result is false.
        return 0;
    }
    return mIntent.getFlags();
  }

  /**
   * 取消绑定UI
   */
  public void dettachView() {
    if (mRefer != null) {
      mRefer.clear();
      mRefer = null;
    }
    if (mHandler != null) {
      // Pending messages are dropped and the handler detached, so no queued timeout or result
      // reaches handleMessage after detach.
      mHandler.removeAllMessage();
      mHandler.dettach();
    }
  }

  protected SimpleAccount buildSimpleAccount(Account account) {
      // A null account and an account without an address both give null. Otherwise the user,
      // password, address and server name are passed to SimpleAccount in that order.
      if (account == null || account.getAddress() == null) {
          return null;
      }
      return new SimpleAccount(account.getUser(), account.getPassword(), account.getAddress(), account.getServerName());
  }

  @Override
  public void handleMessage(Message msg) {

  }

  public void onActivityCreate() {}
  public void onActivityDestory(){}
  public void onActivityResume(){}
  public void onActivityPause(){}
  public void onActivityStart(){}
  public void onActivityStop(){}

}
