/*
 * Binds BasePresenter to VersionInformationView; declares no members, so all behavior is
 * inherited.
 */
package com.obbefen.pro3200.mvp.presenter;

import com.obbefen.pro3200.mvp.view.VersionInformationView;

public class VersionInformationPresenter extends BasePresenter<VersionInformationView> {
}
