/*
 * Binds BasePresenter to DiagnosisReportSendResultView; declares no members, so all behavior is
 * inherited.
 */
package com.obbefen.pro3200.mvp.presenter;

import com.obbefen.pro3200.mvp.view.DiagnosisReportSendResultView;

public class DiagnosisReportSendResultPresenter extends BasePresenter<DiagnosisReportSendResultView> {
}
