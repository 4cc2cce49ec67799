/*
 * Drives the account manager screen: loading the saved account list, deleting accounts and
 * switching the active account. A switch starts in switchProgress, which records the target in
 * mSwitchAccount, shows progress, arms a timeout message and asks SingleNetManager to register.
 * The register result arrives as an EventBus event and is forwarded through the handler to
 * handleMessage. handleMessage either stores the account in ConfigInfo or restores the previous
 * registration. mSwitchAccount is null when no switch is running, and results that arrive then are
 * ignored. Events are received only between resume and pause.
 */
package com.obbefen.pro3200.mvp.presenter;

import android.os.Message;

import com.iom.sdk.beans.SimpleAccount;
import com.iom.sdk.core.SingleNetManager;
import com.iom.sdk.event.RegisterResultEvent;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.bean.Account;
import com.obbefen.pro3200.event.AccountInfoEvent;
import com.obbefen.pro3200.mvp.view.AccountManagerView;
import com.obbefen.pro3200.protocol.ConfigInfo;
import com.obbefen.pro3200.protocol.PPAccountData;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.EventBusUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * AccountManager-P
 */

public class AccountManagerPresenter extends BasePresenter<AccountManagerView> {

  private static final String TAG = "AccountManagerPresenter";

  /**
   * Handler message ids; the success and failure messages carry the SimpleAccount from the
   * register event in obj.
   */
  private static final byte MSG_AUTHEN_SUCCESS = 1;
  private static final byte MSG_AUTHEN_FAILED  = 2;
  private static final byte MSG_AUTHEN_TIMEOUT = 3;

  /**
   * Timeout in milliseconds for a switch to an IPv4 address; any other address gets the longer
   * value below.
   */
  private static final int AUTHEN_TIMEOUT_TIME          = 5000;
  private static final int LONGTOOTH_AUTHEN_TIMEOUT_TIME = 10000; //隧道时的超时为10s

  private Account mSwitchAccount = null;

  @Override
  public void onActivityResume() {
    super.onActivityResume();
    EventBusUtil.register(this);
    // Requests the stored accounts, which come back as an AccountInfoEvent to onAccpetAccounts;
    // that is why the EventBus registration comes first.
    PPAccountData.getAccountsInfo();
  }

  @Override
  public void onActivityPause() {
    super.onActivityPause();
    EventBusUtil.unregister(this);
  }

  @Override
  public void handleMessage(Message msg) {
    AccountManagerView view = mRefer.get();
    if (view == null) {
      return;
    }
    // With no switch in progress, late or stray results are dropped.
    if(null == mSwitchAccount){
        return;
    }
    switch (msg.what) {
      case MSG_AUTHEN_SUCCESS: {
        SimpleAccount account = (SimpleAccount) msg.obj;
        // The reported account is rebuilt as an Account so equals can compare it with the switch
        // target. Results for any other account fall through with no effect, and the timeout stays
        // armed.
        Account acc = new Account(account.getUsername(), account.getPassword(),account.getAddress(), account.getAlias(), false);
        //只处理当前正在切换的账号的结果
        if (mSwitchAccount.equals(acc)) {
          ConfigInfo.setAccount(mSwitchAccount);
          mHandler.removeMessages(MSG_AUTHEN_TIMEOUT);
          view.dismissProgressDialog();
          view.toast(CommonUtils.getString(R.string.accountmanager_ui_change_success_hint));
          view.updateAccountStatus();//切换成功之后更新
          // Clearing marks the switch as finished, so repeated results are ignored.
          mSwitchAccount = null;
        }
      }
      break;
      case MSG_AUTHEN_FAILED: {
        SimpleAccount account = (SimpleAccount) msg.obj;
        Account acc = new Account(account.getUsername(), account.getPassword(),account.getAddress(), account.getAlias(), false);
        if (mSwitchAccount.equals(acc)) {
          mHandler.removeMessages(MSG_AUTHEN_TIMEOUT);
          view.dismissProgressDialog();
          view.toast(CommonUtils.getString(R.string.accountmanager_ui_change_failed_hint));
          processOnRegisterFailed();
        }
      }
      break;
      case MSG_AUTHEN_TIMEOUT:
        // Every pending message is dropped, so a success or failure still queued for this switch
        // is discarded once it has timed out.
        mHandler.removeAllMessage();
        view.dismissProgressDialog();
        view.toast(CommonUtils.getString(R.string.account_manager_ui_switch_account_time_out));
        processOnRegisterFailed();
        break;
    }
  }

