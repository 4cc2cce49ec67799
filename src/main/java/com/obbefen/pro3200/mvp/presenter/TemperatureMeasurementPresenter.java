/*
 * Checks once, on request, whether the device reports any parameter group under type key 1, and
 * tells the view true or false. isExistTempGauge shows a progress dialog, sends the query and arms
 * a 3 s timeout message. A matching acknowledgement arrives on an EventBus background thread,
 * cancels the timeout and posts the formatted map with its result code. handleMessage hides the
 * dialog and reports true only when the result is 0 and the map has key 1; a timeout reports
 * false.
 */
package com.obbefen.pro3200.mvp.presenter;

import android.os.Message;

import com.iom.sdk.app.pro3200.Pro3200Command;
import com.iom.sdk.app.pro3200.Pro3200Response;
import com.iom.sdk.core.SingleNetManager;
import com.obbefen.pro3200.bean.GroupInfo;
import com.obbefen.pro3200.mvp.view.TemperatureMeasurementView;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.EventBusUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TemperatureMeasurementPresenter extends BasePresenter<TemperatureMeasurementView> {

	private static final String TAG = "TemperatureMeasurementPresenter";

	private static final int MSG_TYPE_UPDATE_GROUPSINFO = 1;

	/**
	 * Handler code posted when no matching reply arrives in time.
	 */
	private static final int MSG_GET_PARA_LIST_TIMEOUT = 2;

	/**
	 * Timeout in ms, measured from when the query is sent.
	 */
	private static final int GET_PARA_LIST_TIMEOUT = 3 * 1000;

	@Override
	public void handleMessage(Message msg) {
		TemperatureMeasurementView view = getView();
		if(view != null) {
			switch (msg.what) {
				case MSG_TYPE_UPDATE_GROUPSINFO:{
					view.dismissProgressDialog();
					// A non-zero result, a null or empty map, or a map without key 1 all give
					// false; for example, result 0 with only key 2 present still reports false.
					if(msg.arg1 == 0) {//OK
						if(msg.obj != null) {
							HashMap<Integer, HashMap<Integer, GroupInfo>> typesArrayMap = (HashMap<Integer, HashMap<Integer, GroupInfo>>) msg.obj;
							if (typesArrayMap == null || typesArrayMap.size() == 0 || !typesArrayMap.containsKey(1)) {
								view.isExist(false);
							} else {
								view.isExist(true);
							}
						} else {
							view.isExist(false);
						}
					} else {//fail
						view.isExist(false);
					}
				}
				break;
				case MSG_GET_PARA_LIST_TIMEOUT:{
					view.dismissProgressDialog();
					view.isExist(false);
				}
				break;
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

	public void isExistTempGauge() {
		TemperatureMeasurementView view = getView();
		if(view != null) {
			view.showProgressDialog();
			Pro3200Command.PPQueryParaListCMD mCMD = new Pro3200Command.PPQueryParaListCMD("");
			mCMD.para_type = 1;
			mCMD.para_index = 0;
			mCMD.statistics_type = -1;
			SingleNetManager.instance().sendCommand(mCMD);
			// Unless a matching reply removes it first, this message hides the dialog and reports
			// false after 3000 ms.
			mHandler.send_EmptyMessageDelay(MSG_GET_PARA_LIST_TIMEOUT, GET_PARA_LIST_TIMEOUT);
		}
	}

	/**
	 * Event handler when node receives device data response.
	 * 
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onAcceptParaInfoListAck(Pro3200Response.PPQueryParaListACK event) {
		TemperatureMeasurementView view = getView();
		if (view != null) {
			Pro3200Response.AllParaListInfo allParaInfo = event.mAllParaListInfo;
			if (allParaInfo != null) {
				if(allParaInfo.para_type == 1
						&& allParaInfo.para_index == 0
						&& allParaInfo.statistics_type == -1) {
					// Only the reply to this query cancels its timeout.
					mHandler.removeMessages(MSG_GET_PARA_LIST_TIMEOUT);
					// The result code is forwarded in arg1 even when it signals failure;
					// handleMessage decides what it means.
					HashMap<Integer, HashMap<Integer, GroupInfo>> typesArrayMap = CommonUtils.formatParasByGroupNew(allParaInfo, true, true);
					Message msg = new Message();
					msg.what = MSG_TYPE_UPDATE_GROUPSINFO;
					msg.obj = typesArrayMap;
					msg.arg1 = allParaInfo.result;
					mHandler.sendMessage(msg);
				}
			}
		}
	}
	
}
