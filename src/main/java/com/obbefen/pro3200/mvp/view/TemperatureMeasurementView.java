/*
 * Progress dialog pair plus isExist, which hands the view a boolean outcome.
 */
package com.obbefen.pro3200.mvp.view;

public interface TemperatureMeasurementView extends BaseView {

    void showProgressDialog();

    void dismissProgressDialog();

    void isExist(boolean result);
}
