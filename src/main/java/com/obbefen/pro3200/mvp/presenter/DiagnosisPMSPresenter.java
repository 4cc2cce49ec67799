/*
 * Presenter for a progress screen during a PMS diagnosis. On create it starts a job on AsyncTask's
 * serial executor that merges diagnosis results from the measured groups, and a one-second timer
 * that ticks progress. Both send messages to the handler, which owns mCompletedCount and
 * pmsDiagnosisResults. Each tick raises the count toward 14 and reports progress with whatever
 * results are known. The final 100% report happens once the count reaches 14 and the results have
 * arrived, whichever comes last.
 */
package com.obbefen.pro3200.mvp.presenter;

import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;

import com.obbefen.pro3200.bean.DiagnosisResult;
import com.obbefen.pro3200.bean.DiagnosisResultList;
import com.obbefen.pro3200.bean.GroupInfo;
import com.obbefen.pro3200.bean.GroupItemInfo;
import com.obbefen.pro3200.bean.MeasureGroup;
import com.obbefen.pro3200.bean.MeasureGroupList;
import com.obbefen.pro3200.mvp.view.DiagnosisPMSView;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.IntentData;
import com.obbefen.pro3200.utils.LogUtils;
import com.obbefen.pro3200.utils.MyHandler;
import com.obbefen.pro3200.utils.TimerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

public class DiagnosisPMSPresenter  extends BasePresenter<DiagnosisPMSView> {

    private static final String TAG = "DiagnosisPMSPresenter";

