/*
 * Shows the sensor parameter groups of one para type and switches the type when a mode button is
 * checked. The grouped data either comes as an extra at creation or, when absent, is fetched from
 * the device. In that case onActivityCreate builds a query, startTimerTask sends it every 3
 * seconds while the screen is resumed, and the EventBus reply is passed from a background thread
 * to handleMessage through the handler. The first reply with a zero result is stored, the command
 * and manager are cleared and the timer is stopped, so polling ends after one good answer.
 * mTypesArrayMap is the state that updateDatas reads on every mode switch.
 */
package com.obbefen.pro3200.mvp.presenter;

import android.os.Message;

import androidx.annotation.IdRes;

import com.iom.sdk.app.pro3200.Pro3200Command;
import com.iom.sdk.app.pro3200.Pro3200Response;
import com.iom.sdk.core.SingleNetManager;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.bean.DeviceInfo;
import com.obbefen.pro3200.bean.GroupInfo;
import com.obbefen.pro3200.bean.GroupItemInfo;
import com.obbefen.pro3200.event.NotifyRefreshEvent;
import com.obbefen.pro3200.mvp.view.VibrModesRTMView;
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

public class VibrModesRTMPresenter extends BasePresenter<VibrModesRTMView> {
    private static final String TAG = "VibrModesRTMPresenter";
    private static final int MSG_TYPE_UPDATE_GROUPSINFO = 1;

    private GroupItemInfo mSelectedGroupItemInfo = null;
    /**
     * Outer key is the para type (2, 27, 28, 30, 36 and 37 are looked up) and inner key is the
     * group id; null until the extra or a device reply fills it, and onModeChanged does nothing
     * while it is null.
     */
    private HashMap<Integer, HashMap<Integer, GroupInfo>> mTypesArrayMap = null;

    /**
     * Non-null only while the data still has to be fetched; handleMessage and onActivityResume
     * test it to decide whether polling is still wanted.
     */
    private Pro3200Command.PPQueryParaListCMD mCMD = null; //用于实时刷新
    private SingleNetManager mObbefenPPManager = null;
    /**
     * Non-null exactly while a poll is scheduled; startTimerTask uses it to avoid scheduling
     * twice.
     */
    private TimerTask mTimerTask = null;

    private DeviceInfo mDeviceInfo = null;

    public VibrModesRTMPresenter() {
    }

    @Override
    public void handleMessage(Message msg) {
        VibrModesRTMView view = getView();
        if (view == null) {
            return;
        }
        switch (msg.what) {
            case MSG_TYPE_UPDATE_GROUPSINFO:
                // Replies that land after polling stopped, through a pause or an earlier good
                // answer, are discarded here.
                if (mTimerTask == null || mCMD == null) {
                    return;
                }
                // A nonzero device result only shows the error; the timer keeps running, so the
                // next tick retries the query.
                if (msg.arg1 != 0) {
                    view.showErrorView(CommonUtils.getProtocolErrResult(msg.arg1));
                } else {
                    // Clearing the command before stopping the timer also keeps onActivityResume
                    // from restarting the poll later.
                    mObbefenPPManager = null;
                    mCMD = null;

                    stopTimerTask();

                    if (msg.obj == null) {
                        view.showErrorView(CommonUtils.getString(R.string.empty_view_no_data_hint));
                    } else {
                        this.mTypesArrayMap = (HashMap<Integer, HashMap<Integer, GroupInfo>>) msg.obj;
                        // Freshly fetched data always opens on para type 2, whatever mode button
                        // was checked before.
                        updateDatas(view, 2);
                    }
                }
                break;
        }
    }

    /**
     * The item is only stored; it takes effect on the next updateDatas call, where it selects the
     * preselected position.
     */
    public void updateCurrentSelectedGroupItem(GroupItemInfo info) {
        VibrModesRTMView view = getView();
        if (view == null) {
            return;
        }

        this.mSelectedGroupItemInfo = info;
    }

