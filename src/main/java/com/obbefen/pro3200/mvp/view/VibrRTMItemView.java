/*
 * Contract for an item that can show vibration or temperature. It has one init call for each kind,
 * bulk updates for three GroupItemInfo entries with matching strings and flags, axis click
 * handling, background and axis icon visibility, and launching interactive selection with a
 * @NonNull item.
 */
package com.obbefen.pro3200.mvp.view;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.obbefen.pro3200.bean.GroupItemInfo;

public interface VibrRTMItemView extends BaseView {

    void initViewForVibr();

    void initViewForTemp();

    /**
     * Arguments come in this order: three items, their three strings, three booleans, then
     * resetArrowFlag. updateViewsForTemperature uses the same order.
     */
    void updateViewsForVibration(GroupItemInfo groupItemInfo1, GroupItemInfo groupItemInfo2, GroupItemInfo groupItemInfo3,
                                 String unitContent1, String unitContent2, String unitContent3,
                                 boolean showArrow1, boolean showArrow2, boolean showArrow3, boolean resetArrowFlag);

    void startInteractiveSelectionActivity(@NonNull GroupItemInfo groupItemInfo);

    /**
     * Passes both the previous and the newly selected axis so the implementer can tell which axis
     * changed.
     */
    void performAxisClickEvent(GroupItemInfo groupItemInfo, int lastSelectAxis, int currentSelectAxis);

    void setupVibrRTMActivityBackground(@DrawableRes int focusId);

    /**
     * 中文：显示X、Y、Z轴图标
     * 英文：Show X, Y, Z axis icon
     */
    void switchXYZAxisPictureVisibility(int visible);

    void updateViewsForTemperature(GroupItemInfo tempXAxis, GroupItemInfo tempYAxis, GroupItemInfo tempZAxis, String tempXContent, String tempYContent, String tempZContent, boolean tempXAxisEnable, boolean tempYAxisEnable, boolean tempZAxisEnable, boolean resetArrowFlag);
}