    private static final int MSG_PMS_COMPLETED_ONE = 1000;
    private static final int MSG_PMS_DIAGNOSIS_RESULT = 1001;
    /**
     * Number of timer ticks that make up the whole progress bar, about 14 seconds at one tick per
     * second.
     */
    private static final int MAX_PMS_DIAGNOSIS_COUNT = 14;
    private int mCompletedCount = 0;
    private ArrayList<DiagnosisResult> pmsDiagnosisResults = null;
    private TimerTask mTimerTask = null;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_PMS_COMPLETED_ONE:
                // Ticks after the timer was stopped, or past the limit, are ignored.
                if (mTimerTask != null && mCompletedCount < MAX_PMS_DIAGNOSIS_COUNT) {
                    mCompletedCount++;
                    if (mCompletedCount == MAX_PMS_DIAGNOSIS_COUNT) {
                        stopTimerTask();
                        if (pmsDiagnosisResults == null) {
                            // If the results are not in yet, the 100% report is left to the
                            // MSG_PMS_DIAGNOSIS_RESULT case.
                            return;
                        }
                    }
                    // Example: the 7th tick gives 7 * 100 / 14 = 50, and the 1st tick gives 7.14,
                    // truncated to 7.
                    int progress = (int) (mCompletedCount * 100f / MAX_PMS_DIAGNOSIS_COUNT);
                    getView().updateCompleted(progress, pmsDiagnosisResults);
                }
                break;
            case MSG_PMS_DIAGNOSIS_RESULT:
                pmsDiagnosisResults = (ArrayList<DiagnosisResult>) msg.obj;
                // Reports completion only when the ticks have already finished; otherwise the
                // remaining ticks pass these results along.
                if (mCompletedCount == MAX_PMS_DIAGNOSIS_COUNT) {
                    getView().updateCompleted(100, pmsDiagnosisResults);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityCreate() {
        super.onActivityCreate();
        processPMSDiagnosis();
        startTimerTask();
    }

    private void processPMSDiagnosis() {
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Extras are read on the executor thread, not on the main thread.
                DiagnosisResultList diagnosisResultList = (DiagnosisResultList) getExtraSerializable("KEY_DIAGNOSIS_RESULT");
                MeasureGroupList measureGroupList = (MeasureGroupList) IntentData.getExtra(getIntent(), "KEY_MEASURED_GROUP_INFO");
                Map<?, MeasureGroup> map = measureGroupList.measureGroups;
                // A local list that shadows the field; the field is set only in handleMessage. 17
                // is only the initial capacity.
                ArrayList<DiagnosisResult> pmsDiagnosisResults = new ArrayList<>(17);
                if (map != null) {
                    for (MeasureGroup measureGroup : map.values()) {
                        HashMap<Integer, HashMap<Integer, GroupInfo>> integerHashMapHashMap = measureGroup.integerHashMapHashMap;
                        if (integerHashMapHashMap == null) {
                            continue;
                        }
                        // Only the inner map stored under type 112 is read, and within it only the
                        // entry keyed by this measure group's groupId.
                        HashMap<Integer, GroupInfo> groupHashMapFrequencyCharacteristics = integerHashMapHashMap.get(Integer.valueOf(112));
                        GroupInfo groupInfo = null;
                        if (groupHashMapFrequencyCharacteristics != null) {
                            groupInfo = groupHashMapFrequencyCharacteristics.get(measureGroup.groupId);
                        }
                        if (groupInfo != null) {
                            List<GroupItemInfo> groupItemInfoList = groupInfo.getParaIndex();
                            if (groupItemInfoList != null) {
                                int len = groupItemInfoList.size();
                                for (int i = 0; i < len; i++) {
                                    GroupItemInfo groupItemInfo = groupItemInfoList.get(i);
                                    String pmsDiagnosis = groupItemInfo.getPmsDiagnosis();
                                    LogUtils.d("VDebug", "pmsDiagnosis = " + pmsDiagnosis);
                                    LogUtils.d("VDebug", "ParaIndex = " + groupItemInfo.getParaIndex());

                                    if (!TextUtils.isEmpty(pmsDiagnosis)) {
                                        // The limit 17 caps the split at 17 pieces; anything past
                                        // the 16th comma stays in the last piece.
                                        String[] diagnosisCodes = pmsDiagnosis.split(",", 17);
                                        ArrayList<DiagnosisResult> results = CommonUtils.getPMSDiagnosis(diagnosisCodes, diagnosisResultList.isVirNormal);
                                        if (results == null || results.isEmpty()) {
                                            continue;
                                        }
                                        if (pmsDiagnosisResults.isEmpty()) {
                                            pmsDiagnosisResults.addAll(results);
                                        } else {
                                            for (DiagnosisResult resultItem : results) {
                                                // Matches results through DiagnosisResult's equals.
                                                // Each kind of result is kept once with its highest
                                                // probability: an existing 0.4 is replaced by a new
                                                // 0.7, while an equal probability keeps the earlier
                                                // entry.
                                                int index = pmsDiagnosisResults.indexOf(resultItem);
                                                if (index == -1) {//不存在
                                                    pmsDiagnosisResults.add(resultItem);
                                                } else {
                                                    if (pmsDiagnosisResults.get(index).getProbability() < resultItem.getProbability()) {//存在
                                                        pmsDiagnosisResults.set(index, resultItem);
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
                MyHandler handler = getHandler();
                if (handler != null) {
                    // Sent even when the list is empty, so the handler still receives a non-null
                    // list.
                    handler.send_Message(MSG_PMS_DIAGNOSIS_RESULT, pmsDiagnosisResults);
                }
            }
        });
    }

    //定时器 定时发送进度
    private void startTimerTask() {
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    MyHandler handler = getHandler();
                    if (handler != null) {
                        handler.send_Message(MSG_PMS_COMPLETED_ONE, null);
                    }
                }
            };
            // The first tick comes after 1000 ms, then one every 1000 ms.
            TimerUtils.scheduleAtFixedRate(mTimerTask, 1000, 1000);
        }
    }

    //停止定时器
    private void stopTimerTask() {
        if (mTimerTask != null) {
            TimerUtils.cancel(mTimerTask);
            TimerUtils.purge();
            mTimerTask = null;
        }
    }

    @Override
    public void onActivityDestory() {
        // Stopping the timer here keeps ticks from reaching the handler after the screen is
        // destroyed.
        stopTimerTask();
        super.onActivityDestory();
    }
}
