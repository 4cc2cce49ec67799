package com.obbefen.pro3200.event;

import com.obbefen.pro3200.bean.Account;

import java.util.List;

/**
 * EventBus event carrying the saved accounts, posted by PPAccountData.getAccountsInfo.
 */
public class AccountInfoEvent {
    private final List<Account> accounts;

    public AccountInfoEvent(List<Account> accounts) {
        this.accounts = accounts;
    }

    public List<Account> getAccounts() {
        return accounts;
    }
}
