/*
 * Fetches the device's parameter list once when the screen is created and shows its hot groups
 * under a progress dialog with a five-second timeout. onActivityCreate registers for EventBus
 * replies, arms the timeout and sends a single query. onAcceptParaInfoListAck filters the reply,
 * cancels the timeout and posts one of the handler messages. handleMessage then closes the dialog
 * and updates the view. Destruction unregisters from the EventBus and removes any pending timeout.
 */
package com.obbefen.pro3200.mvp.presenter;

import android.os.Message;

import com.iom.sdk.app.pro3200.Pro3200Command;
import com.iom.sdk.app.pro3200.Pro3200Response;
import com.iom.sdk.core.SingleNetManager;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.bean.GroupInfo;
import com.obbefen.pro3200.mvp.view.VibrationMeasurementView;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.EventBusUtil;
import com.obbefen.pro3200.utils.LogUtils;

import java.util.Collection;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VibrationMeasurementPresenter extends BasePresenter<VibrationMeasurementView> {

    private static final String TAG = "VibrationMeasurementPresenter";

    /**
     * Message codes read by handleMessage; every case there dismisses the progress dialog first.
     */
    private static final int MSG_GET_PARA_LIST_TIMEOUT = 1;

    private static final int MSG_TYPE_UPDATE_GROUPSINFO = 2;

    private static final int MSG_TYPE_OCCUR_ERRORS = 3;

    private static final int MSG_GET_PARA_LIST_DISCONNECT = 4;

    /**
     * Timeout in milliseconds: 5 * 1000 = 5000.
     */
    private static final int GET_PARA_LIST_TIMEOUT = 5 * 1000;

    @Override
    public void handleMessage(Message msg) {
        VibrationMeasurementView view = getView();
        if (view == null) return;

        switch (msg.what) {
            case MSG_TYPE_UPDATE_GROUPSINFO:
                view.dismissProgressDialog();
                // obj is the values() view of the key-2 map; a null obj yields an empty group list
                // plus an error toast.
                if (msg.obj != null) {
                    view.updateGroups((Collection<GroupInfo>) msg.obj);
                } else {
                    view.updateGroups(null);
                    view.toast(CommonUtils.getString(R.string.get_para_list_error));
                }
                break;
            case MSG_TYPE_OCCUR_ERRORS:
                view.dismissProgressDialog();
                view.toast(CommonUtils.getString(R.string.get_para_list_error));
                break;
            case MSG_GET_PARA_LIST_TIMEOUT:
                view.dismissProgressDialog();
                view.toast(CommonUtils.getString(R.string.date_timeout));
                break;
            // Reached for failed or empty replies: the list is cleared without a toast.
            case MSG_GET_PARA_LIST_DISCONNECT:
                view.dismissProgressDialog();
                view.updateGroups(null);
                break;
        }
    }

    @Override
    public void onActivityCreate() {
        super.onActivityCreate();
        // Registered before the command is sent, so the reply cannot arrive unobserved.
        EventBusUtil.register(this);
        VibrationMeasurementView view = getView();
        if (view != null) {
            view.showProgressDialog();
            // The timeout is armed only when a view exists, though the query below is sent in
            // either case.
            mHandler.send_EmptyMessageDelay(MSG_GET_PARA_LIST_TIMEOUT, GET_PARA_LIST_TIMEOUT);
        }
        // Same query keys that onAcceptParaInfoListAck checks; only a reply with these keys is
        // handled.
        Pro3200Command.PPQueryParaListCMD CMD = new Pro3200Command.PPQueryParaListCMD("");
        CMD.para_type = 0;
        CMD.para_index = 0;
        CMD.statistics_type = -1;
        SingleNetManager.instance().sendCommand(CMD);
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
        // Removing the timeout keeps a late timeout message from reaching a destroyed view.
        mHandler.removeMessages(MSG_GET_PARA_LIST_TIMEOUT);
        VibrationMeasurementView view = getView();
        if (view != null) {
            view.dismissProgressDialog();
        }
    }

    /**
     * function:收到指令接口返回值
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onAcceptParaInfoListAck(Pro3200Response.PPQueryParaListACK response) {
        VibrationMeasurementView view = getView();
        // Called on an EventBus background thread; results reach the view only through mHandler.
        if (view == null) return;
        // A nonzero result, an empty map, or a missing or empty key 2 all end as
        // MSG_GET_PARA_LIST_DISCONNECT, which shows the no-groups note without a toast. Acks of
        // other queries (the group measurements') are ignored.
        if (response.mAllParaListInfo.para_type == 0 &&
                response.mAllParaListInfo.para_index == 0 &&
                response.mAllParaListInfo.statistics_type == -1) {
            // Only the reply to this query, failed or not, cancels the timeout.
            mHandler.removeMessages(MSG_GET_PARA_LIST_TIMEOUT);
            if (response.mAllParaListInfo.result == 0) {
                LogUtils.d(TAG, "receive all para type & index info");
                // Groups come back keyed by kind, and only kind 2 is shown on this screen.
                HashMap<Integer, HashMap<Integer, GroupInfo>> GroupsInfoHashMap = CommonUtils.formatParasByGroup(response.mAllParaListInfo, false);
                if (GroupsInfoHashMap == null || GroupsInfoHashMap.size() == 0) {
                    Message msg = new Message();
                    msg.what = MSG_GET_PARA_LIST_DISCONNECT;
                    mHandler.sendMessage(msg);
                } else {
                    if (GroupsInfoHashMap.containsKey(2)) {
                        HashMap<Integer, GroupInfo> mGroupsInfo = GroupsInfoHashMap.get(2);
                        if(mGroupsInfo != null&& mGroupsInfo.size() > 0){
                            Message msg = new Message();
                            msg.what = MSG_TYPE_UPDATE_GROUPSINFO;
                            // values() is a live view of the inner map, not a copy.
                            msg.obj = mGroupsInfo.values();
                            mHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = MSG_GET_PARA_LIST_DISCONNECT;
                            mHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = MSG_GET_PARA_LIST_DISCONNECT;
                        mHandler.sendMessage(msg);
                    }
                }

            } else {
                Message msg = new Message();
                msg.what = MSG_GET_PARA_LIST_DISCONNECT;
                mHandler.sendMessage(msg);
            }
        }
    }
}
