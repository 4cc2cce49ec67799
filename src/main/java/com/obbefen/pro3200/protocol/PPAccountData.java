package com.obbefen.pro3200.protocol;

import android.content.SharedPreferences;

import com.obbefen.pro3200.bean.Account;
import com.obbefen.pro3200.event.AccountInfoEvent;
import com.obbefen.pro3200.utils.EventBusUtil;
import com.obbefen.pro3200.utils.GsonUtils;
import com.obbefen.pro3200.utils.PreferUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The saved accounts, kept as a JSON list in the app's private preferences. Two accounts are the
 * same when Account.equals says so (user and address).
 */
public class PPAccountData {
    private static final String PREFS_NAME = "accounts";
    private static final String KEY_ACCOUNTS = "KEY_ACCOUNTS";

    /**
     * Posts the saved accounts as an AccountInfoEvent; the list is empty when none is saved.
     */
    public static synchronized void getAccountsInfo() {
        EventBusUtil.post(new AccountInfoEvent(load()));
    }

    /**
     * Replaces a saved account equal to this one, or adds it at the end.
     */
    public static synchronized void saveAccountInfo(Account account) {
        List<Account> accounts = load();
        int index = accounts.indexOf(account);
        if (index >= 0) {
            accounts.set(index, account);
        } else {
            accounts.add(account);
        }
        store(accounts);
    }

    public static synchronized void deleteAccountInfo(Account account) {
        List<Account> accounts = load();
        if (accounts.remove(account)) {
            store(accounts);
        }
    }

    private static List<Account> load() {
        String json = getPreferences().getString(KEY_ACCOUNTS, null);
        List<Account> accounts = new ArrayList<>();
        if (json != null) {
            accounts.addAll(Arrays.asList(GsonUtils.fromJson(json, Account[].class)));
        }
        return accounts;
    }

    private static void store(List<Account> accounts) {
        getPreferences().edit().putString(KEY_ACCOUNTS, GsonUtils.toJson(accounts)).apply();
    }

    private static SharedPreferences getPreferences() {
        return PreferUtils.getPreferences(PREFS_NAME);
    }
}
