/*
 * Loads one measured group's FFT data and decides which of its items the view shows first. The
 * group comes straight from an intent extra when present. Otherwise a background thread reads a
 * serialized DiagnosisReportFFT from a file path, takes the group for groupId, and posts it to the
 * handler as SHOW_REPORTS. Both paths select the last Z-axis item, or position 0 if none, and call
 * showContentView. They show the no-data error when the group has no items.
 */
package com.obbefen.pro3200.mvp.presenter;

import android.os.Message;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.bean.DiagnosisReportFFT;
import com.obbefen.pro3200.bean.GroupInfo;
import com.obbefen.pro3200.bean.GroupItemInfo;
import com.obbefen.pro3200.mvp.view.VibrFFTRTMView;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.IntentData;
import com.obbefen.pro3200.utils.LogUtils;

import java.util.ArrayList;

public class VibrFFTRTMPresenter extends BasePresenter<VibrFFTRTMView> {
    private static final String TAG = "VibrFFTRTMPresenter";

    /**
     * Message type whose obj carries the GroupInfo read from the file, possibly null.
     */
    private static final int SHOW_REPORTS = 0;
    private int groupId;
    private String fftpath=null;
    /**
     * Shared by both paths: set in onActivityCreate, or replaced in handleMessage when the file
     * path is used.
     */
    GroupInfo groupfftInfo;
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        VibrFFTRTMView view = mRefer.get();
        if (view == null) return;
        switch (msg.what) {
            case SHOW_REPORTS:
                groupfftInfo=(GroupInfo)msg.obj;
                // A null group from the file, for instance when groupId is not in the report, ends
                // in the error view.
                ArrayList<GroupItemInfo> groupItemInfos = groupfftInfo == null ? null : groupfftInfo.getParaIndex();
                if (groupItemInfos != null && groupItemInfos.size() > 0) {
                    int showPosition=0;
                    // Scans from the end so the last Z item wins; with items of para index 1 to 6
                    // (X, Y, Z, X, Y, Z) the position is 5.
                    for (int i=groupItemInfos.size()-1;i>=0;i--) {
                        GroupItemInfo itemInfo=groupItemInfos.get(i);
                        if(itemInfo==null){
                            continue;
                        }
                        int paraIndex = (itemInfo.getParaIndex() - 1) % 3;
                        if(paraIndex == 2){//Z
                            showPosition=i;
                            break;
                        }
                    }
                    view.showContentView(groupfftInfo,showPosition);
                } else {
                    view.showErrorView(CommonUtils.getString(R.string.empty_view_no_data_hint));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityCreate() {
        super.onActivityCreate();
        VibrFFTRTMView view = getView();
        if (view != null) {
            view.showLoadingView(CommonUtils.getString(R.string.empty_view_loading_hint));
            groupfftInfo = (GroupInfo)IntentData.getExtra(getIntent(),"KEY_MEASURED_GROUP_FFT_INFO");
            if(groupfftInfo==null){
                // Fallback when no GroupInfo extra was given: the data is read from the file path
                // for the group ID.
                fftpath = getExtraString("KEY_MEASURED_GROUP_FFT_INFO_PATH");
                groupId=getExtraInt("KEY_MEASURED_GROUP_ID");
                LogUtils.d(TAG,"fftpath="+fftpath);
                // The file read runs off the UI thread; its result reaches the view only through
                // mHandler and handleMessage.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        GroupInfo item=null;
                        LogUtils.d(TAG,"loadData Begin ===");
                        DiagnosisReportFFT report =(DiagnosisReportFFT) CommonUtils.readObjectFromFile(fftpath);
                        LogUtils.d(TAG,"loadData End ===");
                        // With a null report or an empty map no message is sent, so the view stays
                        // on the loading hint.
                        if(report!=null&&report.integerHashMap.size()>0){
                            item=report.integerHashMap.get(groupId);
                            Message msg =new Message();
                            msg.what=SHOW_REPORTS;
                            msg.obj=item;
                            mHandler.sendMessage(msg);
                        }

                    }
                }).start();
            }else{
                // Same selection rule as the SHOW_REPORTS case, applied to the group passed in
                // directly.
                ArrayList<GroupItemInfo> groupItemInfos = groupfftInfo.getParaIndex();
                if (groupItemInfos != null && groupItemInfos.size() > 0) {
                    int showPosition = 0;
                    for (int i = groupItemInfos.size() - 1; i >= 0; i--) {
                        GroupItemInfo itemInfo = groupItemInfos.get(i);
                        if (itemInfo == null) {
                            continue;
                        }
                        int paraIndex = (itemInfo.getParaIndex() - 1) % 3;
                        if (paraIndex == 2) {//Z
                            showPosition = i;
                            break;
                        }
                    }
                    view.showContentView(groupfftInfo, showPosition);
                } else {
                    view.showErrorView(CommonUtils.getString(R.string.empty_view_no_data_hint));
                }
            }
        }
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
    }
}
