/*
 * Presenter for the diagnosis transition view that adds nothing beyond its base presenter.
 */
package com.obbefen.pro3200.mvp.presenter;

import com.obbefen.pro3200.mvp.view.DiagnosisTransitionView;

public class DiagnosisTransitionPresenter extends BasePresenter<DiagnosisTransitionView> {


}