  /**
   * Rolls back a failed switch. A failed switch never writes ConfigInfo, so the stored account is
   * still the previous one: it is re-registered, or the client is unregistered if none is stored.
   */
  private void processOnRegisterFailed() {
    Account lastAccount = ConfigInfo.getAccount();
    if (lastAccount != null) {
      SingleNetManager.instance().autoRegister(buildSimpleAccount(lastAccount));
    } else {
      SingleNetManager.instance().unregister();
    }
    mSwitchAccount = null;
  }

  /**
   * 删除指定的账号
   *
   * @param deleteAccount
   */
  public void deleteAccount(Account deleteAccount) {
    AccountManagerView view = mRefer.get();
    if (view == null || deleteAccount == null) {
      return;
    }

    PPAccountData.deleteAccountInfo(deleteAccount);
    //如果同时删除的是当前账号，清空当前账号配置
    synchronized (ConfigInfo.class) {
      Account account = ConfigInfo.getAccount();
      if (account != null && deleteAccount.equals(account)) {

        ConfigInfo.setAccount(null);
        SingleNetManager.instance().unregister();
        // With the current account gone, the user has to log in again.
        view.startLoginActivity();
      }
    }
  }

  /**
   * 切换账号时显示进度条
   *
   * @param account
   */
  public void switchProgress(Account account) {
    AccountManagerView view = mRefer.get();
    if (view == null || account.getAddress() == null) {
      return;
    }
    Account currentAccount = ConfigInfo.getAccount();
    if(null != currentAccount) {
      if(account.equals(currentAccount)) {
        view.toast(CommonUtils.getString(R.string.account_manager_ui_already_in_this_account));
        return;
      }
    }

    mSwitchAccount = account;
    view.showProgressDialog();
    // IPv4 addresses get 5 s; any other address form gets 10 s.
    if (CommonUtils.checkIPV4Format(account.getAddress())) {
      mHandler.send_EmptyMessageDelay(MSG_AUTHEN_TIMEOUT, AUTHEN_TIMEOUT_TIME);
    } else {
      mHandler.send_EmptyMessageDelay(MSG_AUTHEN_TIMEOUT, LONGTOOTH_AUTHEN_TIMEOUT_TIME);
    }
    // Registration starts only after the timeout is armed, so the result message always finds a
    // timeout to remove.
    SingleNetManager.instance().register(buildSimpleAccount(account));
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(RegisterResultEvent event) {
    AccountManagerView view = mRefer.get();
    if (view == null || mSwitchAccount == null) {
      return;
    }
    // Results are not handled here but queued, so handleMessage processes them in order with the
    // timeout message.
    if (event.getEvent() == RegisterResultEvent.RegisterType.RegisterSuccess) {
      mHandler.send_Message(MSG_AUTHEN_SUCCESS, event.getAccount());
    } else {
      mHandler.send_Message(MSG_AUTHEN_FAILED, event.getAccount());
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onAccpetAccounts(AccountInfoEvent event) {
    AccountManagerView view = mRefer.get();
    if (view == null) {
      return;
    }
    // An empty list shows the no-data view instead of an empty list.
    if (event.getAccounts().size() > 0) {
      view.onLoadData(event.getAccounts());
    } else {
      view.showNoDataView();
    }
  }
}
