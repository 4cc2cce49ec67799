/*
 * Presenter for a screen that lists parameter groups for one diagnosis result. On create it reads
 * intent extras, stores a result value in default shared preferences, shows a loading view and
 * sets the title. If no group map is held yet, it builds a parameter list query, which a timer
 * started on resume re-issues every 3 seconds. Answers arrive through EventBus on a background
 * thread, are filtered to group type 2, reduced to one axis item per group and passed to the
 * handler. The handler stops polling and updates the view. A non-null mTimerTask together with a
 * non-null mCMD is the shared flag meaning an answer is still wanted.
 */
package com.obbefen.pro3200.mvp.presenter;

import android.content.SharedPreferences;
import android.os.Message;
import android.preference.PreferenceManager;

import com.iom.sdk.app.pro3200.Pro3200Command;
import com.iom.sdk.app.pro3200.Pro3200Response;
import com.iom.sdk.core.SingleNetManager;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.app.SMPApp;
import com.obbefen.pro3200.bean.DiagnosisExceptionType;
import com.obbefen.pro3200.bean.DiagnosisResult;
import com.obbefen.pro3200.bean.GroupInfo;
import com.obbefen.pro3200.bean.GroupItemInfo;
import com.obbefen.pro3200.mvp.view.DiagnosisModesView;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.Constants;
import com.obbefen.pro3200.utils.EventBusUtil;
import com.obbefen.pro3200.utils.MyHandler;
import com.obbefen.pro3200.utils.TimerUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiagnosisModesPresenter extends BasePresenter<DiagnosisModesView> {

    private static final String TAG = "DiagnosisModesContentPresenter";

    private static final int MSG_TYPE_UPDATE_GROUPSINFO = 0x01;
    private DiagnosisResult mDiagnosisResult = null;
    private String mDiagnosisRMSValue = "";
    private String mDiagnosisFreValue = "";
    /**
     * Outer key is the group type (only 2 is read), inner key is the group index; filled only from
     * a successful answer.
     */
    private HashMap<Integer, HashMap<Integer, GroupInfo>> mTypesArrayMap = null;
    private Pro3200Command.PPQueryParaListCMD mCMD = null;
    private SingleNetManager mObbefenPPManager = null;
    private TimerTask mTimerTask = null;
    private SharedPreferences mDefaultPreferences = null;
    /**
     * Defaults to -1 until onActivityCreate reads it from the extras.
     */
    private int mActivityResultViewId = -1;

    @Override
    public void handleMessage(Message msg) {
        DiagnosisModesView view = getView();
        if (view == null) {
            return;
        }
        switch (msg.what) {
            case MSG_TYPE_UPDATE_GROUPSINFO:
                //判断当前是否要获取数据
                if (mTimerTask == null || mCMD == null) {
                    return;
                }
                //msg.arg1的值为状态码,0表示获取成功,非0表示失败
                if (msg.arg1 == 0) {
                    // Clearing mCMD also stops onActivityResume from restarting the polling timer.
                    mObbefenPPManager = null;
                    mCMD = null;
                    stopTimerTask();
                    if (msg.obj != null) {
                        // The object is the regrouped map built in onAcceptParaInfoListAck,
                        // already reduced by excludeXYAxisOperation.
                        mTypesArrayMap = (HashMap<Integer, HashMap<Integer, GroupInfo>>) msg.obj;
                        if (mDiagnosisResult != null) {

                            updateDatas(view, 2);
                        }
                    } else {
                        view.showErrorView(CommonUtils.getString(R.string.empty_view_no_data_hint));
                    }
                } else {
                    // A non-zero arg1 is the answer's result code, turned into an error text;
                    // polling keeps running in this case.
                    view.showErrorView(CommonUtils.getProtocolErrResult(msg.arg1));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the stored view id and the value saved in preferences during onActivityCreate (default
     * -1); does nothing before onActivityCreate has set the preferences.
     */
    public void backActivityForResult() {

        DiagnosisModesView view = getView();
        if (view != null) {
            if (mDefaultPreferences != null) {
                view.backActivityForResult(mActivityResultViewId, mDefaultPreferences.getInt("Key_StartActivityForResult_Value", -1));
            }
        }
    }


    @Override
    public void onActivityCreate() {
        super.onActivityCreate();
        // Registration lets onAcceptParaInfoListAck receive answers; it is undone in
        // onActivityDestory.
        EventBusUtil.register(this);
        DiagnosisModesView view = getView();
        if (view != null) {
            mDefaultPreferences = PreferenceManager.getDefaultSharedPreferences(SMPApp.getContext());
            mActivityResultViewId = getExtraInt("Key_StartActivityForResult_ViewId");
            int resultValue = getExtraInt("Key_StartActivityForResult_Value");
            // Persists the value so backActivityForResult can read it later from preferences.
            mDefaultPreferences.edit().putInt("Key_StartActivityForResult_Value", resultValue).apply();

            mDiagnosisResult = (DiagnosisResult) getExtraSerializable("KEY_DIAGNOSIS_RESULT");
            mDiagnosisRMSValue = getExtraString("KEY_RMS_VALUE");
            mDiagnosisFreValue = getExtraString("KEY_FREQUENCY");
            view.showLoadingView(CommonUtils.getString(R.string.empty_view_loading_hint));
            updateTitleName(view);
            if (mTypesArrayMap != null) {
                if (mDiagnosisResult != null) {
                    updateDatas(view, 2);
                }
            } else {
                // These three fields must match the filter in onAcceptParaInfoListAck (type 2,
                // index 0, statistics -1), or the answer is ignored. The command is not sent here;
                // the timer started in onActivityResume does that.
                mCMD = new Pro3200Command.PPQueryParaListCMD("");
                mCMD.para_type = 2;
                mCMD.para_index = 0;
                mCMD.statistics_type = -1;
                mObbefenPPManager = SingleNetManager.instance();
            }
        }
    }


    @Override
    public void onActivityResume() {
        super.onActivityResume();
        DiagnosisModesView view = getView();
        // Polls only while a query is pending, so resuming after data has arrived starts no timer.
        if (view != null && mCMD != null) {
            startTimerTask();
        }
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        DiagnosisModesView view = getView();
        if (view != null) {
            // mCMD is kept, so the next resume restarts polling.
            stopTimerTask();
        }
    }

    @Override
    public void onActivityDestory() {
        EventBusUtil.unregister(this);
        // Resets the shared static measure group list when the screen goes away.
        Constants.measureGroupList = null;
        super.onActivityDestory();
    }

    /**
     * Requires mTypesArrayMap to be non-null, which both callers check. It sorts the groups of the
     * given type by GroupInfo's natural order and preselects the group whose key equals the
     * result's group index, falling back to 0. For example, if that group sorts third, index 2 is
     * passed to the view.
     */
    private void updateDatas(DiagnosisModesView view, int type) {
        HashMap<Integer, GroupInfo> groupInfoMap = mTypesArrayMap.get(type);
        if (groupInfoMap != null && groupInfoMap.size() > 0) {
            ArrayList<GroupInfo> groupInfoList = new ArrayList<GroupInfo>(groupInfoMap.values());
            Collections.sort(groupInfoList);
            int currentGroupInfoIndex = 0;
            if (mDiagnosisResult != null) {
                GroupInfo currentGroupInfo = groupInfoMap.get(mDiagnosisResult.getGroupIndex());
                if (currentGroupInfo != null) {
                    int tempIndex = groupInfoList.indexOf(currentGroupInfo);
                    if (tempIndex != -1) {//存在
                        currentGroupInfoIndex = tempIndex;
                    }
                }
            }
            view.updateDatas(groupInfoList, currentGroupInfoIndex, mDiagnosisResult, mDiagnosisRMSValue, mDiagnosisFreValue);
        } else {
            view.showErrorView(CommonUtils.getString(R.string.empty_view_no_data_hint));
        }
    }

    private void updateTitleName(DiagnosisModesView view) {
        String exceptionName = "";
        if (mDiagnosisResult != null) {
            // Unlisted exception types leave the title as an empty string. Without a result, the
            // title is not updated at all.
            if (mDiagnosisResult.getDiagnosisExceptionType() == DiagnosisExceptionType.BEARING_EXCEPTION) {
                exceptionName = CommonUtils.getString(R.string.layout_diagnosis_analysis_bearing_anomaly);
            } else if (mDiagnosisResult.getDiagnosisExceptionType() == DiagnosisExceptionType.UNBALANCED) {
                exceptionName = CommonUtils.getString(R.string.layout_diagnosis_analysis_out_off_balance);
            } else if (mDiagnosisResult.getDiagnosisExceptionType() == DiagnosisExceptionType.NOT_CENTER) {
                exceptionName = CommonUtils.getString(R.string.layout_diagnosis_analysis_wrong_heart);
            } else if (mDiagnosisResult.getDiagnosisExceptionType() == DiagnosisExceptionType.BASIC_ANOMALIES) {
                exceptionName = CommonUtils.getString(R.string.layout_diagnosis_analysis_error_or_soft_feet);
            } else if (mDiagnosisResult.getDiagnosisExceptionType() == DiagnosisExceptionType.PARTS_LOOSE) {
                exceptionName = CommonUtils.getString(R.string.layout_diagnosis_analysis_parts_loose);
            }
            view.updateTitle(exceptionName, R.drawable.shape_circle_white);
        }
    }

    //定时器 定时发送获取参数列表命令
    private void startTimerTask() {
        // The null check prevents a second timer on repeated resumes. The task runs first at delay
        // 0, then every 3000 ms.
        if (mTimerTask == null) {
            mTimerTask = new TimerUtils.ProTimerTask(mObbefenPPManager, mCMD);
            TimerUtils.scheduleAtFixedRate(mTimerTask, 0, 3 * 1000);
        }
    }

    //停止定时器
    private void stopTimerTask() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            TimerUtils.purge();
            // Nulling the field lets handleMessage drop late answers and lets startTimerTask
            // create a fresh task.
            mTimerTask = null;
        }
    }

    //在后台线程接收参数列表应答,过滤后交给handler处理
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onAcceptParaInfoListAck(Pro3200Response.PPQueryParaListACK ack) {
        DiagnosisModesView view = getView();
        MyHandler handler = getHandler();
        // Runs off the main thread, so it only builds data and hands it to the handler; nothing is
        // posted once the view or handler is gone.
        if (view == null || handler == null) {
            return;
        }
        Pro3200Response.AllParaListInfo allParaListInfo = ack.mAllParaListInfo;
        if (allParaListInfo != null && allParaListInfo.para_type == 2 && allParaListInfo.para_index == 0 && allParaListInfo.statistics_type == -1) {
            HashMap<Integer, HashMap<Integer, GroupInfo>> groupInfoCacheMap = CommonUtils.formatParasByGroupNew(allParaListInfo, false, true);
            // Filtering is done here on the background thread, so the handler receives the final
            // map.
            excludeXYAxisOperation(groupInfoCacheMap);
            Message msg = handler.obtainMessage();
            msg.what = MSG_TYPE_UPDATE_GROUPSINFO;
            msg.obj = groupInfoCacheMap;
            // The result code travels in arg1; the map is sent even when the code reports failure.
            msg.arg1 = allParaListInfo.result;
            msg.sendToTarget();
        }
    }

    //只展示Z轴数据
    private void excludeXYAxisOperation( HashMap<Integer, HashMap<Integer, GroupInfo>> infoHashMap) {
        if (infoHashMap == null || infoHashMap.size() == 0) {
            return;
        }
        //仅针对类型2
        HashMap<Integer,GroupInfo> groupInfoHashMap = infoHashMap.get(2);
        if (groupInfoHashMap == null || groupInfoHashMap.size() <= 0) {
            return;
        }
        // Mutates the GroupInfo objects in place through setParaIndex.
        for (Map.Entry<Integer,GroupInfo> entry : groupInfoHashMap.entrySet()) {
            GroupInfo groupInfo = entry.getValue();
            if (groupInfo == null) {
                continue;
            }
            List<GroupItemInfo> itemInfoList = groupInfo.getParaIndex();
            if (itemInfoList == null || itemInfoList.isEmpty()) {
                continue;
            }
            ArrayList<GroupItemInfo> newItemList = new ArrayList<>();
            for (GroupItemInfo itemInfo : itemInfoList) {
                // Keeps at most one item per group: the first whose index satisfies (index - 1) %
                // 3 == 2. For example, 3 and 6 qualify, while 1, 2 and 4 do not. A group with no
                // match ends with an empty list.
                if ((itemInfo.getParaIndex() - 1) % 3 == 2) {
                    newItemList.add(itemInfo);
                    break;
                }
            }
            groupInfo.setParaIndex(newItemList);
        }
    }
}
