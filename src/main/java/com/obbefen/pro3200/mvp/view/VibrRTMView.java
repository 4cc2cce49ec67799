/*
 * Vibration page contract: error and loading states, a @NonNull toast, page data with a
 * DeviceInfo, and two launch calls that hand over the group map.
 */
package com.obbefen.pro3200.mvp.view;

import androidx.annotation.NonNull;

import com.obbefen.pro3200.bean.DeviceInfo;
import com.obbefen.pro3200.bean.GroupInfo;
import com.obbefen.pro3200.bean.GroupItemInfo;

import java.util.ArrayList;
import java.util.HashMap;

public interface VibrRTMView extends BaseView {

    void showErrorView(String errorTips);

    void showLoadingView(String tips);

    void updateDatas(ArrayList<GroupInfo> currentGroup, int currentPage, DeviceInfo deviceInfo);

    void toast(@NonNull String message);

    /**
     * The map nests GroupInfo under two Integer keys. currentPage is an int here but an Integer in
     * startModesRTMActivity, so only that call can receive null.
     */
    void startRealTimeTempActivity(HashMap<Integer, HashMap<Integer, GroupInfo>> groupInfoMap,
                                        GroupItemInfo groupItemInfo, int currentPage,DeviceInfo deviceInfo);

    void startModesRTMActivity(HashMap<Integer, HashMap<Integer, GroupInfo>> groupInfoMap,
                                           GroupItemInfo groupItemInfo, Integer currentPage, DeviceInfo deviceInfo);
}
