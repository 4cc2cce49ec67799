/*
 * Binds BasePresenter to DiagnosisAnalysisView; declares no members, so all behavior is inherited.
 */
package com.obbefen.pro3200.mvp.presenter;

import com.obbefen.pro3200.mvp.view.DiagnosisAnalysisView;

public class DiagnosisAnalysisPresenter extends BasePresenter<DiagnosisAnalysisView> {
}
