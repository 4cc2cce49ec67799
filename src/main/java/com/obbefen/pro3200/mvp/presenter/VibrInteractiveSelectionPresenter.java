/*
 * Runs up to five timed attempts to query a group item's parameter list and checks whether the
 * Z-axis excess-vibration energy reaches 0.25. On resume it registers for EventBus and schedules a
 * send after 2 seconds. Each send builds the command once, shows the tip for the current attempt,
 * sends it and schedules a 10-second timeout. Acks arrive on an EventBus background thread and are
 * filtered and reduced to one energy value. They are posted to the handler as MSG_TYPE_RESULT,
 * where handleMessage checks them against mCMD. mInteractiveSelectionCount drives the loop;
 * success jumps it to 5 to stop everything.
 */
package com.obbefen.pro3200.mvp.presenter;

import android.os.Bundle;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.iom.sdk.app.pro3200.Pro3200Command;
import com.iom.sdk.app.pro3200.Pro3200Response;
import com.iom.sdk.core.SingleNetManager;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.bean.GroupInfo;
import com.obbefen.pro3200.bean.GroupItemInfo;
import com.obbefen.pro3200.mvp.view.VibrInteractiveSelectionView;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.EventBusUtil;
import com.obbefen.pro3200.utils.LogUtils;
import com.obbefen.pro3200.utils.MyHandler;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 交际选择界面的Presenter
 */
public class VibrInteractiveSelectionPresenter extends BasePresenter<VibrInteractiveSelectionView> {
    private static final String TAG = "VibrInteractiveSelectionPresenter";
    /**
     * {@link #handleMessage}处理的类型，结果读取成功
     */
    private static final int MSG_TYPE_RESULT = 0;
    /**
     * {@link #handleMessage}处理的类型, 发送一次命令
     */
    private static final int MSG_TYPE_SEND = 1;
    /**
     * {@link #handleMessage}处理的类型,读取结果超时
     */
    private static final int MSG_TYPE_TIMEOUT = 2;
    /**
     * 发送消息的延时，2秒，单位ms
     */
    private static final long MSG_DELAY_SEND = 2000;
    /**
     * 读取消息的延时（超时），10秒，单位ms
     */
    private static final long MSG_DELAY_RESULT = 10000;
    /**
     * 标签带有占位符的标签文字
     */
    private static final int[] PageTitle_PlaceHolder_RESIDS = new int[]{
            R.string.vibrtion_real_time_group_format_placeholder_1,
            R.string.vibrtion_real_time_group_format_placeholder_2
    };
    /**
     * 这次交际选择的次数，初始为0，最多为5
     */
    private int mInteractiveSelectionCount = 0;
    /**
     * Set from the activity extras in onActivityCreate; no command is sent while it is null.
     */
    private GroupItemInfo mGroupItemInfo = null;
    /**
     * Built on the first send and reused for every retry; its type and index are also what
     * incoming acks are matched against.
     */
    private Pro3200Command.PPQueryParaListCMD mCMD = null;

