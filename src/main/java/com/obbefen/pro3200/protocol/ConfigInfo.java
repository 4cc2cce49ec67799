package com.obbefen.pro3200.protocol;

import com.obbefen.pro3200.bean.Account;

/**
 * The account the app is logged in with; null when not logged in.
 */
public class ConfigInfo {
    private static volatile Account account;

    public static Account getAccount() {
        return account;
    }

    public static void setAccount(Account account) {
        ConfigInfo.account = account;
    }
}
