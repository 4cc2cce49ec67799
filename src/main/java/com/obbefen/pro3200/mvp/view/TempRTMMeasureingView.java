/*
 * Measurement hooks: a toast, a no-argument percent refresh, a result given by group id, and a
 * finish call.
 */
package com.obbefen.pro3200.mvp.view;

public interface TempRTMMeasureingView extends BaseView {

    void toast(String message);

    void updatePrecent();

    void onResult(String groupId);

    void onFinish();

}
