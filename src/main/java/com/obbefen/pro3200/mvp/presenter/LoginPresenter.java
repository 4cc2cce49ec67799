/*
 * Drives the login and account screen: it validates a typed or picked account, asks the
 * SingleNetManager singleton to register it, and turns the asynchronous RegisterResultEvent back
 * into UI outcomes. login and switchAccount each record the pending account in one of two fields
 * and arm a delayed timeout message before calling register. onEvent passes results through
 * mHandler, and handleMessage compares the returned SimpleAccount with the pending field before
 * saving preferences and navigating. A matching success, a matching failure or the timeout clears
 * both fields, after which later results are dropped. The EventBus subscription lasts from
 * onActivityCreate to onActivityDestory.
 */
package com.obbefen.pro3200.mvp.presenter;

import android.content.SharedPreferences;
import android.os.Message;

import com.iom.sdk.beans.SimpleAccount;
import com.iom.sdk.core.SingleNetManager;
import com.iom.sdk.event.RegisterResultEvent;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.bean.Account;
import com.obbefen.pro3200.event.AccountInfoEvent;
import com.obbefen.pro3200.mvp.view.LoginView;
import com.obbefen.pro3200.protocol.ConfigInfo;
import com.obbefen.pro3200.protocol.PPAccountData;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.EventBusUtil;
import com.obbefen.pro3200.utils.LogUtils;
import com.obbefen.pro3200.utils.PreferUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginPresenter extends BasePresenter<LoginView>{
	private static final String TAG = "LoginPresenter";
	/**
	 * Handler message codes: success and failure carry the SimpleAccount from RegisterResultEvent
	 * in obj, while the timeout message carries nothing.
	 */
	private static final byte MSG_AUTHEN_SUCCESS = 1;
	private static final byte MSG_AUTHEN_FAILED = 2;
	private static final byte MSG_AUTHEN_TIMEOUT = 3;
	/**
	 * Timeout used when the address passes the IPv4 check; any other accepted address, such as one
	 * starting with "1000.", gets the longer delay below.
	 */
	private static final int AUTHEN_TIMEOUT_TIME = 5 * 1000;
	private static final int LONGTOOTH_AUTHEN_TIMEOUT_TIME = 10 * 1000;

	/**
	 * Account waiting for a result from login(); login clears mSwitchAccount and switchAccount
	 * clears this one, so a new request stops matching results of the other kind.
	 */
	private Account mLoginAccount = null;
	private Account mSwitchAccount = null;

	@Override
	public void handleMessage(Message msg) {
		LoginView view = mRefer.get();
		if (view == null) {
			return;
		}
		// Both fields null means the request already ended (success, failure or timeout), so a
		// late message is ignored.
		if (mLoginAccount == null && mSwitchAccount == null ) {
			return;
		}

		SimpleAccount result;
		switch (msg.what) {
			case MSG_AUTHEN_SUCCESS:
				// Rebuilt as an Account so it can be compared with the pending one; a result for
				// any other account matches neither branch and leaves the timeout armed.
				result = (SimpleAccount) msg.obj;
				Account registerAccount = new Account(result.getUsername(), result.getPassword(), 
						result.getAddress(), result.getAlias(), false);
				// Switch is checked first; on a match the timeout is cancelled, the account
				// becomes current in ConfigInfo, is written to preferences and the account list,
				// and the screen closes instead of opening the main activity.
				if (mSwitchAccount != null && mSwitchAccount.equals(registerAccount)) {
					mHandler.removeMessages(MSG_AUTHEN_TIMEOUT);
					ConfigInfo.setAccount(mSwitchAccount);
					saveAccountInfo(mSwitchAccount);
					PPAccountData.saveAccountInfo(mSwitchAccount);
					mSwitchAccount = null;
					mLoginAccount = null;
					view.dismissProgressDialog();
					view.toast(CommonUtils.getString(R.string.accountmanager_ui_change_success_hint));
					view.finishActivity();
					break;
				} 

				// Login match does the same bookkeeping but opens the main activity.
				if (mLoginAccount != null && mLoginAccount.equals(registerAccount)) {
					mHandler.removeMessages(MSG_AUTHEN_TIMEOUT);
					ConfigInfo.setAccount(mLoginAccount);
					saveAccountInfo(mLoginAccount);
					PPAccountData.saveAccountInfo(mLoginAccount);
					mSwitchAccount = null;
					mLoginAccount = null;
					view.dismissProgressDialog();
					view.toast(CommonUtils.getString(R.string.login_ui_authen_success_hint));
					view.startMainActivity();
				} 
				break;

			case MSG_AUTHEN_FAILED:
				result = (SimpleAccount) msg.obj;
				registerAccount = new Account(result.getUsername(), result.getPassword(), 
						result.getAddress(), result.getAlias(), false);
				// On a matching failure the timeout is cancelled before processOnRegisterFailed
				// clears the pending fields, so the timeout cannot run the rollback a second time.
				if (mSwitchAccount != null && mSwitchAccount.equals(registerAccount)) {
					mHandler.removeMessages(MSG_AUTHEN_TIMEOUT);
					view.dismissProgressDialog();
					view.toast(CommonUtils.getString(R.string.login_ui_authen_failed_hint));
					//解除当前连接
					processOnRegisterFailed();
					break;
				}

				if (mLoginAccount != null && mLoginAccount.equals(registerAccount)) {
					mHandler.removeMessages(MSG_AUTHEN_TIMEOUT);
					view.dismissProgressDialog();
					view.toast(CommonUtils.getString(R.string.login_ui_authen_failed_hint));
					//解除当前连接
					processOnRegisterFailed();
				} 
				break;

			case MSG_AUTHEN_TIMEOUT:
				// The timeout fired with no matching result, so queued messages are dropped and
				// the attempt is rolled back as a failure.
				mHandler.removeAllMessage();
				view.dismissProgressDialog();
				view.toast(CommonUtils.getString(R.string.login_ui_authen_timeout_hint));
				processOnRegisterFailed();
				break;

			default:
				break;
		}
	}

	/**
	 * Undoes a failed or timed-out attempt: a switch re-registers the account still current in
	 * ConfigInfo, or unregisters if buildSimpleAccount gives null; a login only unregisters. Both
	 * pending fields are cleared afterwards.
	 */
	private void processOnRegisterFailed() {
		if (mSwitchAccount != null) {
			SimpleAccount  registerAccount = buildSimpleAccount(ConfigInfo.getAccount());
			if (registerAccount != null) {
				SingleNetManager.instance().autoRegister(registerAccount);
			} else {
				SingleNetManager.instance().unregister();
			}
		} else if (mLoginAccount != null) {
			SingleNetManager.instance().unregister();
		}
		mSwitchAccount = null;
		mLoginAccount = null;
	}

	@Override
	public void onActivityCreate() {
		super.onActivityCreate();
		// Subscribing here lets onEvent and onAccpetAccounts receive events; the inputs are then
		// prefilled from the keys written by saveAccountInfo and onItemClick.
		EventBusUtil.register(this);
		LoginView view = mRefer.get();
		if (view != null) {
			view.initInput(new Account(PreferUtils.getString("KEY_ACCOUNT"), PreferUtils.getString("KEY_PASSWORD"),
					PreferUtils.getString("KEY_SERVER"), PreferUtils.getString("KEY_SERVER_NAME"), PreferUtils.getBoolean("KEY_CHECKED")));
		}
	}

	@Override
	public void onActivityDestory() {
		super.onActivityDestory();
		EventBusUtil.unregister(this);
	}

	/**
	 * The list reaches the view only through onAccpetAccounts when an AccountInfoEvent arrives.
	 */
	public void loadAccountsListView() {
		PPAccountData.getAccountsInfo();
	}

	/**
	 * Fills the inputs with the chosen account; any nonzero way also stores it as the prefill in
	 * preferences (with KEY_CHECKED false) and in the account list. Null or non-Account objects
	 * are logged and ignored.
	 */
	public void onItemClick(Object object, int way) {
		if (object == null || !(object instanceof Account)) {
			LogUtils.i(TAG, "onItemClick is get error model");
			return;
		}

		Account clickAccount = (Account) object;
		LoginView view = mRefer.get();
		if (view != null) {
			view.initInput(clickAccount);
			if (way != 0) {
				SharedPreferences.Editor editor = PreferUtils.getPreferences().edit();
				editor.putString("KEY_ACCOUNT", clickAccount.getUser());
				editor.putString("KEY_PASSWORD", clickAccount.getPassword());
				editor.putString("KEY_SERVER", clickAccount.getAddress());
				editor.putString("KEY_SERVER_NAME", clickAccount.getServerName());
				editor.putBoolean("KEY_CHECKED", false).apply();
				PPAccountData.saveAccountInfo(clickAccount);
			}
		}
	}

	private void saveAccountInfo(Account account){
		SharedPreferences.Editor editor = PreferUtils.getPreferences().edit();
		if (account.isRemember()) {
			editor.putString("KEY_ACCOUNT", account.getUser());
			editor.putString("KEY_PASSWORD", account.getPassword());
			editor.putString("KEY_SERVER", account.getAddress());
			editor.putString("KEY_SERVER_NAME", account.getServerName());
			editor.putBoolean("KEY_CHECKED", account.isRemember()).apply();
		} else {
			// Keys are blanked rather than removed, so the next onActivityCreate prefills empty
			// strings.
			editor.putString("KEY_ACCOUNT", "");
			editor.putString("KEY_PASSWORD", "");
			editor.putString("KEY_SERVER", "");
			editor.putString("KEY_SERVER_NAME","");
			editor.putBoolean("KEY_CHECKED", false).apply();
			LogUtils.i(TAG, "not need save account info");
		}
	}

	/**
	 * Checks network, user name, password and server address in that order, stopping at the first
	 * failure with a toast. The address must pass the IPv4 check or start with "1000."; a null
	 * address fails.
	 */
	public boolean validateFormate(Account account, LoginView view) {
		if (!CommonUtils.isNetWorkActivity()) {
			view.dismissProgressDialog();
			view.toast(CommonUtils.getString(R.string.network_unuseable));
			return false;
		}

		if (!CommonUtils.checkUser(account.getUser())) {
			view.dismissProgressDialog();
			view.toast(CommonUtils.getString(R.string.login_ui_validate_error_username_hint));
			return false;
		}

		// Unlike the other checks, a password failure does not dismiss the progress dialog.
		if (!CommonUtils.checkPassword(account.getPassword())) {
			view.toast(CommonUtils.getString(R.string.login_ui_validate_error_password_hint));
			return false;
		}

		String serverAddress = account.getAddress();
		if (serverAddress == null || !(CommonUtils.checkIPV4Format(serverAddress)
				|| serverAddress.startsWith("1000."))) {
			view.dismissProgressDialog();
			view.toast(CommonUtils.getString(R.string.login_ui_validate_error_server_hint));
			return false;
		}

		return true;
	}

	/**
	 * Same checks as validateFormate without the network test; save uses it because it only stores
	 * the account locally.
	 */
	public boolean validateFormate2(Account account, LoginView view) {
		if (!CommonUtils.checkUser(account.getUser())) {
			view.dismissProgressDialog();
			view.toast(CommonUtils.getString(R.string.login_ui_validate_error_username_hint));
			return false;
		}

		if (!CommonUtils.checkPassword(account.getPassword())) {
			view.toast(CommonUtils.getString(R.string.login_ui_validate_error_password_hint));
			return false;
		}

		String serverAddress = account.getAddress();
		if (serverAddress == null || !(CommonUtils.checkIPV4Format(serverAddress)
				|| serverAddress.startsWith("1000."))) {
			view.dismissProgressDialog();
			view.toast(CommonUtils.getString(R.string.login_ui_validate_error_server_hint));
			return false;
		}

		return true;
	}

	public void login(Account account){
		LoginView view = mRefer.get();
		if (view == null) {
			return;
		}

		// Clearing mSwitchAccount first means a result for an earlier switch request no longer
		// matches anything.
		mSwitchAccount = null;
		if (validateFormate(account, view)) {
			mLoginAccount = account;
			view.showProgressDialog();
			// Arming the timeout before register means a success handled later can always cancel
			// it with removeMessages.
			if (CommonUtils.checkIPV4Format(account.getAddress())) {
				mHandler.send_EmptyMessageDelay(MSG_AUTHEN_TIMEOUT, AUTHEN_TIMEOUT_TIME);
			} else {
				mHandler.send_EmptyMessageDelay(MSG_AUTHEN_TIMEOUT, LONGTOOTH_AUTHEN_TIMEOUT_TIME);
			}
			SingleNetManager.instance().register(buildSimpleAccount(account));
		}
	}

	/**
	 * Stores the account in the list and closes the screen; nothing is registered and preferences
	 * are not touched.
	 */
	public void save(Account account){
		LoginView view = mRefer.get();
		if (view == null) {
			return;
		}

		if (validateFormate2(account, view)) {
			PPAccountData.saveAccountInfo(account);
			view.finishActivity();
		}
	}

	public void switchAccount(Account account){
		LoginView view = mRefer.get();
		if (view == null) {
			return;
		}

		mLoginAccount = null;
		if (validateFormate(account, view)) {
			// Switching to the account already current in ConfigInfo is refused with a toast and
			// no request is sent.
			Account originAccount = ConfigInfo.getAccount();
			if (originAccount != null && 
					account.equals(originAccount)) {
				view.toast(CommonUtils.getString(R.string.account_manager_ui_already_in_this_account));
				return;
			}
			view.showProgressDialog();
			// The account is added to the stored list before the result is known, so it stays
			// listed even if authentication fails.
			PPAccountData.saveAccountInfo(account);
			mSwitchAccount = account;
			if (CommonUtils.checkIPV4Format(account.getAddress())) {
				mHandler.send_EmptyMessageDelay(MSG_AUTHEN_TIMEOUT, AUTHEN_TIMEOUT_TIME);
			} else {
				mHandler.send_EmptyMessageDelay(MSG_AUTHEN_TIMEOUT, LONGTOOTH_AUTHEN_TIMEOUT_TIME);
			}
			SingleNetManager.instance().register(buildSimpleAccount(account));
		}
	}

	public void deleteAccount(Account account) {
		LoginView view = mRefer.get();
		if (view == null || account == null) {
			return;
		}
		PPAccountData.deleteAccountInfo(account);
	}

	/**
	 * Runs on the main thread and posts the result to mHandler, so handleMessage does the matching
	 * in the same queue as the timeout message.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(RegisterResultEvent event) {
		LoginView view = mRefer.get();
		if (view == null) {
			return;
		}
		if (mSwitchAccount == null && mLoginAccount == null) {
			return;
		}

		if (event.getEvent() == RegisterResultEvent.RegisterType.RegisterSuccess) {
			mHandler.send_Message(MSG_AUTHEN_SUCCESS, event.getAccount());
		} else {
			mHandler.send_Message(MSG_AUTHEN_FAILED, event.getAccount());
		}
	}

	/**
	 * Delivers the stored account list requested by loadAccountsListView to the view.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAccpetAccounts(AccountInfoEvent accountsInfoEvent) {
		LoginView view = mRefer.get();
		if (view != null) {
			view.onLoadData(accountsInfoEvent.getAccounts());
		}
	}

}