    /**
     * 处理消息, 有三种情况 {@link #MSG_TYPE_SEND},{@link #MSG_TYPE_RESULT},{@link #MSG_TYPE_TIMEOUT}
     *
     * @param msg see description
     */
    @Override
    public void handleMessage(Message msg) {
        final VibrInteractiveSelectionView view = getView();
        /*如果页面消失，交际选择结束,就直接返回*/
        if (view == null || isInteractiveSelectionEnd()) {
            return;
        }
        if (msg.what == MSG_TYPE_SEND) {
            if (mGroupItemInfo != null) {
                SingleNetManager netManager = SingleNetManager.instance();
                if (mCMD == null) {
                    mCMD = new Pro3200Command.PPQueryParaListCMD("");
                    mCMD.para_type = mGroupItemInfo.getParaType();
                    mCMD.para_index = mGroupItemInfo.getParaIndex();
                    // Statistics type 0 is the only value onAcceptParaInfoListAck lets through.
                    mCMD.statistics_type = 0;
                }

                view.loadingView(getCurrentTimesStringRes());

                netManager.sendCommand(mCMD);

                /* 发送命令后，开始读取命令*/
                sendMessageTimeout();
            }
        } else if (msg.what == MSG_TYPE_TIMEOUT) {
            // A timeout counts as a failed attempt: Double.MIN_VALUE is the smallest positive
            // double, well below 0.25.
            checkInteractiveSelectionValue(view, Double.MIN_VALUE);
        } else if (msg.what == MSG_TYPE_RESULT) {
            if (mCMD != null && msg.getData() != null) {
                //只接收Para_index,Para_type,statistics_type都相同的结果
                Bundle bundle = msg.getData();
                int para_type = bundle.getInt("Key_ParaType");
                int para_index = bundle.getInt("Key_ParaIndex");
                int statistics_type = bundle.getInt("Key_StaticType");
                if (mCMD.para_type == para_type
                        && mCMD.para_index == para_index
                        && mCMD.statistics_type == statistics_type) {
                    double vibrExcessiveEnergy = bundle.getDouble("Key_VibrExcessiveEnergy");
                    // Clears the pending 10-second timeout so the same attempt is not counted a
                    // second time as a failure.
                    removeAllMessage();
                    checkInteractiveSelectionValue(view, vibrExcessiveEnergy);
                }
            }
        }
    }

    /**
     * 检测能量大小，如果大于等于0.25表示 合格，
     * 如果小于0.25则重测2秒后继续读取，
     * 如果读取5次均小于0.25则最终失败，进入失败页面
     *
     * @param energy 能量值
     */
    private void checkInteractiveSelectionValue(@NonNull VibrInteractiveSelectionView view
            , double energy) {
        LogUtils.i(TAG, "receive: this turn get vibrExcessiveEnergy = " + energy);
        LogUtils.i(TAG, "receive: current interactive selection count : " + mInteractiveSelectionCount);
        // Worked flow: attempts one to four below 0.25 each raise the count, show validView and
        // schedule a resend in 2 seconds. A fifth failure brings the count to 5 and opens the
        // error activity.
        if (energy >= 0.25) {
            //如果大于等于0.25表示 合格
            mInteractiveSelectionCount = 5;
            view.effectiveView();
        } else {
            //如果小于0.25则重测2秒后继续读取，
            mInteractiveSelectionCount++;
            //如果读取5次均小于0.25则最终失败，进入失败页面
            if (isInteractiveSelectionEnd()) {
                view.startErrorActivity();
            } else {
                view.validView();
                //delay exec
                sendMessageDelay();
            }
        }
    }

    @StringRes
    private int getCurrentTimesStringRes() {
        // Attempt number is count + 1, so count 0 gives the first-times tip and a count of 4 or
        // more falls to the fifth-times tip.
        int times = mInteractiveSelectionCount + 1;
        switch (times) {
            case 1:
                return R.string.vibrtion_interactive_selection_first_times_tips;
            case 2:
                return R.string.vibrtion_interactive_selection_second_times_tips;
            case 3:
                return R.string.vibrtion_interactive_selection_third_times_tips;
            case 4:
                return R.string.vibrtion_interactive_selection_fourth_times_tips;
            default:
                return R.string.vibrtion_interactive_selection_fifthtimes_tips;
        }
    }

    @Override
    public void onActivityCreate() {
        super.onActivityCreate();
        final VibrInteractiveSelectionView view = getView();
        if (view != null) {
            mGroupItemInfo = (GroupItemInfo) getExtraParcelable("Key_GroupItemInfo");
            //set title text
            view.setTitleText(getDefaultPlaceHolderText(mGroupItemInfo.getGroupID()));

            view.validView();
        }
    }

    protected String getDefaultPlaceHolderText(int id) {
        final String placeHolderText =
                CommonUtils.getString(PageTitle_PlaceHolder_RESIDS[id % PageTitle_PlaceHolder_RESIDS.length]);
        return CommonUtils.getString(R.string.vibrtion_real_time_group_format_title, placeHolderText);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        VibrInteractiveSelectionView activity = getView();
        if (activity != null) {
            EventBusUtil.register(this);
            /*发送命令*/
            sendMessageDelay();
        }
    }

