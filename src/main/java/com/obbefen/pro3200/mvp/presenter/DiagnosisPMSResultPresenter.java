/*
 * Presenter for the PMS result view; adds nothing to BasePresenter.
 */
package com.obbefen.pro3200.mvp.presenter;

import com.obbefen.pro3200.mvp.view.DiagnosisPMSResultView;

public class DiagnosisPMSResultPresenter extends BasePresenter<DiagnosisPMSResultView> {

}
