/*
 * Binds BasePresenter to MoreInformationView; declares no members, so all behavior is inherited.
 */
package com.obbefen.pro3200.mvp.presenter;

import com.obbefen.pro3200.mvp.view.MoreInformationView;

public class MoreInformationPresenter extends BasePresenter<MoreInformationView> {
}
