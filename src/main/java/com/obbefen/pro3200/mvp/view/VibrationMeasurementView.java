/*
 * Measurement screen hooks: a toast, a progress dialog show and dismiss pair, and a refresh from
 * any Collection of GroupInfo.
 */
package com.obbefen.pro3200.mvp.view;

import com.obbefen.pro3200.bean.GroupInfo;

import java.util.Collection;

/**
 * Description: 振动检测界面
 */
public interface VibrationMeasurementView extends BaseView
{
    void toast(String message);

    void showProgressDialog();

    void dismissProgressDialog();

    void updateGroups(Collection<GroupInfo> groups);
}
