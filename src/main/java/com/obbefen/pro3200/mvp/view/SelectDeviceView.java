/*
 * Single hook that updates the device selection view from a given Account.
 */
package com.obbefen.pro3200.mvp.view;

import com.obbefen.pro3200.bean.Account;

public interface SelectDeviceView extends BaseView
{
    void changeAccountView(Account account);
}
