/*
 * Page contract for real-time temperature: error, loading and content states, a @NonNull toast,
 * and group data for a page.
 */
package com.obbefen.pro3200.mvp.view;

import androidx.annotation.NonNull;

import com.obbefen.pro3200.bean.GroupInfo;
import com.obbefen.pro3200.bean.GroupItemInfo;

import java.util.ArrayList;

public interface RealTimeTempRTMView extends BaseView {

    void toast(@NonNull String message);

    void showErrorView(String errorTips);

    void showLoadingView(String tips);

    void showContentView();

    void updateDatas(ArrayList<GroupInfo> currentGroup, int currentPage);

    /**
     * This overload also carries the current GroupItemInfo and a breakPoint int alongside the
     * page.
     */
    void updateDatas(ArrayList<GroupInfo> currentGroup, int currentPage, GroupItemInfo currentGroupItemInfo, int breakPoint);
}
