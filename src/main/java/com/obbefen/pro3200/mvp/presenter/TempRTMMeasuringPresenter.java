/*
 * Takes a temperature reading by polling the device's parameter list every 3000 ms and averaging
 * the values it collects. On create, a Timer task sends the query (para_type 1, para_index 0,
 * statistics_type -1) and posts a schedule message on each tick. Matching acknowledgements arrive
 * on an EventBus background thread and are routed to the handler by their result code. A
 * successful reply adds the first parsable value of each type 1 group to tempValues. Each tick
 * advances count and updates progress while count is below 5; at 5 the timer stops and the view
 * gets the average or a failure message.
 */
package com.obbefen.pro3200.mvp.presenter;

import android.os.Message;
import android.text.TextUtils;

import com.iom.sdk.app.pro3200.Pro3200Command;
import com.iom.sdk.app.pro3200.Pro3200Response;
import com.iom.sdk.core.SingleNetManager;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.bean.GroupInfo;
import com.obbefen.pro3200.bean.GroupItemInfo;
import com.obbefen.pro3200.mvp.view.TempRTMMeasureingView;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.EventBusUtil;
import com.obbefen.pro3200.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TempRTMMeasuringPresenter extends BasePresenter<TempRTMMeasureingView> {
    private static final String TAG = "TempRTMMeasuringPresenter";

    /**
     * get paramater list msg
     * result=0
     */
    private static final int MSG_TYPE_UPDATE_GROUPSINFO = 0;
    /**
     * get paramater list msg
     * result=1
     */
    private static final int MSG_GET_PARA_LIST_HAVE_RESPONSE_TIMEOUT = 1;
    /**
     * get paramater list msg
     * result=2
     */
    private static final int MSG_GET_PARA_LIST_NO_ATTRIBUTE = 2;
    /**
     * get paramater list msg
     * result=3
     */
    private static final int MSG_GET_PARA_LIST_ERROR = 3;
    /**
     * get paramater list msg
     * result=4
     */
    private static final int MSG_GET_PARA_LIST_DISCONNECT = 4;
    /**
     * get paramater list msg
     * result=5
     */
    private static final int MSG_GET_PARA_LIST_INVALID_ARGV = 5;

    /**
     * Posted once per timer tick; it drives the progress updates and decides when the measurement
     * ends.
     */
    private static final int MSG_TEMP_MEASURE_SCHEDULE = 6;

    /**
     * Interval in ms between queries, which is also the interval between progress ticks.
     */
    private int GET_TEMP_TIMER = 3000;

    @Override
    public void handleMessage(Message msg) {
        final TempRTMMeasureingView deMeasureView = getView();
        if (deMeasureView != null) {
            switch (msg.what) {
                case MSG_TYPE_UPDATE_GROUPSINFO:
                    if (msg.obj != null) {
                        HashMap<Integer, HashMap<Integer, GroupInfo>> map = (HashMap<Integer, HashMap<Integer, GroupInfo>>) msg.obj;
                        if (map != null && map.size() > 0) {
                            // Only the groups under type key 1 supply samples; other types in the
                            // reply are ignored.
                            HashMap<Integer, GroupInfo> rtmMap = map.get(1);
                            if (rtmMap != null && rtmMap.size() > 0) {
                                Collection<GroupInfo> values = rtmMap.values();
                                if (values != null && values.size() > 0) {
                                    ArrayList<GroupInfo> datas = new ArrayList<GroupInfo>();
                                    datas.addAll(values);
                                    // For each group, the inner loop stops at the first item that
                                    // parses as a double, so each reply adds at most one sample
                                    // per group. For items ["X", "abc", "36.5", "37.0"], "X" is
                                    // skipped, "abc" throws and is logged, and 36.5 is added
                                    // before the loop breaks.
                                    for (int i = 0; i < datas.size(); i++) {
                                        ArrayList<GroupItemInfo> groups = datas.get(i).getParaIndex();
                                        if (groups != null && groups.size() > 0) {
                                            for (int j = 0; j < groups.size(); j++) {
                                                String valueStr = groups.get(j).getValue();
                                                if (valueStr != null && !TextUtils.isEmpty(valueStr)) {
                                                    if (!valueStr.equals("X")) {
                                                        try {
                                                            double value = Double.parseDouble(valueStr);
                                                            tempValues.add(value);
                                                            break;
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                case MSG_TEMP_MEASURE_SCHEDULE:
                    LogUtils.d(TAG, "count=" + count);
                    // The first tick runs immediately, so ticks with count 0 to 4 give five
                    // progress steps, and count reaches 5 on the sixth tick, about 15 s after
                    // start.
                    if (count < 5) {
                        deMeasureView.updatePrecent();
                    }

                    if (count == 5) {
                        try {
                            // Cancelling here ends polling; setting the field to null makes the
                            // check in onActivityDestory skip a second cancel.
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The result is the mean of every sample from every reply; for example,
                        // 36.4, 36.6 and 36.9 sum to 109.9 and divide by 3 to give 36.633.... That
                        // mean is formatted by numberFormart with argument 1 before it reaches the
                        // view.
                        if (tempValues != null && tempValues.size() > 0) {
                            double sum = 0;
                            for (int i = 0; i < tempValues.size(); i++) {
                                LogUtils.d(TAG, "tempValues.get(i)=" + tempValues.get(i));
                                sum += tempValues.get(i);
                            }
                            double average = sum / tempValues.size();
                            String valueStr = CommonUtils.numberFormart(average, 1);
                            LogUtils.d(TAG, "valueStr=" + valueStr);
                            deMeasureView.onResult(valueStr);
                            deMeasureView.updatePrecent();
                            // Dropping any schedule message still in the queue means no further
                            // tick reaches the view after the result.
                            mHandler.removeMessages(MSG_TEMP_MEASURE_SCHEDULE);
                        } else {
                            // With no samples at all, because no successful reply arrived or none
                            // had a parsable value, the view shows a failure and finishes one
                            // second later.
                            deMeasureView.toast(CommonUtils.getString(R.string.temp_measure_fail));
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    deMeasureView.onFinish();
                                }
                            }, 1*1000);
                        }
                    }
                    // The increment comes after the checks, so the tick that sees count 5 is the
                    // one that ends the measurement.
                    count++;
                    break;
                // Each error code shows its own message and finishes the view after one second;
                // the timer here keeps running until onActivityDestory cancels it.
                case MSG_GET_PARA_LIST_HAVE_RESPONSE_TIMEOUT:
                    deMeasureView.toast(CommonUtils.getString(R.string.get_para_list_time_out));
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            deMeasureView.onFinish();
                        }
                    }, 1*1000);

                    break;
                case MSG_GET_PARA_LIST_NO_ATTRIBUTE:
                    deMeasureView.toast(CommonUtils.getString(R.string.get_para_list_no_attribute));
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            deMeasureView.onFinish();
                        }
                    }, 1*1000);

                    break;
                case MSG_GET_PARA_LIST_ERROR:
                    deMeasureView.toast(CommonUtils.getString(R.string.get_para_list_error));
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            deMeasureView.onFinish();
                        }
                    }, 1*1000);

                    break;
                case MSG_GET_PARA_LIST_DISCONNECT:
                    deMeasureView.toast(CommonUtils.getString(R.string.get_para_list_disconnect));
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            deMeasureView.onFinish();
                        }
                    }, 1*1000);

                    break;
                case MSG_GET_PARA_LIST_INVALID_ARGV:
                    deMeasureView.toast(CommonUtils.getString(R.string.get_para_list_invalid_argv));
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            deMeasureView.onFinish();
                        }
                    }, 1*1000);

                    break;
            }
        }
    }

    /**
     * Samples gathered across all replies; they are read only when count reaches 5.
     */
    ArrayList<Double> tempValues = new ArrayList<Double>();
    /**
     * Number of schedule ticks handled so far.
     */
    int count = 0;
    /**
     * Created with the presenter and cancelled either at count 5 or on destroy.
     */
    Timer timer = new Timer();
    /**
     * Runs on the Timer's own thread. The tick is posted right after the query is sent, without
     * waiting for the reply, so the final average only includes replies handled before the count-5
     * tick.
     */
    TimerTask task = new TimerTask() {

        @Override
        public void run() {
            Pro3200Command.PPQueryParaListCMD mCMD = new Pro3200Command.PPQueryParaListCMD("");
            mCMD.para_type = 1;
            mCMD.para_index = 0;
            mCMD.statistics_type = -1;
            SingleNetManager.instance().sendCommand(mCMD);

            mHandler.sendEmptyMessage(MSG_TEMP_MEASURE_SCHEDULE);
        }
    };

    @Override
    public void onActivityCreate() {
        super.onActivityCreate();
        EventBusUtil.register(this);
        // Polling starts at creation and is not tied to pause or resume; only count 5 or destroy
        // stops it.
        timer.schedule(task, 0, GET_TEMP_TIMER);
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
        // Stop polling temperatures.
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unregistering after the timer is cancelled stops late replies from reaching this
        // presenter.
        EventBusUtil.unregister(this);

    }

    /**
     * Event handler when node receives device data response.
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onAcceptParaInfoListAck(Pro3200Response.PPQueryParaListACK event) {
        TempRTMMeasureingView view = getView();
        if (view != null) {
            Pro3200Response.AllParaListInfo allParaInfo = event.mAllParaListInfo;
            if (allParaInfo != null) {
                // Only replies to the query this presenter's task sends are handled.
                if (allParaInfo.para_type == 1 &&
                        allParaInfo.para_index == 0 &&
                        allParaInfo.statistics_type == -1) {
                    // Only result 0 builds the formatted map; each code from 1 to 5 maps to its
                    // own message, and any other code is ignored.
                    if (event.mAllParaListInfo.result == 0) {
                        HashMap<Integer, HashMap<Integer, GroupInfo>> typesArrayMap = CommonUtils.formatParasByGroupNew(allParaInfo, true, true);
                        Message msg = new Message();
                        msg.what = MSG_TYPE_UPDATE_GROUPSINFO;
                        msg.obj = typesArrayMap;
                        msg.arg1 = allParaInfo.result;
                        mHandler.sendMessage(msg);
                    } else if (event.mAllParaListInfo.result == 1) {
                        Message msg = new Message();
                        msg.what = MSG_GET_PARA_LIST_HAVE_RESPONSE_TIMEOUT;
                        mHandler.sendMessage(msg);
                    } else if (event.mAllParaListInfo.result == 2) {
                        Message msg = new Message();
                        msg.what = MSG_GET_PARA_LIST_NO_ATTRIBUTE;
                        mHandler.sendMessage(msg);
                    } else if (event.mAllParaListInfo.result == 3) {
                        Message msg = new Message();
                        msg.what = MSG_GET_PARA_LIST_ERROR;
                        mHandler.sendMessage(msg);
                    } else if (event.mAllParaListInfo.result == 4) {
                        Message msg = new Message();
                        msg.what = MSG_GET_PARA_LIST_DISCONNECT;
                        mHandler.sendMessage(msg);
                    } else if (event.mAllParaListInfo.result == 5) {
                        Message msg = new Message();
                        msg.what = MSG_GET_PARA_LIST_INVALID_ARGV;
                        mHandler.sendMessage(msg);
                    }
                }
            }
        }
    }
}
