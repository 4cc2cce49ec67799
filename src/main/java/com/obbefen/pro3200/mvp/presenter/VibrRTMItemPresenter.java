/*
 * Drives one fragment page that shows a single parameter group, either temperature (para type 1)
 * or vibration (para type 2), split into up to three axis items. Each GroupInfo event equal to the
 * page's group refreshes the values. For vibration on device type 1, the axis type 2 item can
 * start an FFT query polled every 15 seconds. Its EventBus replies arrive on a background thread,
 * are reduced to an excessive-energy value and handed to handleMessage, which stops the poll and
 * opens interactive selection when that value is under 0.25. mCMD and mTimerTask are changed under
 * the presenter's lock by openInteractiveSelectionDetecion and closeInteractiveSelectionDetecion,
 * and pausing unregisters events and stops any poll.
 */
package com.obbefen.pro3200.mvp.presenter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.iom.sdk.app.pro3200.Pro3200Command;
import com.iom.sdk.app.pro3200.Pro3200Response;
import com.iom.sdk.core.SingleNetManager;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.bean.DeviceInfo;
import com.obbefen.pro3200.bean.GroupInfo;
import com.obbefen.pro3200.bean.GroupItemInfo;
import com.obbefen.pro3200.mvp.view.VibrRTMItemView;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.EventBusUtil;
import com.obbefen.pro3200.utils.LogUtils;
import com.obbefen.pro3200.utils.MyHandler;
import com.obbefen.pro3200.utils.TimerUtils;
import com.obbefen.pro3200.utils.UnitSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VibrRTMItemPresenter extends BaseFGPresenter<VibrRTMItemView> {
    private static final String TAG = "VibrRTMItemPresenter";
    private static final int MSG_TYPE_RESULT = 0;

    /**
     * The group shown by this page; onAcceptGroupInfoEvent ignores any event whose group is not
     * equal to it.
     */
    private GroupInfo mGroupInfo = null;

    // 用于显示温度单位
    private int mCurrentTempType = 1;
    /**
     * Read from the arguments; 1 is treated as a motor, which selects the motor background and
     * enables FFT detection.
     */
    private int mDeviceType = 1;

    private DeviceInfo mDeviceInfo = null;

    /**
     * Set and cleared together with mCMD; both are non-null only while a detection poll runs.
     */
    private TimerUtils.ProTimerTask mTimerTask = null;
    private Pro3200Command.PPQueryParaListCMD mCMD = null;

    public VibrRTMItemPresenter() {
    }

    /**
     * Stores the unit choice, then redraws by replaying the current group through
     * onAcceptGroupInfoEvent; the stored value is passed on in performAxisClickEvent.
     */
    public void toggleTempType(int mCurrentTempType) {
        VibrRTMItemView view = getView();
        if (view == null) {
            return;
        }

        this.mCurrentTempType = mCurrentTempType;

        onAcceptGroupInfoEvent(mGroupInfo);
    }

    public void performAxisClickEvent(GroupItemInfo info) {
        VibrRTMItemView view = getView();
        if (view == null || info == null) {
            return;
        }

        view.performAxisClickEvent(info, info.getParaType(), mCurrentTempType);
    }

    @Override
    public void onFragmentCreateView() {
        super.onFragmentCreateView();

        VibrRTMItemView view = getView();
        if (view == null) {
            return;
        }

        // Key_GroupInfo must be present, since its para type is read without a null check; para
        // types other than 1 and 2 call neither init method.
        this.mDeviceType = getArgumentInt("KEY_DEVICE_TYPE");
        this.mDeviceInfo = (DeviceInfo) getArgumentSerializable("KEY_DEVICE_INFO");

        this.mGroupInfo = (GroupInfo) getArgumentSerializable("Key_GroupInfo");
        switch (mGroupInfo.getParaType()) {
            case 1: {
                view.initViewForTemp();
            }
            break;
            case 2: {
                view.initViewForVibr();
            }
            break;
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        VibrRTMItemView view = getView();
        if (view == null) {
            return;
        }

        // Events are received only between resume and pause, so only a resumed page reacts to
        // group events.
        EventBusUtil.register(this);

        switchVibrRTMActivityBg(view);
        onAcceptGroupInfoEvent(mGroupInfo);
    }

    /**
     * A motor shows its image for both types but axis pictures only for vibration; any other
     * device shows the temperature or vb200 image and hides the axis pictures.
     */
    private void switchVibrRTMActivityBg(VibrRTMItemView view) {
        boolean isMotor = (mDeviceType == 1);
        switch (mGroupInfo.getParaType()) {
            case 1: {
                if (isMotor) {
                    view.setupVibrRTMActivityBackground(R.drawable.ic_motor);
                    view.switchXYZAxisPictureVisibility(View.INVISIBLE);
                } else {
                    view.setupVibrRTMActivityBackground(R.drawable.ic_temp);
                    view.switchXYZAxisPictureVisibility(View.INVISIBLE);
                }
            }
            break;
            case 2: {
                if (isMotor) {
                    view.setupVibrRTMActivityBackground(R.drawable.ic_motor);
                    view.switchXYZAxisPictureVisibility(View.VISIBLE);
                } else {
                    view.setupVibrRTMActivityBackground(R.drawable.ic_vb200);
                    view.switchXYZAxisPictureVisibility(View.INVISIBLE);
                }
            }
            break;
        }
    }

    @Override
    public void onFragmentPause() {
        //事件监听
        EventBusUtil.unregister(this);

        closeInteractiveSelectionDetecion();
        super.onFragmentPause();
    }

    @Override
    public void handleMessage(Message msg) {
        VibrRTMItemView view = getView();
        if (view == null) {
            return;
        }
        switch (msg.what) {
            case MSG_TYPE_RESULT:
                // A reply that arrives after the poll was closed is dropped.
                if (mCMD == null) {
                    return;
                }

                Bundle bundle = msg.getData();
                if (bundle == null) {
                    return;
                }

                int para_type = bundle.getInt("Key_ParaType");
                int para_index = bundle.getInt("Key_ParaIndex");
                int statistics_type = bundle.getInt("Key_StaticType");

                // The triple from the background thread is checked again against the current
                // command, so a late reply to an earlier query, such as type 28 after switching to
                // 30, is ignored.
                if (mCMD.para_type != para_type || mCMD.para_index != para_index
                        || mCMD.statistics_type != statistics_type) {
                    return;
                }

                // The poll stops after the first matching reply, whatever its outcome.
                closeInteractiveSelectionDetecion();
                double vibrExcessiveEnergy = bundle.getDouble("Key_VibrExcessiveEnergy");
                LogUtils.i(TAG, "this turn get vibrExcessiveEnergy = " + vibrExcessiveEnergy);
                // Example: energy 0.1 opens interactive selection with the axis type 2 item; 0.3,
                // or the Double.MAX_VALUE left by a failed reply, is only logged. obj is null only
                // when energy stayed at MAX_VALUE, so the activity never gets a null item.
                if (vibrExcessiveEnergy >= 0.25) {
                    LogUtils.i(TAG, "no need to do interactive selection: group id : " + mGroupInfo.getGroupID());
                } else {
                    LogUtils.i(TAG, "need to do interactive selection: group id : " + mGroupInfo.getGroupID());
                    view.startInteractiveSelectionActivity((GroupItemInfo) msg.obj);
                }
                break;
        }
    }

    /**
     * Returns whether detection is wanted for the item. Example: value "9.5" with speed FFT
     * support polls para type 28 at this item's para index every 15 seconds; value "8" fails the
     * strict greater-than test and closes any running poll. Speed FFT is chosen over acceleration
     * FFT when both are supported.
     */
    private synchronized boolean openInteractiveSelectionDetecion(GroupItemInfo info) {
        //1.满足以下条件就开启交互选参检测
        // 1）当前项是振动Z轴
        // 2）当前值大于8
        // 3）当前轴支持速度FFT或者加速度FFT
        final boolean ZAxisAndSpeedOverEight = (info != null) && (CommonUtils.parseFloat(info.getValue()) > 8) &&
                (info.isSupportSpeedFFT() || info.isSupportAcceleFFT());

        if (!ZAxisAndSpeedOverEight) {
            closeInteractiveSelectionDetecion();
            return false;
        }

        // 已在查询对应的FFT类型时不重新开启
        boolean needRestart = true;
        // A running poll of an FFT type the item supports is kept, so repeated group events do not
        // reset the 15-second schedule; with both supported and type 30 running, type 30 stays.
        if (mTimerTask != null) {
            needRestart = !((info.isSupportSpeedFFT() && (mCMD.para_type == 28))
                    || (info.isSupportAcceleFFT() && (mCMD.para_type == 30)));
        }

        if (needRestart) {
            // Closing first nulls the old command, so replies to the old query fail the match in
            // onAcceptParaInfoListAck.
            closeInteractiveSelectionDetecion();

            SingleNetManager netManager = SingleNetManager.instance();
            mCMD = new Pro3200Command.PPQueryParaListCMD("");
            if (info.isSupportSpeedFFT()) {
                mCMD.para_type = 28;
            } else {
                mCMD.para_type = 30;
            }
            mCMD.para_index = info.getParaIndex();
            mCMD.statistics_type = 0;
            mTimerTask = new TimerUtils.ProTimerTask(netManager, mCMD);
            TimerUtils.scheduleAtFixedRate(mTimerTask, 0, 15 * 1000);

            LogUtils.i(TAG, "open vibr interactive selection : group id : " + mGroupInfo.getGroupID());
        }

        return true;
    }

    /**
     * Does nothing when no poll is scheduled, so callers may invoke it unconditionally.
     */
    private synchronized void closeInteractiveSelectionDetecion() {
        if (mTimerTask == null) {
            return;
        }
        LogUtils.i(TAG, "close vibr interactive selection : group id : " + mGroupInfo.getGroupID());
        mTimerTask.cancel();
        TimerUtils.purge();
        mCMD = null;
        mTimerTask = null;
    }

    /**
     * Runs on the main thread for posted GroupInfo events and is also called directly from
     * onFragmentResume and toggleTempType.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAcceptGroupInfoEvent(GroupInfo newGroupInfo) {
        VibrRTMItemView view = getView();
        if (view == null) {
            return;
        }

        if (!mGroupInfo.equals(newGroupInfo)) {
            return;
        }

        mGroupInfo = newGroupInfo;
        // Items fill the o, t and s slots by axis type 0, 1 and 2; a later item with the same axis
        // type overwrites the earlier one, and other axis types are ignored.
        ArrayList<GroupItemInfo> itemInfos = mGroupInfo.getParaIndex();
        String oValue = "";
        String tValue = "";
        String sValue = "";
        GroupItemInfo oItemInfo = null;
        GroupItemInfo tItemInfo = null;
        GroupItemInfo sItemInfo = null;

        boolean hasTAxis = false;
        boolean hasOAxis = false;
        boolean hasSAxis = false;

        if (itemInfos == null || itemInfos.size() == 0) {

        } else {
            for (GroupItemInfo itemInfo : itemInfos) {
                int axisType = itemInfo.getAxisType();
                if (axisType == 0) {
                    oValue = itemInfo.getValue();
                    oItemInfo = itemInfo;

                    hasOAxis = true;
                } else if (axisType == 1) {
                    tValue = itemInfo.getValue();
                    tItemInfo = itemInfo;

                    hasTAxis = true;
                } else if (axisType == 2) {
                    sValue = itemInfo.getValue();
                    sItemInfo = itemInfo;

                    hasSAxis = true;
                }
            }
        }

        boolean enableVibrInteractiveSelection = false;
        // Temperature shows one value in the t slot: the first of o, t and s whose value is not
        // "X" (case ignored), or nothing if all are "X". Example: o "X", t "X", s "40" moves s
        // into t. An absent o axis has an empty value, which is not "X", so t then takes the empty
        // o values and is hidden. o and s are always hidden afterwards.
        if (mGroupInfo.getParaType() == 1) {
            if (!"X".equalsIgnoreCase(oValue)) {
                hasTAxis = hasOAxis;
                tValue = oValue;
                tItemInfo = oItemInfo;
            } else {
                if (!"X".equalsIgnoreCase(tValue)) {

                } else {
                    if (!"X".equalsIgnoreCase(sValue)) {
                        hasTAxis = hasSAxis;
                        tValue = sValue;
                        tItemInfo = sItemInfo;
                    } else {
                        hasTAxis = false;
                        tValue = "";
                        tItemInfo = null;
                    }
                }
            }
            hasOAxis = false;
            hasSAxis = false;
        } else {
            // Detection runs only for device type 1 and uses the s item. The flag is true only
            // when isVibrationException returns 3 for the parsed s value, and any exception leaves
            // it false.
            if (mDeviceType == 1) {
                try {
                    openInteractiveSelectionDetecion(sItemInfo);

                    if (mDeviceInfo != null) {
                        float zAxisValue = CommonUtils.parseFloat(sValue);
                        enableVibrInteractiveSelection = CommonUtils.isVibrationException(mDeviceInfo, zAxisValue) == 3;
                    }
                } catch (Exception e) {
                }
            }
        }

        // Temperature converts only the t value and appends the default unit; vibration converts
        // all three values with convertToStringERMS.
        if (mGroupInfo.getParaType() == 1) {
            view.updateViewsForTemperature(oItemInfo, tItemInfo, sItemInfo,
                    oValue,
                    UnitSettings.convertToStringFTemp(tValue) + UnitSettings.getTempDefault(),
                    sValue,
                    hasOAxis, hasTAxis, hasSAxis,
                    enableVibrInteractiveSelection);
        } else {
            view.updateViewsForVibration(oItemInfo, tItemInfo, sItemInfo,
                    UnitSettings.convertToStringERMS(oValue),
                    UnitSettings.convertToStringERMS(tValue),
                    UnitSettings.convertToStringERMS(sValue),
                    hasOAxis, hasTAxis, hasSAxis,
                    enableVibrInteractiveSelection);
        }
    }

    /**
     * Runs on a background thread; only replies with statistics type 0 and para type 28 or 30
     * pass.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onAcceptParaInfoListAck(Pro3200Response.PPQueryParaListACK event) {
        VibrRTMItemView view = getView();
        MyHandler handler = getHandler();
        Pro3200Response.AllParaListInfo info = event.mAllParaListInfo;
        if (view == null || info == null || handler == null) {
            return;
        }

        if (info.statistics_type != 0
                || (info.para_type != 28
                && info.para_type != 30)) {
            return;
        }

        // The lock keeps the command from being swapped by open or close during this check.
        synchronized (this) {
            if (mCMD == null || mCMD.para_type != info.para_type
                    || mCMD.para_index != info.para_index) {
                LogUtils.d(TAG, "onAcceptParaInfoListAck is not correct data");
                return;
            }
        }

        GroupItemInfo sItemInfo = null;
        // MAX_VALUE stands for no result and falls into the no-selection branch of handleMessage.
        double vibrExcessiveEnergy = Double.MAX_VALUE;
        // Each failure breaks out to the message below, so handleMessage still receives the reply
        // and closes the poll.
        do {
            if (info.result != 0) {
                break;
            }

            HashMap<Integer, HashMap<Integer, GroupInfo>> typesArrayInfos = CommonUtils.formatParasByGroup(info, false);
            if (typesArrayInfos == null) {
                break;
            }

            HashMap<Integer, GroupInfo> mapGroupInfo = typesArrayInfos.get(info.para_type);
            if (mapGroupInfo == null) {
                break;
            }

            // Para indexes come in runs of three per group: indexes 1, 2 and 3 give group key 0,
            // and 4 gives 1.
            int paraIndex = ((int) info.para_index - 1) / 3;
            GroupInfo groupInfo = mapGroupInfo.get(paraIndex);
            if (groupInfo == null) {
                break;
            }

            List<GroupItemInfo> groupItemInfos = groupInfo.getParaIndex();
            if (groupItemInfos == null || groupItemInfos.isEmpty()) {
                break;
            }

            // Only the first item with axis type 2 is used.
            for (GroupItemInfo itemInfo : groupItemInfos) {
                if (itemInfo.getAxisType() == 2) {
                    sItemInfo = itemInfo;
                    vibrExcessiveEnergy = CommonUtils.getVibrExcessiveEnergy(sItemInfo);
                    break;
                }
            }
        } while (false);

        Message msg = handler.obtainMessage();
        msg.what = MSG_TYPE_RESULT;
        msg.obj = sItemInfo;
        Bundle bundle = new Bundle();
        // The query triple is sent with the result so handleMessage can check it against mCMD
        // again on its own thread.
        bundle.putInt("Key_ParaType", info.para_type);
        bundle.putInt("Key_ParaIndex", info.para_index);
        bundle.putInt("Key_StaticType", info.statistics_type);
        bundle.putInt("Key_Result", info.result);
        bundle.putDouble("Key_VibrExcessiveEnergy", vibrExcessiveEnergy);
        msg.setData(bundle);
        msg.sendToTarget();
    }
}
