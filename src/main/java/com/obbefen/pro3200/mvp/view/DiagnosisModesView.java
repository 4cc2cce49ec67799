/*
 * Screen-level contract for a diagnosis modes page: it moves between error, loading and content
 * states, shows a @NonNull toast, and updates the title and the group data.
 */
package com.obbefen.pro3200.mvp.view;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.obbefen.pro3200.bean.DiagnosisResult;
import com.obbefen.pro3200.bean.GroupInfo;

import java.util.ArrayList;

public interface DiagnosisModesView extends BaseView {

    void toast(@NonNull String message);

    void updateTitle(String menuName,@DrawableRes int i);

    void showErrorView(String errorTips);

    void showLoadingView(String tips);

    void showContentView();

    void updateDatas(ArrayList<GroupInfo> currentGroup);

    /**
     * The richer overload adds a switchAxis int, a DiagnosisResult, a file name and a measurement
     * time to the group list.
     */
    void updateDatas(ArrayList<GroupInfo> dataList, int switchAxis, DiagnosisResult diagnosisResult, String fileName,String measTime);

    void backActivityForResult(int requestCode, int maxpage);
}