    /**
     * Each mode button maps to one para type key of mTypesArrayMap; a checked id not listed leaves
     * the screen unchanged.
     */
    public void onModeChanged(@IdRes int checkedId) {
        VibrModesRTMView view = getView();
        if (view == null || mTypesArrayMap == null) {
            return;
        }
        switch (checkedId) {
            case R.id.layout_top_modes_menu_rms_btn:
                updateDatas(view, 2);
                break;
            case R.id.layout_top_modes_menu_spedfft_btn:
                updateDatas(view, 28);
                break;
            case R.id.layout_top_modes_menu_accelefft_btn:
                updateDatas(view, 30);
                break;
            case R.id.layout_top_modes_menu_accele_rms_btn:
                updateDatas(view, 36);
                break;
            case R.id.layout_top_modes_menu_displacement_btn:
                updateDatas(view, 37);
                break;
            case R.id.layout_top_modes_menu_kurtosis_btn:
                updateDatas(view, 27);
                break;
        }
    }

    public void postRefreshEvent() {
        VibrModesRTMView view = getView();
        if (view == null) {
            return;
        }

        EventBusUtil.post(new NotifyRefreshEvent());
    }

    @Override
    public void onActivityCreate() {
        super.onActivityCreate();

        //事件监听
        EventBusUtil.register(this);

        VibrModesRTMView view = getView();
        if (view == null) {
            return;
        }

        this.mDeviceInfo = (DeviceInfo) getExtraSerializable("KEY_DEVICE_INFO");
        this.mSelectedGroupItemInfo = (GroupItemInfo) getExtraSerializable("Key_SelectedGroupItem");

        view.showLoadingView(CommonUtils.getString(R.string.empty_view_loading_hint));
        // When the caller passed the grouped data it is shown at once and no command is built, so
        // onActivityResume never starts polling; otherwise the loading view stays until the first
        // reply.
        this.mTypesArrayMap = (HashMap<Integer, HashMap<Integer, GroupInfo>>) getExtraSerializable("Key_GroupInfos");
        if (mTypesArrayMap != null) {
            updateDatas(view, 2);
        } else {
            view.updateTitleRightBtnToHomeBtn();
            view.updateTitlesName(CommonUtils.getString(R.string.vibrtion_real_time_chart_speedrms_title));

            // onAcceptParaInfoListAck accepts only replies with these same three values, so a
            // change here needs the same change in that filter.
            mCMD = new Pro3200Command.PPQueryParaListCMD("");
            mCMD.para_type = 2;
            mCMD.para_index = (byte) 0;
            mCMD.statistics_type = (byte) 255;

            mObbefenPPManager = SingleNetManager.instance();
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        VibrModesRTMView view = getView();
        if (view == null) {
            return;
        }
        // Polling resumes only while data is still missing.
        if (mCMD != null) {
            startTimerTask();
        }
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        VibrModesRTMView view = getView();
        if (view == null) {
            return;
        }
        // Pause always stops the timer but keeps mCMD, so the next resume restarts polling.
        stopTimerTask();
    }

    @Override
    public void onActivityDestory() {
        //事件监听
        EventBusUtil.unregister(this);

        super.onActivityDestory();
    }

    /**
     * Requires mTypesArrayMap to be non-null. The groups of one type are sorted by GroupInfo's
     * natural order, and the saved group is preselected if this type contains its id. Example:
     * selected group id 5 sits at sorted index 2 of type 28, so the four-argument updateDatas gets
     * position 2; if type 28 has no id 5, the two-argument overload is used. A missing or empty
     * type shows the no-data view, but the title below is still set.
     */
    @SuppressWarnings("unchecked")
    private void updateDatas(VibrModesRTMView view, int paraType) {
        HashMap<Integer, GroupInfo> typerArray = mTypesArrayMap.get(paraType);
        if (typerArray != null && typerArray.size() > 0) {
            ArrayList<GroupInfo> groupInfos = new ArrayList<GroupInfo>(typerArray.values());
            Collections.sort(groupInfos);

            GroupInfo groupInfo;
            int position = -1;
            if (mSelectedGroupItemInfo != null) {
                groupInfo = typerArray.get(mSelectedGroupItemInfo.getGroupID());
                if (groupInfo != null) {
                    position = groupInfos.indexOf(groupInfo);
                }
            }

            if (position != -1) {
                view.updateDatas(groupInfos, position, mSelectedGroupItemInfo, mDeviceInfo);
            } else {
                view.updateDatas(groupInfos, mDeviceInfo);
            }
        } else {
            view.showErrorView(CommonUtils.getString(R.string.empty_view_no_data_hint));
        }

        // Types 28 and 30 get the refresh button; every other type gets the home button, and an
        // unknown type falls back to the type 2 title.
        switch (paraType) {
            case 2:
                view.updateTitleRightBtnToHomeBtn();
                view.updateTitlesName(CommonUtils.getString(R.string.vibrtion_real_time_chart_speedrms_title));
                break;
            case 28:
                view.updateTitleRightBtnToRefreshBtn();
                view.updateTitlesName(CommonUtils.getString(R.string.vibrtion_real_time_chart_speedfft_title));
                break;
            case 30:
                view.updateTitleRightBtnToRefreshBtn();
                view.updateTitlesName(CommonUtils.getString(R.string.vibrtion_real_time_chart_accelefft_title));
                break;
            case 27:
                view.updateTitleRightBtnToHomeBtn();
                view.updateTitlesName(CommonUtils.getString(R.string.vibrtion_real_time_chart_kurtosis_title));
                break;
            case 36:
                view.updateTitleRightBtnToHomeBtn();
                view.updateTitlesName(CommonUtils.getString(R.string.vibrtion_real_time_chart_accelerms_title));
                break;
            case 37:
                view.updateTitleRightBtnToHomeBtn();
                view.updateTitlesName(CommonUtils.getString(R.string.vibrtion_real_time_chart_displacement_title));
                break;
            default:
                view.updateTitleRightBtnToHomeBtn();
                view.updateTitlesName(CommonUtils.getString(R.string.vibrtion_real_time_chart_speedrms_title));
                break;
        }
    }

    /**
     * The query is sent at once (delay 0) and then every 3000 ms; both manager and command must be
     * set, so after a good reply this cannot start again.
     */
    private void startTimerTask() {
        if (mTimerTask != null) {
            return;
        }
        //开启定时器，获取公共信息
        if (mObbefenPPManager != null && mCMD != null) {
            mTimerTask = new TimerUtils.ProTimerTask(mObbefenPPManager, mCMD);
            TimerUtils.scheduleAtFixedRate(mTimerTask, 0, 3000);
        }
    }

    /**
     * purge drops cancelled tasks from the timer queue; nulling the field lets startTimerTask
     * schedule again.
     */
    private void stopTimerTask() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            TimerUtils.purge();
            mTimerTask = null;
        }
    }

    /**
     * Runs on an EventBus background thread, so it only filters and forwards; the view is touched
     * only in handleMessage through the handler.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onAcceptParaInfoListAck(Pro3200Response.PPQueryParaListACK event) {
        VibrModesRTMView view = getView();
        MyHandler handler = getHandler();
        if (view == null || handler == null) {
            return;
        }

        Pro3200Response.AllParaListInfo info = event.mAllParaListInfo;
        if (info == null) {
            return;
        }

        // Only the reply to this presenter's own query is taken; the FFT replies polled by
        // VibrRTMItemPresenter arrive as the same event type and are dropped here.
        if (info.para_type != 2
                || info.para_index != (byte) 0 || info.statistics_type != (byte) 255) {
            return;
        }

        // The parsed map may be null or empty and is sent as is; handleMessage treats null as no
        // data, and an empty map makes updateDatas show the no-data view.
        HashMap<Integer, HashMap<Integer, GroupInfo>> typesArrayInfos = CommonUtils.formatParasByGroupNew(info, true, true);
        if (typesArrayInfos == null || typesArrayInfos.size() == 0) {
        } else {
            HashMap<Integer, GroupInfo> mapGroupInfo = typesArrayInfos.get(2);
            if (mapGroupInfo == null) {

            } else {

            }
        }

        Message msg = handler.obtainMessage();
        msg.what = MSG_TYPE_UPDATE_GROUPSINFO;
        msg.obj = typesArrayInfos;
        // The device result code travels in arg1 and is checked before obj in handleMessage.
        msg.arg1 = info.result;
        msg.sendToTarget();
    }
}
