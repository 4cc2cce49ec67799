/*
 * Report screen hooks: a toast, a progress dialog show and dismiss pair, and launching sharing for
 * a File.
 */
package com.obbefen.pro3200.mvp.view;

import java.io.File;

public interface DiagnosisReportView extends BaseView {

    void toast(String message);

    void showProgressDialog();

    void dismissProgressDialog();

    void startShareActivity(File file);
}
