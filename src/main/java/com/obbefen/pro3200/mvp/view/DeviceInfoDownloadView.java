/*
 * Minimal view contract: a toast plus a show and dismiss pair for a progress dialog.
 */
package com.obbefen.pro3200.mvp.view;

public interface DeviceInfoDownloadView extends BaseView {

    void toast(String message);

    void showProgressDialog();

    void dismissProgressDialog();
}
