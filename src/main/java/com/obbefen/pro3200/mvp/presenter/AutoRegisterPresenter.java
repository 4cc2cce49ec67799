/*
 * Runs the automatic login at start-up. On a suitable network it starts PnP discovery, registers
 * the discovered account, and then opens the main screen or falls back to the login screen.
 * Discovery and register results arrive as EventBus events. Register results come on a background
 * thread and are posted to the handler, where handleMessage does the view work. A 5 second timeout
 * message covers the register step, and every exit path clears pending messages so no stale result
 * or timeout acts later.
 */
package com.obbefen.pro3200.mvp.presenter;

import android.content.Intent;
import android.os.Message;

import androidx.annotation.NonNull;

import com.iom.sdk.beans.SimpleAccount;
import com.iom.sdk.core.SingleNetManager;
import com.iom.sdk.event.PnpDiscoverResultEvent;
import com.iom.sdk.event.RegisterResultEvent;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.app.SMPApp;
import com.obbefen.pro3200.bean.Account;
import com.obbefen.pro3200.mvp.view.AutoRegisterView;
import com.obbefen.pro3200.protocol.ConfigInfo;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.EventBusUtil;
import com.obbefen.pro3200.utils.NetUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Auto register presenter
 */

public class AutoRegisterPresenter extends BasePresenter<AutoRegisterView> {
  private static final String TAG = "AutoRegisterPresenter";

  /**
   * Message ids are 1, 2 and 3; only the success message carries a SimpleAccount in obj.
   */
  private static final int MSG_REGISTER_TIMEOUT = 1;
  private static final int MSG_REGISTER_SUCCESS = MSG_REGISTER_TIMEOUT + 1;
  private static final int MSG_REGISTER_FAILED  = MSG_REGISTER_SUCCESS + 1;

  @Override
  public void handleMessage(Message msg) {
    AutoRegisterView view = getView();
    if (view == null) {
      return;
    }

    switch (msg.what) {
      case MSG_REGISTER_SUCCESS: {
        SimpleAccount simpleAccount = (SimpleAccount) msg.obj;
        // The registered account becomes the stored current account before the main screen opens.
        ConfigInfo.setAccount(new Account(simpleAccount.getUsername(), simpleAccount.getPassword(),
                simpleAccount.getAddress(), simpleAccount.getAlias(), false));
        autoRegisterSuccess(view, CommonUtils.getString(R.string.login_ui_authen_success_hint));
      }
      break;
      case MSG_REGISTER_TIMEOUT:
        autoRegisterFailed(view, CommonUtils.getString(R.string.layout_login_access_account_failed));
        break;
      case MSG_REGISTER_FAILED: {
        autoRegisterFailed(view, CommonUtils.getString(R.string.layout_login_auto_register_failed));
      }
      break;
    }
  }

  //跳转到重连界面，取消自动注册
  public void jumpToLoginActivity() {
    AutoRegisterView view = getView();
    if (view == null) {
      return;
    }
    // Pending timeout and result messages are dropped first, then discovery and registration are
    // stopped, so none of them can move the screen after the user leaves.
    getHandler().removeAllMessage();
    SingleNetManager.instance().stopPnp();
    SingleNetManager.instance().unregister();
    view.startLoginActivity();
   }

  @Override
  public void onActivityCreate() {
    super.onActivityCreate();
    // Registered before the early returns below and unregistered only in onActivityDestory.
    EventBusUtil.register(this);
    AutoRegisterView view = getView();
    if (view == null) {
      return;
    }

    // The activity was already running and was only brought forward, so this copy finishes instead
    // of starting another discovery.
    if ((getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
      view.finishSelfActivity();
      return;
    }

    byte networkState = NetUtils.getNetworkState(SMPApp.getContext());
    // 2: WiFi，0: 无网络
    if (networkState == 2) {
      SingleNetManager.instance().startPnp();
    } else if(networkState == 0){
      autoRegisterFailed(view, CommonUtils.getString(R.string.network_unuseable));
    }else{
      // Any other network state skips auto registration and goes straight to login.
      view.startLoginActivity();
    }
  }

  @Override
  public void onActivityDestory() {
    EventBusUtil.unregister(this);
    super.onActivityDestory();
  }

  //跳转到重连界面，取消注册账号
  private void autoRegisterFailed(@NonNull AutoRegisterView view,@NonNull String hint) {
    // Clears pending messages and the registration before leaving for the login screen, then shows
    // the reason.
    getHandler().removeAllMessage();
    SingleNetManager.instance().unregister();
    view.startLoginActivity();
    view.toast(hint);
  }

  //自动注册账号成功，直接跳转到主界面
  private void autoRegisterSuccess(@NonNull AutoRegisterView view,@NonNull String hint) {
    getHandler().removeAllMessage();
    view.startMainActivity();
    view.toast(hint);
   }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onAccpetAccounts(PnpDiscoverResultEvent event) {
    AutoRegisterView view = getView();
    if (view == null) {
      return;
    }

    // When discovery finds no account, auto login ends with the access-failed hint.
    if (event.getAccount() == null) {
      autoRegisterFailed(view, CommonUtils.getString(R.string.layout_login_access_account_failed));
    } else {
      SimpleAccount pnpAccount = event.getAccount();
      // The timeout is armed before registering, so even a fast result can still remove it.
      getHandler().send_EmptyMessageDelay(MSG_REGISTER_TIMEOUT, 5 * 1000);
      SingleNetManager.instance().register(pnpAccount);
    }
  }

  @Subscribe(threadMode = ThreadMode.ASYNC)
  public void onAccpeRegisterACK(RegisterResultEvent event) {
    AutoRegisterView view = getView();
    if (view == null) {
      return;
    }

    // The timeout is removed on the event thread, so once a result arrives, only that result's
    // message reaches handleMessage.
    getHandler().removeMessages(MSG_REGISTER_TIMEOUT);
    if (event.getEvent() == RegisterResultEvent.RegisterType.RegisterSuccess) {
      getHandler().send_Message(MSG_REGISTER_SUCCESS, event.getAccount());
    } else {
      // The failure message carries no account.
      getHandler().send_EmptyMessage(MSG_REGISTER_FAILED);
      SingleNetManager.instance().unregister();
    }
  }
}
