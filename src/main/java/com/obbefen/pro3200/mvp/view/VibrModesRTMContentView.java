/*
 * Pushes group items and a DeviceInfo to the content view. The second overload also passes an item
 * position.
 */
package com.obbefen.pro3200.mvp.view;

import com.obbefen.pro3200.bean.DeviceInfo;
import com.obbefen.pro3200.bean.GroupItemInfo;

import java.util.ArrayList;

public interface VibrModesRTMContentView extends BaseView {
    void updateDatas(ArrayList<GroupItemInfo> list, DeviceInfo deviceInfo);

    void updateDatas(ArrayList<GroupItemInfo> mAdapterGroupItemList, int itemPosition, DeviceInfo deviceInfo);
}
