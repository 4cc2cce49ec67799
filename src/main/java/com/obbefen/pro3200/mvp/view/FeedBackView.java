/*
 * Feedback screen hooks: a toast and a show and dismiss pair for a loading view.
 */
package com.obbefen.pro3200.mvp.view;

public interface FeedBackView extends BaseView {

    void toast(String message);

    void showLoadingView();

    void dismissLoadingView();

}
