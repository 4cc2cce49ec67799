/*
 * Shows the parameter groups stored under type key 1, taken either from a map passed in the
 * activity extras or from polling the device. On create, a map found in the extras is shown at
 * once. Otherwise a query command (para_type 1, para_index 0, statistics_type -1) and the network
 * manager are prepared, and onActivityResume starts a timer that sends the query every 3000 ms.
 * Matching acknowledgements arrive on an EventBus background thread and are posted to the handler.
 * On the first success the handler clears the command, stops polling and shows the groups; pause
 * stops the timer and resume restarts it only while the command is still set.
 */
package com.obbefen.pro3200.mvp.presenter;

import android.os.Message;

import com.iom.sdk.app.pro3200.Pro3200Command;
import com.iom.sdk.app.pro3200.Pro3200Response;
import com.iom.sdk.core.SingleNetManager;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.bean.GroupInfo;
import com.obbefen.pro3200.bean.GroupItemInfo;
import com.obbefen.pro3200.mvp.view.RealTimeTempRTMView;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.EventBusUtil;
import com.obbefen.pro3200.utils.MyHandler;
import com.obbefen.pro3200.utils.TimerUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RealTimeTempRTMPresenter extends BasePresenter<RealTimeTempRTMView> {

    private static final String TAG = "RealTimeTempRTMPresenter";

    private static final int MSG_TYPE_UPDATE_GROUPSINFO = 1;

    /**
     * Group item from the extras; its group ID decides which entry, if any, the view shows as
     * selected.
     */
    private GroupItemInfo mSelectedGroupItemInfo = null;

    /**
     * The outer key is the parameter type and the inner key is the group ID; updateDatas is only
     * ever called with type 1.
     */
    private HashMap<Integer, HashMap<Integer, GroupInfo>> mTypesArrayMap = null;

    /**
     * Non-null only while the device still has to be polled; it is cleared after the first
     * successful reply, so later resumes do not restart polling.
     */
    private Pro3200Command.PPQueryParaListCMD mCMD = null;

    private SingleNetManager mObbefenPPManager = null;

    /**
     * Non-null only while polling is scheduled; handleMessage uses this to drop replies that
     * arrive after pause or after success.
     */
    private TimerTask mTimerTask = null;

    /**
     * Temperature type from the extras, 1 by default, passed unchanged to the view.
     */
    private int mTempType = 1;

    @Override
    public void handleMessage(Message msg) {
        RealTimeTempRTMView view = getView();
        // Results count only while polling is active, so a reply that lands after onActivityPause
        // or after an earlier success is ignored.
        if(view != null && msg.what == MSG_TYPE_UPDATE_GROUPSINFO && mTimerTask != null
                && mCMD != null) {
            if(msg.arg1 == 0) {//OK
                // The manager and command are cleared before the timer stops, so startTimerTask's
                // guard refuses to schedule polling again on a later resume.
                mObbefenPPManager = null;
                mCMD = null;
                stopTimerTask();
                if(msg.obj != null) {
                    mTypesArrayMap = (HashMap<Integer, HashMap<Integer, GroupInfo>>) msg.obj;
                    updateDatas(view, 1);
                } else {
                    view.showErrorView(CommonUtils.getString(R.string.empty_view_no_data_hint));
                }
            } else {//fail
                // A failed reply leaves the timer running, so the next poll retries within 3 s and
                // a later success replaces this error view.
                view.showErrorView(CommonUtils.getProtocolErrResult(msg.arg1));
            }
        }
    }

    @Override
    public void onActivityCreate() {
        super.onActivityCreate();
        EventBusUtil.register(this);
        RealTimeTempRTMView view = getView();
        if (view != null) {
            // The extras are read before the data is shown, because updateDatas uses the selected
            // item and the temperature type.
            mTempType = getExtraInt("Key_SelectedTempType", 1);
            mSelectedGroupItemInfo = (GroupItemInfo) getExtraSerializable("Key_SelectedGroupItem");
            view.showLoadingView(CommonUtils.getString(R.string.empty_view_loading_hint));
            // When the caller already supplies the map, no command is built, so mCMD stays null
            // and no polling ever starts.
            mTypesArrayMap = (HashMap<Integer, HashMap<Integer, GroupInfo>>) getExtraSerializable("Key_GroupInfos");
            if(mTypesArrayMap != null) {
                updateDatas(view, 1);
            } else {
                // These three fields must match the filter in onAcceptParaInfoListAck, or the
                // replies to this query are never forwarded.
                mCMD = new Pro3200Command.PPQueryParaListCMD("");
                mCMD.para_type = 1;
                mCMD.para_index = 0;
                mCMD.statistics_type = -1;
                mObbefenPPManager = SingleNetManager.instance();
            }
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        RealTimeTempRTMView view = getView();
        if (view != null) {
            // Polling starts only while a query is still pending; once data has loaded, a resume
            // does nothing.
            if (mCMD != null) {
                startTimerTask();
            }
        }
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        RealTimeTempRTMView view = getView();
        if (view != null) {
            stopTimerTask();
        }
    }

    @Override
    public void onActivityDestory() {
        EventBusUtil.unregister(this);
        super.onActivityDestory();
    }

    /**
     * Precondition: mTypesArrayMap is non-null, which both callers check. A missing or empty inner
     * map shows the no-data view.
     */
    private void updateDatas(RealTimeTempRTMView view, int type) {
        HashMap<Integer, GroupInfo> map = mTypesArrayMap.get(type);
        if (map != null && map.size() > 0) {
            ArrayList<GroupInfo> datas = new ArrayList<GroupInfo>(map.values());
            // The list is sorted by GroupInfo's natural order first, so the selected index refers
            // to the same sorted order the view shows.
            Collections.sort(datas);
            int selectedItem = -1;
            if (mSelectedGroupItemInfo != null) {
                // The selection is found by group ID and then located in the sorted list; for a
                // sorted list [A, B, C] with a selection matching B, the index is 1 and the
                // selecting overload is used, while no match keeps -1 and the plain overload.
                GroupInfo groupInfo = map.get(mSelectedGroupItemInfo.getGroupID());
                if (groupInfo != null) {
                    selectedItem = datas.indexOf(groupInfo);
                }
            }

            if(selectedItem != -1) {
                view.updateDatas(datas, selectedItem, mSelectedGroupItemInfo, mTempType);
            } else {
                view.updateDatas(datas, mTempType);
            }
        } else {
            view.showErrorView(CommonUtils.getString(R.string.empty_view_no_data_hint));
        }
    }

    private void startTimerTask() {
        // The null check on mTimerTask stops a second resume from scheduling a second task; a zero
        // delay sends the first query at once, then every 3000 ms.
        if(mTimerTask == null && mObbefenPPManager != null && mCMD != null) {
            mTimerTask = new TimerUtils.ProTimerTask(mObbefenPPManager, mCMD);
            TimerUtils.scheduleAtFixedRate(mTimerTask, 0, 3000);
        }
    }

    private void stopTimerTask() {
        if(mTimerTask != null) {
            // After cancel, purge removes the cancelled task from the timer queue, and nulling the
            // field lets the next resume build a fresh task.
            mTimerTask.cancel();
            TimerUtils.purge();
            mTimerTask = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onAcceptParaInfoListAck(Pro3200Response.PPQueryParaListACK event) {
        // This runs on an EventBus background thread, so the result goes to the view through the
        // handler. Only replies matching the query's three fields are forwarded, with the result
        // code in arg1 even when it signals failure.
        RealTimeTempRTMView view = getView();
        MyHandler handler = getHandler();
        if (view != null && handler != null) {
            Pro3200Response.AllParaListInfo allParaInfo = event.mAllParaListInfo;
            if(allParaInfo != null) {
                if(allParaInfo.para_type == 1
                        && allParaInfo.para_index == 0
                        && allParaInfo.statistics_type == -1) {
                    HashMap<Integer, HashMap<Integer, GroupInfo>> typesArrayMap = CommonUtils.formatParasByGroupNew(allParaInfo, true, true);
                    if (typesArrayMap == null || typesArrayMap.size() == 0 || !typesArrayMap.containsKey(1)) {
                    }
                    Message msg = handler.obtainMessage();
                    msg.what = MSG_TYPE_UPDATE_GROUPSINFO;
                    msg.obj = typesArrayMap;
                    msg.arg1 = allParaInfo.result;
                    msg.sendToTarget();
                }
            }
        }
    }
}
