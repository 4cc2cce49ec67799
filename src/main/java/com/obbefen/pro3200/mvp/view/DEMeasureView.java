/*
 * Measurement callbacks: a percentage update, a result made of an int type and a GroupInfo, and a
 * final finish hook.
 */
package com.obbefen.pro3200.mvp.view;

import com.obbefen.pro3200.bean.GroupInfo;

public interface DEMeasureView extends BaseView {

    void toast(String message);

    void updatePercent(int precent);

    void onMeasureFinish(int type, GroupInfo data);

    void onFinish();

}
