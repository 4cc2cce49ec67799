/*
 * Waits for successful registration events and shows the registered account in the view. The
 * EventBus listener is registered in onActivityCreate and removed in onActivityDestory. The event
 * arrives on a background thread and is passed to the handler, which turns the SimpleAccount into
 * an Account for the view.
 */
package com.obbefen.pro3200.mvp.presenter;

import android.os.Message;

import com.iom.sdk.beans.SimpleAccount;
import com.iom.sdk.event.RegisterResultEvent;
import com.obbefen.pro3200.bean.Account;
import com.obbefen.pro3200.mvp.view.SelectDeviceView;
import com.obbefen.pro3200.utils.EventBusUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectDevicePresenter extends BasePresenter<SelectDeviceView> {

	private final static String TAG = "SelectDevicePresenter";

	/** The msg authen success. */
	private final static byte MSG_AUTHEN_SUCCESS = 1;

	/** The msg authen failed. */
	private final static byte MSG_AUTHEN_FAILED = 2;

	@Override
	public void handleMessage(Message msg) {
		// The view is read through the base class reference; if it is gone, the message is
		// dropped.
		SelectDeviceView view = mRefer.get();
		if(view != null) {
			if (msg.what == MSG_AUTHEN_SUCCESS) {
				// Only the success message is ever sent here, so obj holds the SimpleAccount taken
				// from the event.
				SimpleAccount simpleAccount = (SimpleAccount) msg.obj;
				Account account = new Account(simpleAccount.getUsername(), simpleAccount.getPassword()
						, simpleAccount.getAddress(), simpleAccount.getAlias()
						, false);
				view.changeAccountView(account);
			}
		}
	}

	@Override
	public void onActivityCreate() {
		super.onActivityCreate();
		EventBusUtil.register(this);
	}

	@Override
	public void onActivityResume() {
		super.onActivityResume();
	}

	@Override
	public void onActivityPause() {
		super.onActivityPause();
	}

	@Override
	public void onActivityDestory() {
		super.onActivityDestory();
		EventBusUtil.unregister(this);
	}

	/**
	 * Callback when registered to register server.
	 * 
	 * @param event
	 *            the event
	 */
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEvent(RegisterResultEvent event) {
		// Other registration results are ignored; the account goes through the handler because
		// this runs on a background thread.
		if (event.getEvent() == RegisterResultEvent.RegisterType.RegisterSuccess) {
			mHandler.send_Message(MSG_AUTHEN_SUCCESS, event.getAccount());
		}
	}
}