    /**
     * 延迟发送消息，单位 ms
     */
    private void sendMessageDelay() {
        getHandler().send_EmptyMessageDelay(MSG_TYPE_SEND, MSG_DELAY_SEND);
    }

    /**
     * 延迟读取结果，超时设为10秒，单位ms
     */
    private void sendMessageTimeout() {
        getHandler().send_EmptyMessageDelay(MSG_TYPE_TIMEOUT, MSG_DELAY_RESULT);
    }

    private void removeAllMessage() {
        getHandler().removeAllMessage();
    }

    /**
     * 判断交际选择是否终止，次数达到5次（能量值合格时也会置为5）时为true,否则为false
     */
    private boolean isInteractiveSelectionEnd() {
        return mInteractiveSelectionCount >= 5;
    }

    @Override
    public void onActivityPause() {
        // Unregistering and clearing the handler queue stops any pending send or timeout from
        // firing while the screen is paused.
        EventBusUtil.unregister(this);
        removeAllMessage();
        super.onActivityPause();
    }

    /**
     * Event  Bus
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onAcceptParaInfoListAck(Pro3200Response.PPQueryParaListACK paraInfo) {
        VibrInteractiveSelectionView view = getView();
        MyHandler mHandler = getHandler();
        Pro3200Response.AllParaListInfo ack = paraInfo.mAllParaListInfo;
        if (view == null
                || ack == null
                || mHandler == null
                || ack.statistics_type != 0
                || !(ack.para_type == 28
                || ack.para_type == 30)) {
            return;
        }

        boolean accept = false;
        // Matches the ack against the command currently in use by type and index before any
        // parsing.
        synchronized (this) {
            if (mCMD != null
                    && mCMD.para_type == ack.para_type
                    && mCMD.para_index == ack.para_index) {
                //a response current mCMD packet
                accept = true;
            }
        }
        if (!accept) {
            LogUtils.d(TAG, "onAcceptParaInfoListAck is not correct data");
            return;
        }

        // Stays Double.MIN_VALUE when the result code is non-zero or no Z item is found, which
        // checkInteractiveSelectionValue treats as a failure.
        double energy = Double.MIN_VALUE;
        if (ack.result == 0) {
            HashMap<Integer, HashMap<Integer, GroupInfo>>
                    summaryNoGap = CommonUtils.formatParasByGroup(ack, false);
            if (summaryNoGap != null) {
                HashMap<Integer, GroupInfo> gapMap
                        = summaryNoGap.get(ack.para_type);
                if (gapMap != null) {
                    // Group key is (para_index - 1) / 3, so para indexes 4, 5 and 6 all look up
                    // group 1.
                    final GroupInfo groupInfo = gapMap.get((ack.para_index - 1) / 3);
                    if (groupInfo != null) {
                        List<GroupItemInfo> itemList = groupInfo.getParaIndex();
                        if (itemList != null && !itemList.isEmpty()) {
                            search:
                            for (GroupItemInfo itemInfo : itemList) {
                                // Takes the first item with axis type 2 and stops searching.
                                if (itemInfo.getAxisType() == 2) {
                                    //如果这是z轴的结果
                                    energy = CommonUtils.getVibrExcessiveEnergy(itemInfo);
                                    break search;
                                }
                            }
                        }
                    }
                }

            }

        }
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_TYPE_RESULT;
        Bundle bdl = new Bundle();
        bdl.putInt("Key_ParaType", ack.para_type);
        bdl.putInt("Key_ParaIndex", ack.para_index);
        bdl.putInt("Key_StaticType", ack.statistics_type);
        bdl.putInt("Key_Result", ack.result);
        bdl.putDouble("Key_VibrExcessiveEnergy", energy);
        msg.setData(bdl);
        msg.sendToTarget();
    }
}
