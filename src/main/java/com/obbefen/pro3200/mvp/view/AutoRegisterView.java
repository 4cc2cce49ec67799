/*
 * Registration screen hooks: three navigation calls and a toast whose message is marked @NonNull.
 */
package com.obbefen.pro3200.mvp.view;

import androidx.annotation.NonNull;

public interface AutoRegisterView extends BaseView{

    void finishSelfActivity();

    void startLoginActivity();

    void startMainActivity();

    void toast(@NonNull String message);
}
