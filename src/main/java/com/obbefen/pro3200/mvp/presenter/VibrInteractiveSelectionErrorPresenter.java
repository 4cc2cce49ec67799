/*
 * Presenter for the interactive selection error view; it adds nothing to BasePresenter.
 */
package com.obbefen.pro3200.mvp.presenter;

import com.obbefen.pro3200.mvp.view.VibrInteractiveSelectionErrorView;

public class VibrInteractiveSelectionErrorPresenter extends BasePresenter<VibrInteractiveSelectionErrorView> {

}
