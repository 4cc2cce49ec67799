/*
 * Selection screen hooks: title text, valid and effective states, launching an error screen, and a
 * loading state that takes a string resource id.
 */
package com.obbefen.pro3200.mvp.view;

import androidx.annotation.StringRes;

public interface VibrInteractiveSelectionView extends BaseView {
    void effectiveView();

    void startErrorActivity();

    void setTitleText(String text);

    void validView();

    void loadingView(@StringRes int tips);
}
