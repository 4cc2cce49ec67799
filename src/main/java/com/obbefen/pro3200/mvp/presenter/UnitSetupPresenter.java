/*
 * Presenter for UnitSetupView that adds nothing to BasePresenter.
 */
package com.obbefen.pro3200.mvp.presenter;

import com.obbefen.pro3200.mvp.view.UnitSetupView;

public class UnitSetupPresenter extends BasePresenter<UnitSetupView> {
}
