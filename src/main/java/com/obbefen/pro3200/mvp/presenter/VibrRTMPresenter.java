/*
 * Polls the device every three seconds for its full parameter list while the screen is in the
 * foreground, and shows the hot and calculated groups from each reply. Resume registers for
 * EventBus events and starts the timer task, and pause undoes both, so replies only arrive between
 * the two. Each reply is filtered by its query keys, trimmed to two hot groups, and re-posted
 * group by group on the EventBus. It is then handed through the handler to handleMessage, which
 * stores the map and updates the view. onActivityCreate must run first, since it builds the
 * command and fetches the manager that the timer needs.
 */
package com.obbefen.pro3200.mvp.presenter;

import android.os.Message;

import com.iom.sdk.app.pro3200.Pro3200Command;
import com.iom.sdk.app.pro3200.Pro3200Response;
import com.iom.sdk.core.SingleNetManager;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.bean.DeviceInfo;
import com.obbefen.pro3200.bean.GroupInfo;
import com.obbefen.pro3200.bean.GroupItemInfo;
import com.obbefen.pro3200.mvp.view.VibrRTMView;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.EventBusUtil;
import com.obbefen.pro3200.utils.MyHandler;
import com.obbefen.pro3200.utils.TimerUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VibrRTMPresenter extends BasePresenter<VibrRTMView> {

    private static final String TAG = "VibrRTMPresenter";

    private static final int MSG_TYPE_UPDATE_GROUPSINFO = 1;
    /**
     * Last group map received, keyed by group kind: 2 holds the hot groups and 1 the calculated
     * ones. It is passed on unchanged when another screen is opened.
     */
    private HashMap<Integer, HashMap<Integer, GroupInfo>> mTypesArrayMap = null;
    /**
     * Query with para_type 0, para_index 0 and statistics_type -1; onAcceptParaInfoListAck ignores
     * replies carrying other keys.
     */
    private Pro3200Command.PPQueryParaListCMD mCMD = null;
    private SingleNetManager mObbefenPPManager = null;
    /**
     * Non-null only while polling, so it also marks that the screen is active.
     */
    private TimerTask mTimerTask = null;

    /**
     * Read from the launching intent; the value 1 selects a different hand-off in
     * startModesRTMActivity.
     */
    private int mDeviceType = 1;
    private DeviceInfo mDeviceInfo = null;

    @Override
    public void handleMessage(Message msg) {
        VibrRTMView view = getView();
        if (view == null) return;

        switch (msg.what) {
            case MSG_TYPE_UPDATE_GROUPSINFO:
                // Replies still queued after pause are dropped, because stopTimerTask has cleared
                // the task by then.
                if(mTimerTask == null || mCMD == null) return;
                // arg1 carries the reply's result code; 0 means success, and any other value is
                // shown as a protocol error.
                if (msg.arg1 == 0) {
                    if (msg.obj != null) {
                        // The map was already trimmed in onAcceptParaInfoListAck, so at most two
                        // hot groups reach the list.
                        mTypesArrayMap = (HashMap<Integer, HashMap<Integer, GroupInfo>>) msg.obj;
                        HashMap<Integer, GroupInfo> mHotsGroupsInfo = mTypesArrayMap.get(2);
                        HashMap<Integer, GroupInfo> mCalcGroupsInfo = mTypesArrayMap.get(1);

                        ArrayList<GroupInfo> mGroupsInfo = new ArrayList<>();
                        if(mHotsGroupsInfo != null && mHotsGroupsInfo.size() > 0) {
                            mGroupsInfo.addAll(mHotsGroupsInfo.values());
                            // Only the hot groups are sorted; calculated groups are appended after
                            // them in map order, so hot groups always come first.
                            Collections.sort(mGroupsInfo);
                        }
                        if(mCalcGroupsInfo != null && mCalcGroupsInfo.size() > 0) {
                            mGroupsInfo.addAll(mCalcGroupsInfo.values());
                        }
                        if(mGroupsInfo.size() > 0) {
                            view.updateDatas(mGroupsInfo,mDeviceType,mDeviceInfo);
                        } else {
                            view.showErrorView(CommonUtils.getString(R.string.empty_view_no_data_hint));
                        }
                    } else {
                        view.showErrorView(CommonUtils.getString(R.string.empty_view_no_data_hint));
                    }
                } else {
                    view.showErrorView(CommonUtils.getProtocolErrResult(msg.arg1));
                }
                break;
        }
    }

    public void startModesRTMActivity(GroupItemInfo groupItemInfo, int itemType, int position) {
        VibrRTMView view = getView();
        if (view == null) return;
        if(itemType == 1) {
            view.startRealTimeTempActivity(mTypesArrayMap, groupItemInfo, position, mDeviceInfo);
        } else {
            // For type 1 the device info is passed and the type is left null; otherwise it is the
            // reverse. For example, type 3 gives deviceType 3 and deviceInfo null.
            Integer deviceType = (mDeviceType == 1) ? null : Integer.valueOf(mDeviceType);
            DeviceInfo deviceInfo = (mDeviceType == 1) ? mDeviceInfo : null;
            view.startModesRTMActivity(mTypesArrayMap, groupItemInfo,deviceType,deviceInfo);
        }
    }

    @Override
    public void onActivityCreate() {
        super.onActivityCreate();
        VibrRTMView view = getView();
        if (view == null) return;
        mDeviceType = getExtraInt("KEY_DEVICE_TYPE");
        mDeviceInfo = (DeviceInfo) getExtraSerializable("KEY_DEVICE_INFO");
        view.showLoadingView(CommonUtils.getString(R.string.empty_view_loading_hint));
        // The command is built once and reused by every timer tick.
        mCMD = new Pro3200Command.PPQueryParaListCMD("");
        mCMD.para_type = 0;
        mCMD.para_index = 0;
        mCMD.statistics_type = -1;
        mObbefenPPManager = SingleNetManager.instance();
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        VibrRTMView view = getView();
        if (view == null) return;
        // Registering before the timer starts means replies to the first tick, which runs at delay
        // 0, reach this subscriber.
        EventBusUtil.register(this);
        startTimerTask();
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        EventBusUtil.unregister(this);
        VibrRTMView view = getView();
        if (view == null) return;
        stopTimerTask();
    }

    private void startTimerTask() {
        // Guards against double scheduling on repeated resumes and against running before
        // onActivityCreate has built the command.
        if (mTimerTask != null || mObbefenPPManager == null || mCMD == null) return;
        mTimerTask = new TimerUtils.ProTimerTask(mObbefenPPManager, mCMD);
        // First run is immediate, then the task repeats every 3000 ms.
        TimerUtils.scheduleAtFixedRate(mTimerTask, 0L, 3000L);
    }

    private void stopTimerTask() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            // purge drops the cancelled task from the timer's queue; clearing the field lets the
            // next resume schedule a fresh one.
            TimerUtils.purge();
            mTimerTask = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onAcceptParaInfoListAck(Pro3200Response.PPQueryParaListACK response) {
        VibrRTMView view = getView();
        MyHandler handler = getHandler();
        // Runs on an EventBus background thread, so the view is only touched later, through the
        // handler.
        if (view == null || handler == null) return;

        Pro3200Response.AllParaListInfo paraList = response.mAllParaListInfo;
        if (paraList != null) {
            if (paraList.para_type == 0 &&
                    paraList.para_index == 0 &&
                    paraList.statistics_type == -1) {
                HashMap<Integer, HashMap<Integer, GroupInfo>> GroupsInfoHashMap = CommonUtils.formatParasByGroupNew(paraList, true, true);
                if (GroupsInfoHashMap == null || GroupsInfoHashMap.size() == 0) {
                } else {
                    if (GroupsInfoHashMap.containsKey(2)) {
                        HashMap<Integer, GroupInfo> HotList = GroupsInfoHashMap.get(2);
                        if (HotList != null && HotList.size() > 0) {
                            List<Integer> groupIdList = new ArrayList<>(HotList.keySet());
                            Collections.sort(groupIdList);
                            // keep only the first two groups
                            if(groupIdList.size() > 2) {
                                // subList(2, size) holds every id past the second. For example,
                                // ids {7, 3, 5} sort to [3, 5, 7] and only 7 is removed from
                                // HotList, which is the same map later sent to the view.
                                List<Integer> groupIdDelList = groupIdList.subList(2,groupIdList.size());
                                for(Integer group:groupIdDelList) {
                                    HotList.remove(group);
                                }
                            }
                            Collection<GroupInfo> groupInfoList = HotList.values();
                            for (GroupInfo info : groupInfoList) {
                                // Each remaining group is re-posted on its own for other
                                // subscribers.
                                EventBusUtil.post(info);
                            }
                        }
                        // Calculated groups are forwarded only when key 2 is also present in the
                        // map.
                        HashMap<Integer, GroupInfo> CalcList = GroupsInfoHashMap.get(1);
                        if (CalcList != null && CalcList.size() > 0) {
                            Collection<GroupInfo> groupInfoList = CalcList.values();
                            for (GroupInfo info : groupInfoList) {
                                EventBusUtil.post(info);
                            }
                        }
                    }
                }
                // Sent even when the map is null or empty; handleMessage then shows the no-data
                // hint unless the result code is nonzero.
                Message msg = handler.obtainMessage();
                msg.what = MSG_TYPE_UPDATE_GROUPSINFO;
                msg.obj = GroupsInfoHashMap;
                msg.arg1 = response.mAllParaListInfo.result;
                msg.sendToTarget();
            }
        }
    }
}
