/*
 * Marker subtype: BaseActivity's back and header handling finish these activities without the
 * swipe-out animation.
 */
package com.obbefen.pro3200.mvp.ui;

import com.obbefen.pro3200.mvp.presenter.BasePresenter;
import com.obbefen.pro3200.mvp.view.BaseView;

public abstract class BaseActivityNoAnim<V extends BaseView, T extends BasePresenter<V>> extends BaseActivity<V,T>{


}
