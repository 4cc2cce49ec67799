/*
 * Device-data entry hooks: a toast, a progress dialog pair, and refreshing the shown account from
 * an Account.
 */
package com.obbefen.pro3200.mvp.view;

import com.obbefen.pro3200.bean.Account;

public interface InputDeviceDataView extends BaseView
{
    void toast(String message);

    void dismissProgressDialog();

    void showProgressDialog();

    void changeAccountView(Account account);
}
