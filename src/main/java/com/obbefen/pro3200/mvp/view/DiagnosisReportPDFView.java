/*
 * Callbacks for a PDF report screen: a progress dialog, toasts, and content made of a title, bar
 * charts and a list of lists of HighAmplitudeDataItemInfo.
 */
package com.obbefen.pro3200.mvp.view;

import com.obbefen.pro3200.bean.HighAmplitudeDataItemInfo;
import com.obbefen.pro3200.chart.BarChartUtils;

import java.util.ArrayList;

public interface DiagnosisReportPDFView extends BaseView {

    void toast(String message);

    void showProgressDialog();

    void dismissProgressDialog();

    void showContentView(String title, ArrayList<BarChartUtils> list,ArrayList<ArrayList<HighAmplitudeDataItemInfo>> in);
}
