/*
 * Runs one measurement pass for a device group and reports each finished result to a
 * DEMeasureView. On creation it reads the device and group from the intent, sends parameter-list
 * queries over SingleNetManager for RMS and for each kind the group's flags enable, and starts one
 * overall timeout. Replies reach onAcceptParaInfoListAck on an EventBus background thread. Scalar
 * kinds are polled five times at 1 s intervals and reduced to a root mean square or a maximum,
 * while FFT spectra are checked for completeness, merged and re-requested. Each finished kind is
 * posted to mHandler, where handleMessage collects per-index replies, calls the view, updates
 * progress and starts the raw-data/PMS queries once all other kinds are done. Counters and
 * accumulators are fields shared by both threads.
 */
package com.obbefen.pro3200.mvp.presenter;

import android.os.Message;
import android.text.TextUtils;

import com.iom.sdk.app.pro3200.Pro3200Command;
import com.iom.sdk.app.pro3200.Pro3200Response;
import com.iom.sdk.core.SingleNetManager;
import com.iom.sdk.utils.LogUtil;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.bean.DeviceInfo;
import com.obbefen.pro3200.bean.GroupInfo;
import com.obbefen.pro3200.bean.GroupItemInfo;
import com.obbefen.pro3200.bean.MeasureGroup;
import com.obbefen.pro3200.mvp.view.DEMeasureView;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.EventBusUtil;
import com.obbefen.pro3200.utils.IntentData;
import com.obbefen.pro3200.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter for the measurement screen; all of its state serves a single pass started from
 * onActivityCreate.
 */
public class DEMeasurePresenter extends BasePresenter<DEMeasureView> {

    /**
     * Codes 1 to 5 match the non-zero result codes 1 to 5 of a para-list reply one for one, and
     * each ends the screen after a toast.
     */
    private static final int MSG_GET_PARA_LIST_HAVE_RESPONSE_TIMEOUT = 1;
    private static final int MSG_GET_PARA_LIST_NO_ATTRIBUTE = 2;
    private static final int MSG_GET_PARA_LIST_ERROR = 3;
    private static final int MSG_GET_PARA_LIST_DISCONNECT = 4;
    private static final int MSG_GET_PARA_LIST_INVALID_ARGV = 5;
    /**
     * Posted once by startMeasure as the overall deadline, and removed by handleMessage when every
     * enabled kind has reported.
     */
    private static final int MSG_GET_PARA_LIST_TIMEOUT = 6;
    /**
     * Codes 7, 8, 11 and 12 are polling ticks that re-send the query for para types 27, 2, 36 and
     * 37. Each is scheduled 1 s after one of the first four replies of that type.
     */
    private static final int MSG_GET_KUR = 7;
    private static final int MSG_GET_RMS = 8;
    /**
     * Sent when an FFT index on device type 1 still fails the frequency check after its retries
     * are used up. It closes the screen.
     */
    private static final int MSG_GET_FFT_DATA_INCOMPLETE = 9;
    private static final int MSG_GET_GRMS = 11;
    private static final int MSG_GET_DISPLACEMENT = 12;
    /**
     * Carries one finished result: arg1 is the para type, arg2 the para index and obj the
     * GroupInfo for this group.
     */
    private static final int MSG_TYPE_UPDATE_GROUPSINFO = 0;

    /**
     * Evaluates to 200000 and is passed as the delay for MSG_GET_PARA_LIST_TIMEOUT.
     */
    private static final int GET_PARA_LIST_TIMEOUT = 20 * 1000 * 10;

    private static final String TAG = "DEMeasurePresenter";

    /**
     * Read from the intent in onActivityCreate before startMeasure runs. Device type 1 turns on
     * the type 27 query, the raw-data/PMS queries, the rated-frequency FFT check and the longer
     * timeout-cancel condition.
     */
    private DeviceInfo deviceInfo;
    /**
     * The group being measured; its support flags decide which queries are sent and which kinds
     * the timeout-cancel check waits for.
     */
    private MeasureGroup measureGroup;

    /**
     * Set to the first type 2 reply, whose item values are then overwritten in place. It holds a
     * running sum of squares as strings until the fifth sample replaces each value with the
     * formatted root mean square.
     */
    GroupInfo rmsGroupInfo;
    /**
     * Set to the first type 27 reply unchanged; each later sample keeps the larger value per item.
     */
    GroupInfo kurGroupInfo;
    GroupInfo grmsGroupInfo;
    GroupInfo displacementGroupInfo;
    /**
     * Created on the first type 28 message in handleMessage. It receives all per-index FFT items
     * at once when the last awaited index arrives.
     */
    GroupInfo fftGroupInfo;
    GroupInfo accelefftGroupInfo;
    /**
     * Collects the per-index raw-data/PMS replies; it is created with the para type of whichever
     * of 110, 111 or 112 arrives first.
     */
    GroupInfo rawDataPMSGroupInfo;

    /**
     * Group id copied from the MeasureGroup in startMeasure. It selects this group's GroupInfo
     * from the per-type map built for each reply.
     */
    int groupId = 0;
    /**
     * Number of measurement kinds expected. Each enabled scalar type, FFT, accele FFT and
     * raw-data/PMS counts one, so RMS alone gives 1.
     */
    int totolMode = 0;
    /**
     * Kinds already handed to the view. Reaching totolMode - 1 triggers the raw-data/PMS queries.
     */
    int totolReceivedMode = 0;
    /**
     * Five per polled scalar type (2, 36, 37, 27). It is the denominator of the 25 % sample share
     * of the progress bar, and it is at least 5 because RMS is always queried.
     */
    int totolSendCount = 0;
    /**
     * Outstanding per-index counts: incremented once per command sent and decremented on the first
     * reply for each index. Zero means the kind is complete.
     */
    int sendfftCount = 0;
    int sendRawDataPMSCount = 0;
    int sendAccelefftCount = 0;

    /**
     * Number of replies seen per scalar type. Incremented on the EventBus thread and read by
     * handleMessage for progress and the timeout check; the value 5 marks the final sample.
     */
    volatile int receivedRMSCnt = 0;
    volatile int receivedKURCnt = 0;
    volatile int receivedGRMSCnt = 0;
    volatile int receivedDisplacementCnt = 0;

    /**
     * Keyed by para index, so a second reply for the same index replaces the first and is not
     * counted twice.
     */
    HashMap<Integer, GroupItemInfo> fftGroupItemInfos = new HashMap<>();
    HashMap<Integer, GroupItemInfo> accelefftGroupItemInfos = new HashMap<>();
    HashMap<Integer, GroupItemInfo> rawDataPMSGroupItemInfos = new HashMap<>();
    /**
     * Retry budget given to every FFT and accele FFT index in startMeasure: an index may be
     * re-requested twice before its partial data is accepted or rejected.
     */
    int dataIncompleteSendfftCount = 2;
    /**
     * Remaining FFT retries per para index. Entries exist only for indexes queried in
     * startMeasure, and each re-request lowers the value by one.
     */
    HashMap<Integer,Integer> integerDataIncompleteSendfftCount = new HashMap<>();
    HashMap<Integer,Integer> integerDataIncompleteSendAccelefftCount = new HashMap<>();
    /**
     * Last incomplete FFT reply per para index, kept so the next reply for that index can be
     * merged with it.
     */
    private HashMap<Integer, Pro3200Response.ParaListIndexItemInfo> fftParaListIndexItemInfoMap = new HashMap<>();
    private HashMap<Integer, Pro3200Response.ParaListIndexItemInfo> acceleFFTParaListIndexItemInfoMap = new HashMap<>();

