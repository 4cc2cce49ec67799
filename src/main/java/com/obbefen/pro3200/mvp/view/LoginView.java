/*
 * Login screen hooks: prefilling inputs from an Account, loading a list of accounts, showing
 * progress and toasts, then moving to the main screen or closing.
 */
package com.obbefen.pro3200.mvp.view;

import com.obbefen.pro3200.bean.Account;

import java.util.List;

public interface LoginView extends BaseView
{
    void initInput(Account account);

    void showProgressDialog();

    void dismissProgressDialog();

    void toast(String message);

    void startMainActivity();

    void finishActivity();

    void onLoadData(List<Account> localAccounts);
}
