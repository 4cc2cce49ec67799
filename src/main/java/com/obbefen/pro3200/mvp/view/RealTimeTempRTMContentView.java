/*
 * Pushes group items to a content view. One overload takes an item position; the other takes a
 * selected index and a page count. A separate call hides the pager indicator.
 */
package com.obbefen.pro3200.mvp.view;

import com.obbefen.pro3200.bean.GroupItemInfo;

import java.util.ArrayList;

public interface RealTimeTempRTMContentView extends BaseView {

    void updateDatas(ArrayList<GroupItemInfo> list, int itemPosition);

    void updateDatas(ArrayList<GroupItemInfo> mAdapterGroupItemList, int lastselectIndex, int pageNumbers);

    void hidePagerIndicator();
}