    @Override
    public void handleMessage(Message msg) {
        // A null view means the screen has gone. Pending results and errors are then dropped
        // without touching counters.
        final DEMeasureView deMeasureView = getView();
        if (deMeasureView == null) {
            return;
        }
        switch (msg.what) {
            case MSG_TYPE_UPDATE_GROUPSINFO:
                GroupInfo groupInfo = (GroupInfo) msg.obj;
                // Scalar types reach here only once, already reduced over five samples by
                // onAcceptParaInfoListAck, so each completes its kind directly.
                if (msg.arg1 == 2 ||
                        msg.arg1 == 36 ||
                        msg.arg1 == 27 ||
                        msg.arg1 == 37) {
                    // An empty value in the first item is treated as a lost connection. The
                    // disconnect toast is shown and the view is finished after 1 s instead of
                    // showing the result.
                    if (TextUtils.isEmpty(groupInfo.getParaIndex().get(0).getValue())) {
                        deMeasureView.toast(CommonUtils.getString(R.string.get_para_list_disconnect));
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                deMeasureView.onFinish();
                            }
                        }, 1000);
                    } else {
                        deMeasureView.onMeasureFinish(msg.arg1, groupInfo);
                        totolReceivedMode++;
                        // Only when all kinds except the deferred raw-data/PMS one have finished
                        // do those queries go out. If raw-data/PMS is not enabled, the call sends
                        // nothing.
                        if (totolReceivedMode == (totolMode - 1)) {
                            startMeasurePMSAndRawData();
                        }
                    }
                } else if (msg.arg1 == 28) {
                    // Each FFT message holds a single item for one para index; the kind completes
                    // only when every index queried in startMeasure has answered at least once.
                    if (fftGroupInfo == null) {
                        fftGroupInfo = new GroupInfo(msg.arg1, groupId);

                        ArrayList<GroupItemInfo> groupItemInfos = new ArrayList<>();
                        fftGroupInfo.setParaIndex(groupItemInfos);

                    }
                    // The count drops only for an index not yet seen, so a repeated reply for the
                    // same index updates the stored item without finishing the kind early.
                    if (fftGroupItemInfos.get(groupInfo.getParaIndex().get(0).getParaIndex()) == null) {
                        sendfftCount--;
                    }
                    fftGroupItemInfos.put(groupInfo.getParaIndex().get(0).getParaIndex(), groupInfo.getParaIndex().get(0));
                    // With three indexes queried, sendfftCount goes 3, 2, 1, 0 as they arrive. On
                    // the third arrival every stored item is copied into fftGroupInfo and sent to
                    // the view.
                    if (sendfftCount == 0) {
                        for (GroupItemInfo groupItemInfo : fftGroupItemInfos.values()) {
                            LogUtils.d(TAG, "FFT groupItemInfo.getParaIndex() = " + groupItemInfo.getParaIndex() +
                                    ",groupItemInfo.getStatisticses().size() = " + groupItemInfo.getStatisticses().size()
                                    + "groupItemInfo.isSupportSpeedFFT() = " + groupItemInfo.isSupportSpeedFFT());
                            fftGroupInfo.getParaIndex().add(groupItemInfo);
                            // Sorting needs GroupItemInfo to be Comparable. Because the list is
                            // sorted after every add, it is in order once the loop ends whatever
                            // order the map yields.
                            Collections.sort(fftGroupInfo.getParaIndex());
                        }
                        deMeasureView.onMeasureFinish(msg.arg1, fftGroupInfo);
                        totolReceivedMode++;
                        if (totolReceivedMode == (totolMode - 1)) {
                            startMeasurePMSAndRawData();
                        }
                    }
                } else if (msg.arg1 == 30) {
                    // Same collection scheme as type 28, using the accele FFT map and counter.
                    if (accelefftGroupInfo == null) {
                        accelefftGroupInfo = new GroupInfo(msg.arg1, groupId);

                        ArrayList<GroupItemInfo> groupItemInfos = new ArrayList<>();
                        accelefftGroupInfo.setParaIndex(groupItemInfos);

                    }
                    if (accelefftGroupItemInfos.get(groupInfo.getParaIndex().get(0).getParaIndex()) == null) {
                        sendAccelefftCount--;
                    }
                    accelefftGroupItemInfos.put(groupInfo.getParaIndex().get(0).getParaIndex(), groupInfo.getParaIndex().get(0));
                    if (sendAccelefftCount == 0) {
                        for (GroupItemInfo groupItemInfo : accelefftGroupItemInfos.values()) {
                            LogUtils.d(TAG, "Accele FFT groupItemInfo.getParaIndex() = " + groupItemInfo.getParaIndex() +
                                    ",groupItemInfo.getStatisticses().size() = " + groupItemInfo.getStatisticses().size() +
                                    "groupItemInfo.isSupportAcceleFFT = " + groupItemInfo.isSupportAcceleFFT());
                            accelefftGroupInfo.getParaIndex().add(groupItemInfo);
                            Collections.sort(accelefftGroupInfo.getParaIndex());
                        }
                        deMeasureView.onMeasureFinish(msg.arg1, accelefftGroupInfo);
                        totolReceivedMode++;
                        if (totolReceivedMode == (totolMode - 1)) {
                            startMeasurePMSAndRawData();
                        }
                    }
                } else if (msg.arg1 == 110 ||
                        msg.arg1 == 111 ||
                        msg.arg1 == 112) {
                    if (rawDataPMSGroupInfo == null) {
                        rawDataPMSGroupInfo = new GroupInfo(msg.arg1, groupId);

                        ArrayList<GroupItemInfo> groupItemInfos = new ArrayList<>();
                        rawDataPMSGroupInfo.setParaIndex(groupItemInfos);

                    }
                    if (rawDataPMSGroupItemInfos.get(groupInfo.getParaIndex().get(0).getParaIndex()) == null) {
                        sendRawDataPMSCount--;
                    }
                    rawDataPMSGroupItemInfos.put(groupInfo.getParaIndex().get(0).getParaIndex(), groupInfo.getParaIndex().get(0));
                    if (sendRawDataPMSCount == 0) {
                        for (GroupItemInfo groupItemInfo : rawDataPMSGroupItemInfos.values()) {
                            rawDataPMSGroupInfo.getParaIndex().add(groupItemInfo);
                            Collections.sort(rawDataPMSGroupInfo.getParaIndex());
                        }
                        // The view always receives this kind as type 112, whichever of the three
                        // types each index was queried with. No further kinds are triggered after
                        // it.
                        deMeasureView.onMeasureFinish(112, rawDataPMSGroupInfo);
                        totolReceivedMode++;
                    }
                }
                // 25 % comes from polled samples and 75 % from finished kinds. Example: RMS, GRMS
                // and FFT on a non-type-1 device give totolSendCount 10 and totolMode 3; after 5
                // samples and 1 finished kind, 12.5 + 25 = 37.5, shown as 37.
                deMeasureView.updatePercent((int) (((receivedRMSCnt + receivedKURCnt + receivedGRMSCnt + receivedDisplacementCnt) * 25.0f / totolSendCount) +
                        (totolReceivedMode * 75.0f / totolMode)));
                // The overall timeout is cancelled once every enabled kind has reported. On device
                // type 1 the check also covers type 27 and the raw-data/PMS counter.
                if (deviceInfo.getDeviceType() == 1) {
                    if (receivedRMSCnt == 5
                            && ((receivedKURCnt == 5) || !measureGroup.isKurSupport)
                            && ((receivedGRMSCnt == 5) || !measureGroup.isAcceleRMSSupport)
                            && ((receivedDisplacementCnt == 5) || !measureGroup.isDisplacementSupport)
                            && ((sendRawDataPMSCount == 0) || (!measureGroup.isPMSSupport && !measureGroup.isRawDataSupport))
                            && ((sendfftCount == 0) || !measureGroup.isFFTSupport)
                            && ((sendAccelefftCount == 0) || !measureGroup.isAcceleFFTSupport)) {
                        mHandler.removeMessages(MSG_GET_PARA_LIST_TIMEOUT);
                    }
                } else {
                    if (receivedRMSCnt == 5
                            && ((sendfftCount == 0) || !measureGroup.isFFTSupport)
                            && ((receivedGRMSCnt == 5) || !measureGroup.isAcceleRMSSupport)
                            && ((receivedDisplacementCnt == 5) || !measureGroup.isDisplacementSupport)
                            && ((sendAccelefftCount == 0) || !measureGroup.isAcceleFFTSupport)) {
                        mHandler.removeMessages(MSG_GET_PARA_LIST_TIMEOUT);
                    }
                }

                break;
            case MSG_GET_PARA_LIST_HAVE_RESPONSE_TIMEOUT:
                // Every error path below follows the same pattern: a toast with its own text, then
                // the view is finished 1 s later so the toast can be read first.
                deMeasureView.toast(CommonUtils.getString(R.string.get_para_list_time_out));
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        deMeasureView.onFinish();
                    }
                }, 1000);
                break;
            case MSG_GET_PARA_LIST_NO_ATTRIBUTE:
                deMeasureView.toast(CommonUtils.getString(R.string.get_para_list_no_attribute));
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        deMeasureView.onFinish();
                    }
                }, 1000);
                break;
            case MSG_GET_PARA_LIST_ERROR:
                deMeasureView.toast(CommonUtils.getString(R.string.get_para_list_error));
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        deMeasureView.onFinish();
                    }
                }, 1000);
                break;
            case MSG_GET_PARA_LIST_DISCONNECT:
                deMeasureView.toast(CommonUtils.getString(R.string.get_para_list_disconnect));
                mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                        deMeasureView.onFinish();
                        }
                }, 1000);
                break;
            case MSG_GET_PARA_LIST_INVALID_ARGV:
                deMeasureView.toast(CommonUtils.getString(R.string.get_para_list_invalid_argv));
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        deMeasureView.onFinish();
                    }
                }, 1000);
                break;
            // Fires only if the deadline set in startMeasure passed before the cancel check above
            // matched.
            case MSG_GET_PARA_LIST_TIMEOUT:
                deMeasureView.toast(CommonUtils.getString(R.string.date_timeout));
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        deMeasureView.onFinish();
                    }
                }, 1000);
                break;
            // Polling tick for type 27. It re-sends the whole-group query (para_index 0,
            // statistics_type -1) and refreshes progress; the reply is handled by
            // onAcceptParaInfoListAck.
            case MSG_GET_KUR:
                Pro3200Command.PPQueryParaListCMD queryParaListCMD = new Pro3200Command.PPQueryParaListCMD("");
                queryParaListCMD.para_type = 27;
                queryParaListCMD.para_index = 0;
                queryParaListCMD.statistics_type = -1;
                SingleNetManager.instance().sendCommand(queryParaListCMD);
                deMeasureView.updatePercent((int) (((receivedRMSCnt + receivedKURCnt + receivedGRMSCnt + receivedDisplacementCnt) * 25.0f / totolSendCount) +
                        (totolReceivedMode * 75.0f / totolMode)));
                break;
            // Polling tick for type 2, mirroring the first query sent in startMeasure.
            case MSG_GET_RMS:
                Pro3200Command.PPQueryParaListCMD queryParaListCMD2 = new Pro3200Command.PPQueryParaListCMD("");
                queryParaListCMD2.para_type = 2;
                queryParaListCMD2.para_index = 0;
                queryParaListCMD2.statistics_type = -1;
                SingleNetManager.instance().sendCommand(queryParaListCMD2);
                deMeasureView.updatePercent((int) (((receivedRMSCnt + receivedKURCnt + receivedGRMSCnt + receivedDisplacementCnt) * 25.0f / totolSendCount) +
                        (totolReceivedMode * 75.0f / totolMode)));
                break;
            case MSG_GET_FFT_DATA_INCOMPLETE:
                deMeasureView.toast(CommonUtils.getString(R.string.fft_data_incomplete));
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        deMeasureView.onFinish();
                    }
                }, 1000);
                break;
            // Polling tick for type 36.
            case MSG_GET_GRMS:
                Pro3200Command.PPQueryParaListCMD queryParaListCMD3 = new Pro3200Command.PPQueryParaListCMD("");
                queryParaListCMD3.para_type = 36;
                queryParaListCMD3.para_index = 0;
                queryParaListCMD3.statistics_type = -1;
                SingleNetManager.instance().sendCommand(queryParaListCMD3);
                deMeasureView.updatePercent((int) (((receivedRMSCnt + receivedKURCnt + receivedGRMSCnt + receivedDisplacementCnt) * 25.0f / totolSendCount) +
                        (totolReceivedMode * 75.0f / totolMode)));
                break;
            // Polling tick for type 37.
            case MSG_GET_DISPLACEMENT:
                Pro3200Command.PPQueryParaListCMD queryParaListCMD4 = new Pro3200Command.PPQueryParaListCMD("");
                queryParaListCMD4.para_type = 37;
                queryParaListCMD4.para_index = 0;
                queryParaListCMD4.statistics_type = -1;
                SingleNetManager.instance().sendCommand(queryParaListCMD4);
                deMeasureView.updatePercent((int) (((receivedRMSCnt + receivedKURCnt + receivedGRMSCnt + receivedDisplacementCnt) * 25.0f / totolSendCount) +
                        (totolReceivedMode * 75.0f / totolMode)));
                break;
            default:
                break;
        }
    }

    /**
     * Sends one command per group item that supports raw data or PMS: type 112 when it supports
     * both, 110 for raw data only, 111 for PMS only, and none otherwise. sendRawDataPMSCount then
     * holds how many replies handleMessage must see before the kind completes. Nothing is sent
     * unless the device is type 1 and the group enables either feature.
     */
    private void startMeasurePMSAndRawData() {
        LogUtil.d(TAG, "MSG_GET_RAW_DATA ------------>");
        if (deviceInfo.getDeviceType() == 1 &&
                (measureGroup.isRawDataSupport || measureGroup.isPMSSupport)) {
            if (measureGroup.paraIndexs != null && measureGroup.paraIndexs.size() > 0) {
                for (GroupItemInfo groupItemInfo : measureGroup.paraIndexs) {
                    Pro3200Command.PPQueryParaListCMD queryParaListCMD = new Pro3200Command.PPQueryParaListCMD("");
                    if (groupItemInfo.isSupportRawData() && groupItemInfo.isSupportPMS()) {
                        queryParaListCMD.para_type = 112;
                    } else if (groupItemInfo.isSupportRawData()) {
                        queryParaListCMD.para_type = 110;
                    } else if (groupItemInfo.isSupportPMS()) {
                        queryParaListCMD.para_type = 111;
                    } else {
                        continue;
                    }
                    queryParaListCMD.para_index = groupItemInfo.getParaIndex();
                    queryParaListCMD.statistics_type = -1;
                    SingleNetManager.instance().sendCommand(queryParaListCMD);
                    // Counted only after the command is sent; skipped items do not add to it.
                    sendRawDataPMSCount++;
                }
            }
        }
    }

    @Override
    public void onActivityCreate() {
        super.onActivityCreate();
        // Registration comes before startMeasure sends its first command, so a quick reply already
        // has a subscriber.
        EventBusUtil.register(this);
        // deviceInfo must be set before startMeasure, which reads its device type.
        deviceInfo = (DeviceInfo) getExtraSerializable("KEY_DEVICE_INFO");
        measureGroup = (MeasureGroup) IntentData.getExtra(getIntent(), "KEY_GROUP_INFO");
        startMeasure(measureGroup);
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
        // Clears the overall deadline and the RMS and type 27 polling ticks that may still be
        // queued. Unregistering stops any later replies from reaching this presenter.
        mHandler.removeMessages(MSG_GET_PARA_LIST_TIMEOUT);
        mHandler.removeMessages(MSG_GET_RMS);
        mHandler.removeMessages(MSG_GET_KUR);
        EventBusUtil.unregister(this);
    }

    /**
     * Sends the first query of each enabled kind and sets up the expected totals: totolMode,
     * totolSendCount, the per-index FFT counts and their retry budgets. It holds the same lock as
     * onAcceptParaInfoListAck, so no reply is processed while the totals are being set.
     */
    public synchronized void startMeasure(MeasureGroup group) {
        // RMS (type 2) is always queried for the whole group with para_index 0. The other four
        // samples are requested by the MSG_GET_RMS ticks.
        Pro3200Command.PPQueryParaListCMD queryParaListCMD2 = new Pro3200Command.PPQueryParaListCMD("");
        queryParaListCMD2.para_type = 2;
        queryParaListCMD2.para_index = 0;
        queryParaListCMD2.statistics_type = -1;
        SingleNetManager.instance().sendCommand(queryParaListCMD2);
        totolMode++;
        totolSendCount += 5;
        // groupId must be set before replies are processed, since onAcceptParaInfoListAck uses it
        // to pick this group's data.
        groupId = group.groupId;

        if (group.isAcceleRMSSupport) {
            Pro3200Command.PPQueryParaListCMD queryParaListCMD3 = new Pro3200Command.PPQueryParaListCMD("");
            queryParaListCMD3.para_type = 36;
            queryParaListCMD3.para_index = 0;
            queryParaListCMD3.statistics_type = -1;
            SingleNetManager.instance().sendCommand(queryParaListCMD3);
            totolMode++;
            totolSendCount += 5;
        }
        // FFT counts as one kind but sends one command per group item with statistics_type 0, and
        // gives each index a fresh retry budget of 2.
        if (group.isFFTSupport) {
            totolMode++;
            if (group.paraIndexs != null && group.paraIndexs.size() > 0) {
                for (GroupItemInfo groupItemInfo : group.paraIndexs) {
                    Pro3200Command.PPQueryParaListCMD queryParaListCMD = new Pro3200Command.PPQueryParaListCMD("");
                    queryParaListCMD.para_type = 28;
                    queryParaListCMD.para_index = groupItemInfo.getParaIndex();
                    queryParaListCMD.statistics_type = 0;
                    integerDataIncompleteSendfftCount.put(groupItemInfo.getParaIndex(),dataIncompleteSendfftCount);
                    SingleNetManager.instance().sendCommand(queryParaListCMD);
                    sendfftCount++;
                }
            }
        }
        // Accele FFT (type 30) follows the same per-index scheme with its own counter and retry
        // map.
        if (group.isAcceleFFTSupport) {
            totolMode++;
            if (group.paraIndexs != null && group.paraIndexs.size() > 0) {
                for (GroupItemInfo groupItemInfo : group.paraIndexs) {
                    Pro3200Command.PPQueryParaListCMD queryParaListCMD = new Pro3200Command.PPQueryParaListCMD("");
                    queryParaListCMD.para_type = 30;
                    queryParaListCMD.para_index = groupItemInfo.getParaIndex();
                    queryParaListCMD.statistics_type = 0;
                    integerDataIncompleteSendAccelefftCount.put(groupItemInfo.getParaIndex(),dataIncompleteSendfftCount);
                    SingleNetManager.instance().sendCommand(queryParaListCMD);
                    sendAccelefftCount++;
                }
            }
        }
        // Type 37 is polled like RMS, adding one kind and five expected samples.
        if (group.isDisplacementSupport) {
            Pro3200Command.PPQueryParaListCMD queryParaListCMD4 = new Pro3200Command.PPQueryParaListCMD("");
            queryParaListCMD4.para_type = 37;
            queryParaListCMD4.para_index = 0;
            queryParaListCMD4.statistics_type = -1;
            SingleNetManager.instance().sendCommand(queryParaListCMD4);
            totolMode++;
            totolSendCount += 5;
        }

        // Type 27 and raw-data/PMS apply only to device type 1.
        if (deviceInfo.getDeviceType() == 1) {
            if (group.isKurSupport) {
                Pro3200Command.PPQueryParaListCMD queryParaListCMD = new Pro3200Command.PPQueryParaListCMD("");
                queryParaListCMD.para_type = 27;
                queryParaListCMD.para_index = 0;
                queryParaListCMD.statistics_type = -1;
                SingleNetManager.instance().sendCommand(queryParaListCMD);
                totolMode++;
                totolSendCount += 5;
            }
            // Raw-data/PMS adds a kind here, but its commands are sent later by
            // startMeasurePMSAndRawData once the other kinds finish.
            if (group.isRawDataSupport || group.isPMSSupport) {
                totolMode++;
            }
        }

        LogUtils.d(TAG, "startMeasure sendfftCount = " + sendfftCount + ",sendAccelefftCount = " + sendAccelefftCount);
        // Starts the single deadline for the whole pass, measured from this point.
        mHandler.send_EmptyMessageDelay(MSG_GET_PARA_LIST_TIMEOUT, GET_PARA_LIST_TIMEOUT);
    }

    /**
     * Runs on an EventBus background thread (ThreadMode.ASYNC). It turns each reply into either a
     * follow-up command, an updated accumulator or a message posted to mHandler. Result 0 is a
     * success; results 1 to 5 become the matching error messages, and any other result is ignored.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public synchronized void onAcceptParaInfoListAck(Pro3200Response.PPQueryParaListACK ack) {
        if (ack.mAllParaListInfo.result == 0) {
            Pro3200Response.AllParaListInfo mAllParaListInfo = ack.mAllParaListInfo;
            // The returned map is indexed first by para type and then by group id, as the lookup
            // below shows.
            HashMap<Integer, HashMap<Integer, GroupInfo>> info = CommonUtils.formatParasByGroup(mAllParaListInfo, false);
            Message msg = new Message();
            msg.what = MSG_TYPE_UPDATE_GROUPSINFO;
            msg.arg1 = ack.mAllParaListInfo.para_type;
            msg.arg2 = ack.mAllParaListInfo.para_index;
            // If the reply has no entry for this type or group, the lookup throws and msg.obj
            // stays null. Every later post checks msg.obj, so such a reply is never delivered.
            try {
                msg.obj = info.get(ack.mAllParaListInfo.para_type).get(groupId);
            } catch (Exception e) {
            }

            if (ack.mAllParaListInfo.para_type == 28) {
                // A type 28 reply is taken to cover a single para index, so only the first item of
                // the first list is examined.
                Pro3200Response.ParaListIndexItemInfo paraListIndexItemInfo = ack.mAllParaListInfo.para_list.get(0).list.get(0);
                LogUtils.d(TAG, "paraListIndexItemInfo.statistics.size() = " + paraListIndexItemInfo.statistics.size());
                // Missing or non-positive spectrum settings fall back to start 1, interval 1 and
                // 1100 points. The expected point grid is then 1, 2, …, 1100.
                int fftStart = CommonUtils.parseInt(paraListIndexItemInfo.FFT_start);
                int fftInterval = CommonUtils.parseInt(paraListIndexItemInfo.FFT_interval);
                int fftNumber = CommonUtils.parseInt(paraListIndexItemInfo.FFT_number);
                if(fftStart <= 0){
                    fftStart = 1;
                }
                if(fftInterval <= 0){
                    fftInterval = 1;
                }
                if(fftNumber <= 0){
                    fftNumber = 1100;
                }
                // A stored earlier reply for this index exists only after a retry. Its points are
                // merged with the new ones so each attempt can fill gaps left by the other.
                if (fftParaListIndexItemInfoMap.get(msg.arg2) != null) {
                    Pro3200Response.ParaListIndexItemInfo preFFT = fftParaListIndexItemInfoMap.get(msg.arg2);
                    LogUtils.d(TAG, "Begin to merge FFT preFFT size = " + preFFT.statistics.size());
                    HashMap<String,String> preStatisticsMap = new HashMap<>();
                    for(Pro3200Response.Statistics statistics : preFFT.statistics){
                        preStatisticsMap.put(statistics.point,statistics.value);
                    }
                    HashMap<String,String> statisticsMap = new HashMap<>();
                    for(Pro3200Response.Statistics statistics : paraListIndexItemInfo.statistics){
                        statisticsMap.put(statistics.point,statistics.value);
                    }
                    HashMap<String,String> map = new HashMap<>();
                    map.putAll(preStatisticsMap);
                    // The newer reply is added last, so on a point present in both its value wins.
                    map.putAll(statisticsMap);
                    paraListIndexItemInfo.statistics.clear();
                    // The statistics list is rebuilt on the expected grid, which drops points off
                    // the grid and duplicates. Example: the earlier reply had points 1–600 and
                    // this one 500–1100; the merged list then holds all 1100 points and passes the
                    // check below.
                    for(int i = 0;i <fftNumber;i++){
                        int pointItem = fftStart + i * fftInterval;
                        String value = map.get("" + pointItem);
                        if (value != null){
                            Pro3200Response.Statistics statistics = new Pro3200Response.Statistics();
                            statistics.point = "" + pointItem;
                            statistics.value = value;
                            paraListIndexItemInfo.statistics.add(statistics);
                        }

                    }
                    LogUtils.d(TAG, "After Merge paraListIndexItemInfo.statistics.size() = " + paraListIndexItemInfo.statistics.size());
                }

                // Fewer points than fftNumber means the spectrum is incomplete, and the device
                // type decides what to do.
                if (paraListIndexItemInfo.statistics.size() < fftNumber) {
                    if (deviceInfo.getDeviceType() == 1) {
                        //If motor, then check motor rated speed, if fft include speed frequency, then fft data is correct
                        int frequency = CommonUtils.getLoadSpeedFrequency(deviceInfo);
                        LogUtils.d(TAG, "frequency= " + frequency);
                        // With no rated frequency to check against, an incomplete spectrum on
                        // device type 1 is accepted as it is.
                        if (frequency == 0) {
                            if (msg.obj != null) {
                                LogUtils.d(TAG, "frequency equal 0,then return");
                                mHandler.sendMessage(msg);
                            }
                        } else {
                            // The spectrum counts as usable if it has every point below frequency
                            // - 1, the three points around the frequency and the three around
                            // twice the frequency. Example with start 1 and interval 1 at
                            // frequency 25: points 1–23 give 23, points 24–26 give 3 and points
                            // 49–51 give 3, for 29 = 25 + 4.
                            int twiceFrequency = frequency * 2;
                            int matchFFTCnt = 0;
                            for (Pro3200Response.Statistics statistics : paraListIndexItemInfo.statistics) {
                                int point = CommonUtils.parseInt(statistics.point);
                                if (point >= (frequency - 1) && point <= (frequency + 1)) {
                                    matchFFTCnt++;
                                }
                                if (point >= (twiceFrequency - 1) && point <= (twiceFrequency + 1)) {
                                    matchFFTCnt++;
                                }
                                if (point < (frequency - 1)) {
                                    matchFFTCnt++;
                                }
                            }
                            LogUtils.d(TAG, "matchFFTCnt = " + matchFFTCnt + ",frequency = " + frequency);
                            // An exact match of frequency + 4 accepts the partial spectrum; any
                            // other count leads to a retry or a failure.
                            if (matchFFTCnt == (frequency + 4)) {
                                LogUtils.d(TAG, "FFT IS Right for Meaument!");
                                if (msg.obj != null) {
                                    mHandler.sendMessage(msg);
                                }
                            } else {
                                LogUtils.d(TAG, "msg.arg2="+msg.arg2);
                                LogUtils.d(TAG, "motor integerDataIncompleteSendfftCount.get(msg.arg2)="+String.valueOf(integerDataIncompleteSendfftCount.get(msg.arg2)));
                                // While the budget for this index is above zero, the same index is
                                // queried again. This reply is stored for merging, and the budget
                                // drops by one, so 2 allows two re-requests.
                                if(integerDataIncompleteSendfftCount.get(msg.arg2) > 0){
                                    LogUtils.d(TAG, "FFT NOT Right for Meaument! GET IT AGAIN");
                                    Pro3200Command.PPQueryParaListCMD queryParaListCMD = new Pro3200Command.PPQueryParaListCMD("");
                                    queryParaListCMD.para_type = msg.arg1;
                                    queryParaListCMD.para_index = msg.arg2;
                                    queryParaListCMD.statistics_type = 0;
                                    SingleNetManager.instance().sendCommand(queryParaListCMD);
                                    fftParaListIndexItemInfoMap.put(msg.arg2,paraListIndexItemInfo);
                                    int temp = integerDataIncompleteSendfftCount.get(msg.arg2);
                                    temp = temp - 1;
                                    LogUtils.d(TAG, "temp="+temp);
                                    integerDataIncompleteSendfftCount.put(msg.arg2,temp);
                                }else{
                                    LogUtils.d(TAG, "motor fft data incomplete");
                                    Message fftIncompeteMessage = new Message();
                                    fftIncompeteMessage.what = MSG_GET_FFT_DATA_INCOMPLETE;
                                    mHandler.sendMessage(fftIncompeteMessage);
                                }
                            }
                        }
                    } else {
                        // Other devices skip the frequency check. They retry while budget remains
                        // and then deliver whatever points were gathered.
                        LogUtils.d(TAG, "msg.arg2="+msg.arg2);
                        LogUtils.d(TAG, "integerDataIncompleteSendfftCount.get(msg.arg2)="+String.valueOf(integerDataIncompleteSendfftCount.get(msg.arg2)));
                        if(integerDataIncompleteSendfftCount.get(msg.arg2) > 0){
                            LogUtils.d(TAG, "FFT NOT Right for Meaument! GET IT AGAIN");
                            Pro3200Command.PPQueryParaListCMD queryParaListCMD = new Pro3200Command.PPQueryParaListCMD("");
                            queryParaListCMD.para_type = msg.arg1;
                            queryParaListCMD.para_index = msg.arg2;
                            queryParaListCMD.statistics_type = 0;
                            SingleNetManager.instance().sendCommand(queryParaListCMD);
                            fftParaListIndexItemInfoMap.put(msg.arg2,paraListIndexItemInfo);
                            int temp = integerDataIncompleteSendfftCount.get(msg.arg2);
                            temp = temp - 1;
                            LogUtils.d(TAG, "temp="+temp);
                            integerDataIncompleteSendfftCount.put(msg.arg2,temp);
                        }else{
                            //If not motor, then directly return
                            LogUtils.d(TAG, "other device fft data incomplete");
                            if (msg.obj != null) {
                                mHandler.sendMessage(msg);
                            }
                        }
                    }
                }else{
                    // A complete spectrum is posted straight away, whether it came from one reply
                    // or a merge.
                    LogUtils.d(TAG, "Finish " + msg.arg2 + " integerDataIncompleteSendfftCount.get(msg.arg2)="+String.valueOf(integerDataIncompleteSendfftCount.get(msg.arg2)));
                    if (msg.obj != null) {
                        mHandler.sendMessage(msg);
                    }
                }
            }else if (ack.mAllParaListInfo.para_type == 30) {
                Pro3200Response.ParaListIndexItemInfo paraListIndexItemInfo = ack.mAllParaListInfo.para_list.get(0).list.get(0);
                LogUtils.d(TAG, "paraListIndexItemInfo.statistics.size() = " + paraListIndexItemInfo.statistics.size());
                int fftStart = CommonUtils.parseInt(paraListIndexItemInfo.FFT_start);
                int fftInterval = CommonUtils.parseInt(paraListIndexItemInfo.FFT_interval);
                int fftNumber = CommonUtils.parseInt(paraListIndexItemInfo.FFT_number);
                if(fftStart <= 0){
                    fftStart = 1;
                }
                if(fftInterval <= 0){
                    fftInterval = 1;
                }
                if(fftNumber <= 0){
                    fftNumber = 1100;
                }
                // Merge with the earlier accele FFT reply for this index, with newer values
                // winning on shared points.
                if (acceleFFTParaListIndexItemInfoMap.get(msg.arg2) != null) {
                    Pro3200Response.ParaListIndexItemInfo preFFT = acceleFFTParaListIndexItemInfoMap.get(msg.arg2);
                    LogUtils.d(TAG, "Begin to merge FFT preFFT size = " + preFFT.statistics.size());
                    HashMap<String,String> preStatisticsMap = new HashMap<>();
                    for(Pro3200Response.Statistics statistics : preFFT.statistics){
                        preStatisticsMap.put(statistics.point,statistics.value);
                    }
                    HashMap<String,String> statisticsMap = new HashMap<>();
                    for(Pro3200Response.Statistics statistics : paraListIndexItemInfo.statistics){
                        statisticsMap.put(statistics.point,statistics.value);
                    }
                    HashMap<String,String> map = new HashMap<>();
                    map.putAll(preStatisticsMap);
                    map.putAll(statisticsMap);
                    paraListIndexItemInfo.statistics.clear();
                    for(int i = 0;i <fftNumber;i++){
                        int pointItem = fftStart + i * fftInterval;
                        String value = map.get("" + pointItem);
                        if (value != null){
                            Pro3200Response.Statistics statistics = new Pro3200Response.Statistics();
                            statistics.point = "" + pointItem;
                            statistics.value = value;
                            paraListIndexItemInfo.statistics.add(statistics);
                        }

                    }
                    LogUtils.d(TAG, "After Merge paraListIndexItemInfo.statistics.size() = " + paraListIndexItemInfo.statistics.size());
                }

                // Same incomplete-spectrum handling as type 28, with device type 1 checked against
                // the rated frequency.
                if (paraListIndexItemInfo.statistics.size() < fftNumber) {
                    if (deviceInfo.getDeviceType() == 1) {
                        //If motor, then check motor rated speed, if fft include speed frequency, then fft data is correct
                        int frequency = CommonUtils.getLoadSpeedFrequency(deviceInfo);
                        LogUtils.d(TAG, "frequency= " + frequency);
                        if (frequency == 0) {
                            if (msg.obj != null) {
                                LogUtils.d(TAG, "frequency equal 0,then return");
                                mHandler.sendMessage(msg);
                            }
                        } else {
                            int twiceFrequency = frequency * 2;
                            int matchFFTCnt = 0;
                            for (Pro3200Response.Statistics statistics : paraListIndexItemInfo.statistics) {
                                int point = CommonUtils.parseInt(statistics.point);
                                if (point >= (frequency - 1) && point <= (frequency + 1)) {
                                    matchFFTCnt++;
                                }
                                if (point >= (twiceFrequency - 1) && point <= (twiceFrequency + 1)) {
                                    matchFFTCnt++;
                                }
                                if (point < (frequency - 1)) {
                                    matchFFTCnt++;
                                }
                            }
                            LogUtils.d(TAG, "Accele matchFFTCnt = " + matchFFTCnt + ",frequency = " + frequency);
                            // Accepted only on an exact count of frequency + 4, as for type 28.
                            if (matchFFTCnt == (frequency + 4)) {
                                LogUtils.d(TAG, "Accele FFT IS Right for Meaument!");
                                if (msg.obj != null) {
                                    mHandler.sendMessage(msg);
                                }
                            } else {
                                LogUtils.d(TAG, "msg.arg2="+msg.arg2);
                                LogUtils.d(TAG, "motor integerDataIncompleteSendfftCount.get(msg.arg2)="+String.valueOf(integerDataIncompleteSendAccelefftCount.get(msg.arg2)));
                                // Re-request while accele budget remains; otherwise device type 1
                                // fails the screen.
                                if(integerDataIncompleteSendAccelefftCount.get(msg.arg2) > 0){
                                    LogUtils.d(TAG, "Accele FFT NOT Right for Meaument! GET IT AGAIN");
                                    Pro3200Command.PPQueryParaListCMD queryParaListCMD = new Pro3200Command.PPQueryParaListCMD("");
                                    queryParaListCMD.para_type = msg.arg1;
                                    queryParaListCMD.para_index = msg.arg2;
                                    queryParaListCMD.statistics_type = 0;
                                    SingleNetManager.instance().sendCommand(queryParaListCMD);
                                    acceleFFTParaListIndexItemInfoMap.put(msg.arg2,paraListIndexItemInfo);
                                    int temp = integerDataIncompleteSendAccelefftCount.get(msg.arg2);
                                    temp = temp - 1;
                                    LogUtils.d(TAG, "temp="+temp);
                                    integerDataIncompleteSendAccelefftCount.put(msg.arg2,temp);
                                }else{
                                    LogUtils.d(TAG, "motor accele fft data incomplete");
                                    Message fftIncompeteMessage = new Message();
                                    fftIncompeteMessage.what = MSG_GET_FFT_DATA_INCOMPLETE;
                                    mHandler.sendMessage(fftIncompeteMessage);
                                }
                            }
                        }
                    } else {
                        LogUtils.d(TAG, "msg.arg2="+msg.arg2);
                        LogUtils.d(TAG, "integerDataIncompleteSendAccelefftCount.get(msg.arg2)="+String.valueOf(integerDataIncompleteSendAccelefftCount.get(msg.arg2)));
                        // Other devices retry while budget remains and then accept the partial
                        // accele spectrum.
                        if(integerDataIncompleteSendAccelefftCount.get(msg.arg2) > 0){
                            LogUtils.d(TAG, "Accele FFT NOT Right for Meaument! GET IT AGAIN");
                            Pro3200Command.PPQueryParaListCMD queryParaListCMD = new Pro3200Command.PPQueryParaListCMD("");
                            queryParaListCMD.para_type = msg.arg1;
                            queryParaListCMD.para_index = msg.arg2;
                            queryParaListCMD.statistics_type = 0;
                            SingleNetManager.instance().sendCommand(queryParaListCMD);
                            acceleFFTParaListIndexItemInfoMap.put(msg.arg2,paraListIndexItemInfo);
                            int temp = integerDataIncompleteSendAccelefftCount.get(msg.arg2);
                            temp = temp - 1;
                            LogUtils.d(TAG, "temp="+temp);
                            integerDataIncompleteSendAccelefftCount.put(msg.arg2,temp);
                        }else{
                            //If not motor, then directly return
                            LogUtils.d(TAG, "other device Accele fft data incomplete");
                            if (msg.obj != null) {
                                mHandler.sendMessage(msg);
                            }
                        }
                    }
                }else{
                    LogUtils.d(TAG, "Finish " + msg.arg2 + " integerDataIncompleteSendfftCount.get(msg.arg2)="+String.valueOf(integerDataIncompleteSendfftCount.get(msg.arg2)));
                    if (msg.obj != null) {
                        mHandler.sendMessage(msg);
                    }
                }
            }else if (ack.mAllParaListInfo.para_type == 2) {
                // Each type 2 reply is one sample. Only the fifth reply is posted, and it carries
                // the accumulator rather than its own data.
                GroupInfo newItem = (GroupInfo) msg.obj;
                receivedRMSCnt++;
                // Samples 1 to 4 each schedule the next query 1 s later, so five samples span
                // about four seconds plus reply time.
                if (receivedRMSCnt < 5) {
                    mHandler.sendEmptyMessageDelayed(MSG_GET_RMS, 1000);
                    // The first reply object becomes the accumulator, and its values are replaced
                    // by their squares in place.
                    if(rmsGroupInfo == null) {
                        rmsGroupInfo = newItem;
                        for(GroupItemInfo groupItemInfo : rmsGroupInfo.getParaIndex()){
                            try {
                                float float1 = Float.parseFloat(groupItemInfo.getValue());
                                LogUtils.d(TAG, "Five RMS " + receivedRMSCnt + "value = " + float1);
                                float result = float1 * float1;
                                // The running sum of squares is stored as a string at full float
                                // precision between samples, as for GRMS and displacement.
                                groupItemInfo.setValue(String.valueOf(result));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }else{
                        // Items are paired by position, so each reply must list the same items in
                        // the same order as the first one. A value that fails to parse leaves that
                        // item unchanged.
                        for(int k = 0; k < rmsGroupInfo.getParaIndex().size(); k++){
                            GroupItemInfo groupItemInfo = rmsGroupInfo.getParaIndex().get(k);
                            GroupItemInfo newGroupItemInfo = newItem.getParaIndex().get(k);
                            try {
                                float float1 = Float.parseFloat(groupItemInfo.getValue());
                                float float2 = Float.parseFloat(newGroupItemInfo.getValue());
                                LogUtils.d(TAG, "Five RMS " + receivedRMSCnt + "value = " + float1 + ",thisValue = " + float2);
                                float result = float1 + float2 * float2;
                                groupItemInfo.setValue(String.valueOf(result));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if(receivedRMSCnt == 5) {
                    //calculate sqrt
                    for(int k = 0; k < rmsGroupInfo.getParaIndex().size(); k++){
                        GroupItemInfo groupItemInfo = rmsGroupInfo.getParaIndex().get(k);
                        GroupItemInfo newGroupItemInfo = newItem.getParaIndex().get(k);
                        try {
                            float float1 = Float.parseFloat(groupItemInfo.getValue());
                            float float2 = Float.parseFloat(newGroupItemInfo.getValue());
                            LogUtils.d(TAG, "Five RMS " + receivedRMSCnt + "value = " + float1 + ",thisValue = " + float2);
                            double result = Math.sqrt((float1 + float2 * float2)/receivedRMSCnt);
                            groupItemInfo.setValue(String.format(Locale.US, "%.3f", result));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The fifth reply's obj is swapped for the accumulator before posting, so the
                    // view receives the five-sample result. Replies after the fifth fall through
                    // without effect.
                    if (msg.obj != null) {
                        msg.obj = rmsGroupInfo;
                        mHandler.sendMessage(msg);
                    }
                }
            }else if (ack.mAllParaListInfo.para_type == 36) {
                // Type 36 uses the same five-sample root mean square as type 2, polled by
                // MSG_GET_GRMS, with three decimals in the result.
                GroupInfo newItem = (GroupInfo) msg.obj;
                receivedGRMSCnt++;
                if (receivedGRMSCnt < 5) {
                    mHandler.sendEmptyMessageDelayed(MSG_GET_GRMS, 1000);
                    if(grmsGroupInfo == null) {
                        grmsGroupInfo = newItem;
                        for(GroupItemInfo groupItemInfo : grmsGroupInfo.getParaIndex()){
                            try {
                                float float1 = Float.parseFloat(groupItemInfo.getValue());
                                LogUtils.d(TAG, "Five GRMS " + receivedGRMSCnt + "value = " + float1);
                                float result = float1 * float1;
                                groupItemInfo.setValue(String.valueOf(result));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }else{
                        for(int k = 0; k < grmsGroupInfo.getParaIndex().size(); k++){
                            GroupItemInfo groupItemInfo = grmsGroupInfo.getParaIndex().get(k);
                            GroupItemInfo newGroupItemInfo = newItem.getParaIndex().get(k);
                            try {
                                float float1 = Float.parseFloat(groupItemInfo.getValue());
                                float float2 = Float.parseFloat(newGroupItemInfo.getValue());
                                LogUtils.d(TAG, "Five GRMS " + receivedGRMSCnt + "value = " + float1 + ",thisValue = " + float2);
                                float result = float1 + float2 * float2;
                                groupItemInfo.setValue(String.valueOf(result));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if(receivedGRMSCnt == 5) {
                    //calculate sqrt
                    for(int k = 0; k < grmsGroupInfo.getParaIndex().size(); k++){
                        GroupItemInfo groupItemInfo = grmsGroupInfo.getParaIndex().get(k);
                        GroupItemInfo newGroupItemInfo = newItem.getParaIndex().get(k);
                        try {
                            float float1 = Float.parseFloat(groupItemInfo.getValue());
                            float float2 = Float.parseFloat(newGroupItemInfo.getValue());
                            LogUtils.d(TAG, "Five GRMS " + receivedGRMSCnt + "value = " + float1 + ",thisValue = " + float2);
                            double result = Math.sqrt((float1 + float2 * float2)/receivedGRMSCnt);
                            groupItemInfo.setValue(String.format(Locale.US, "%.3f", result));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (msg.obj != null) {
                        msg.obj = grmsGroupInfo;
                        mHandler.sendMessage(msg);
                    }
                }
            }else if (ack.mAllParaListInfo.para_type == 37) {
                // Holds the current sample; on the first pass it also becomes the accumulator.
                GroupInfo newItem = (GroupInfo) msg.obj;
                // Same five-sample root mean square as type 2, but the final value keeps four
                // decimals.
                receivedDisplacementCnt++;
                if (receivedDisplacementCnt < 5) {
                    // Samples 1 to 4 schedule MSG_GET_DISPLACEMENT 1 s later.
                    mHandler.sendEmptyMessageDelayed(MSG_GET_DISPLACEMENT, 1000);
                    if(displacementGroupInfo == null) {
                        displacementGroupInfo = newItem;
                        for(GroupItemInfo groupItemInfo : displacementGroupInfo.getParaIndex()){
                            try {
                                float float1 = Float.parseFloat(groupItemInfo.getValue());
                                LogUtils.d(TAG, "Five Displacement " + receivedDisplacementCnt + "value = " + float1);
                                float result = float1 * float1;
                                groupItemInfo.setValue(String.valueOf(result));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }else{
                        for(int k = 0; k < displacementGroupInfo.getParaIndex().size(); k++){
                            GroupItemInfo groupItemInfo = displacementGroupInfo.getParaIndex().get(k);
                            GroupItemInfo newGroupItemInfo = newItem.getParaIndex().get(k);
                            try {
                                float float1 = Float.parseFloat(groupItemInfo.getValue());
                                float float2 = Float.parseFloat(newGroupItemInfo.getValue());
                                LogUtils.d(TAG, "Five Displacement " + receivedDisplacementCnt + "value = " + float1 + ",thisValue = " + float2);
                                float result = float1 + float2 * float2;
                                groupItemInfo.setValue(String.valueOf(result));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if(receivedDisplacementCnt == 5) {
                    //calculate sqrt
                    for(int k = 0; k < displacementGroupInfo.getParaIndex().size(); k++){
                        GroupItemInfo groupItemInfo = displacementGroupInfo.getParaIndex().get(k);
                        GroupItemInfo newGroupItemInfo = newItem.getParaIndex().get(k);
                        try {
                            float float1 = Float.parseFloat(groupItemInfo.getValue());
                            float float2 = Float.parseFloat(newGroupItemInfo.getValue());
                            LogUtils.d(TAG, "Five Displacement " + receivedDisplacementCnt + "value = " + float1 + ",thisValue = " + float2);
                            double result = Math.sqrt((float1 + float2 * float2)/receivedDisplacementCnt);
                            // Example: samples 1 to 5 give √11, shown here as 3.3166.
                            groupItemInfo.setValue(String.format(Locale.US, "%.4f", result));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (msg.obj != null) {
                        msg.obj = displacementGroupInfo;
                        mHandler.sendMessage(msg);
                    }
                }
            }else if (ack.mAllParaListInfo.para_type == 27) {
                // Type 27 is reduced by keeping the largest value per item over five samples
                // rather than by a mean.
                GroupInfo newItem = (GroupInfo) msg.obj;
                receivedKURCnt++;
                if (receivedKURCnt < 5) {
                    mHandler.sendEmptyMessageDelayed(MSG_GET_KUR, 1000);
                    if(kurGroupInfo == null) {
                        // The first sample is kept unchanged, without squaring, since only
                        // comparisons follow.
                        kurGroupInfo = newItem;
                    }else{
                        for(int k = 0; k < kurGroupInfo.getParaIndex().size(); k++){
                            GroupItemInfo groupItemInfo = kurGroupInfo.getParaIndex().get(k);
                            GroupItemInfo newGroupItemInfo = newItem.getParaIndex().get(k);
                            try {
                                float float1 = Float.parseFloat(groupItemInfo.getValue());
                                float float2 = Float.parseFloat(newGroupItemInfo.getValue());
                                LogUtils.d(TAG, "Five KUR " + receivedKURCnt + "value = " + float1 + ",thisValue = " + float2);
                                // Keeps the larger of the stored value and this sample. Example:
                                // samples 2.1, 3.4, 2.9, 3.0 and 3.2 leave 3.4.
                                if(float2 > float1){
                                    float result = float2;
                                    groupItemInfo.setValue("" + result);
                                }else{
                                    float result = float1;
                                    groupItemInfo.setValue("" + result);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if(receivedKURCnt == 5) {
                    // The fifth sample takes part in the same comparison before the result is
                    // delivered.
                    for(int k = 0; k < kurGroupInfo.getParaIndex().size(); k++){
                        GroupItemInfo groupItemInfo = kurGroupInfo.getParaIndex().get(k);
                        GroupItemInfo newGroupItemInfo = newItem.getParaIndex().get(k);
                        try {
                            float float1 = Float.parseFloat(groupItemInfo.getValue());
                            float float2 = Float.parseFloat(newGroupItemInfo.getValue());
                            LogUtils.d(TAG, "Five KUR " + receivedKURCnt + "value = " + float1 + ",thisValue = " + float2);
                            if(float2 > float1){
                                float result = float2;
                                groupItemInfo.setValue("" + result);
                            }else{
                                float result = float1;
                                groupItemInfo.setValue("" + result);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // As for the other polled types, the fifth reply's obj becomes the accumulated
                    // group before posting.
                    if (msg.obj != null) {
                        msg.obj = kurGroupInfo;
                        mHandler.sendMessage(msg);
                    }
                }
            } else if (ack.mAllParaListInfo.para_type == 112 ||
                    ack.mAllParaListInfo.para_type == 110 ||
                    ack.mAllParaListInfo.para_type == 111) {
                if (msg.obj != null) {
                    mHandler.sendMessage(msg);
                }
            }
        } else if (ack.mAllParaListInfo.result == 1) {
            Message httpMsg = new Message();
            httpMsg.what = MSG_GET_PARA_LIST_HAVE_RESPONSE_TIMEOUT;
            mHandler.sendMessage(httpMsg);

        } else if (ack.mAllParaListInfo.result == 2) {
            Message httpMsg = new Message();
            httpMsg.what = MSG_GET_PARA_LIST_NO_ATTRIBUTE;
            mHandler.sendMessage(httpMsg);
        } else if (ack.mAllParaListInfo.result == 3) {

            Message httpMsg = new Message();
            httpMsg.what = MSG_GET_PARA_LIST_ERROR;
            mHandler.sendMessage(httpMsg);
        }else if (ack.mAllParaListInfo.result == 4) {

            Message httpMsg = new Message();
            httpMsg.what = MSG_GET_PARA_LIST_DISCONNECT;
            mHandler.sendMessage(httpMsg);
        } else if (ack.mAllParaListInfo.result == 5) {

            Message httpMsg = new Message();
            httpMsg.what = MSG_GET_PARA_LIST_INVALID_ARGV;
            mHandler.sendMessage(httpMsg);
        }
    }
}
