/*
 * Report-manager callbacks: a progress dialog pair, a data-conversion dialog with a no-argument
 * percent refresh, a listing of PDF and Excel files, and a send outcome given as a boolean with
 * result entries.
 */
package com.obbefen.pro3200.mvp.view;

import com.obbefen.pro3200.bean.SendReportResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public interface DiagnosisReportManagerView extends BaseView {

    void toast(String message);

    void showProgressDialog();

    void dismissProgressDialog();

    void showDataConvertDialog();

    void updatePrecent();

    void dismissDataConvertDialog();

    void showReports(ArrayList<File> pdfFileList, ArrayList<File> excelFileList);

    void updateUI(boolean isSuccess, List<SendReportResponse.Result> result);
}
