/*
 * Binds BasePresenter to DiagnosisResultView; declares no members, so all behavior is inherited.
 */
package com.obbefen.pro3200.mvp.presenter;

import com.obbefen.pro3200.mvp.view.DiagnosisResultView;

public class DiagnosisResultPresenter extends BasePresenter<DiagnosisResultView> {
}
