/*
 * Callbacks a presenter uses for an account list screen: progress dialog, toasts, an empty state,
 * loaded accounts, a status refresh and a login jump.
 */
package com.obbefen.pro3200.mvp.view;

import com.obbefen.pro3200.bean.Account;

import java.util.List;

public interface AccountManagerView extends BaseView {

    void toast(String message);

    void showProgressDialog();

    void dismissProgressDialog();

    void showNoDataView();

    void onLoadData(List<Account> accountList);

    void updateAccountStatus();

    void startLoginActivity();
}
