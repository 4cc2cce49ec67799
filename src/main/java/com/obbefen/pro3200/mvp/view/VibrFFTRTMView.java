/*
 * Page contract with error and loading states and a content state that receives a GroupInfo and a
 * chart page index.
 */
package com.obbefen.pro3200.mvp.view;

import androidx.annotation.NonNull;

import com.obbefen.pro3200.bean.GroupInfo;

public interface VibrFFTRTMView extends BaseView
{
    void toast(@NonNull String message);

    void showErrorView(String errorTips);

    void showLoadingView(String tips);

    void showContentView(GroupInfo groupInfo, int currentChartPage);
}
