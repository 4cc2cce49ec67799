/*
 * Binds BasePresenter to MainView; declares no members, so all behavior is inherited.
 */
package com.obbefen.pro3200.mvp.presenter;

import com.obbefen.pro3200.mvp.view.MainView;

public class MainPresenter extends BasePresenter<MainView> {
}
