/*
 * Page contract for vibration modes: error, loading and content states, a @NonNull toast, and
 * group data with a DeviceInfo, optionally with a switchAxis int and the current item.
 */
package com.obbefen.pro3200.mvp.view;

import androidx.annotation.NonNull;

import com.obbefen.pro3200.bean.DeviceInfo;
import com.obbefen.pro3200.bean.GroupInfo;
import com.obbefen.pro3200.bean.GroupItemInfo;

import java.util.ArrayList;

public interface VibrModesRTMView extends BaseView {

    void toast(@NonNull String message);

    void showErrorView(String errorTips);

    void showLoadingView(String tips);

    void showContentView();

    void updateDatas(ArrayList<GroupInfo> currentGroup, DeviceInfo deviceInfo);

    void updateDatas(ArrayList<GroupInfo> dataList, int switchAxis, GroupItemInfo currentGroupItemInfo, DeviceInfo deviceInfo);

    /**
     * Two title-button calls choose refresh or home; a third sets the menu name in the title.
     */
    void updateTitleRightBtnToRefreshBtn();

    void updateTitleRightBtnToHomeBtn();

    void updateTitlesName(String menuName);
}
