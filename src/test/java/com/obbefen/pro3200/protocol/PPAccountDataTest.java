/*
 * Checks that PPAccountData saves, lists and deletes accounts, reading each list from the
 * AccountInfoEvent that getAccountsInfo posts to the bus. listed() clears the last list, asks for
 * a new one and returns what the subscriber caught.
 */
package com.obbefen.pro3200.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obbefen.pro3200.bean.Account;
import com.obbefen.pro3200.event.AccountInfoEvent;
import com.obbefen.pro3200.utils.EventBusUtil;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Saved accounts as the login and account screens use them: listed through the bus. */
@RunWith(RobolectricTestRunner.class)
public class PPAccountDataTest {
    private List<Account> received;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccpetAccounts(AccountInfoEvent event) {
        received = event.getAccounts();
    }

    private List<Account> listed() {
        // Reset so that a list from an earlier request can't pass for this one; reading it right
        // after the call relies on the event arriving before getAccountsInfo returns.
        received = null;
        PPAccountData.getAccountsInfo();
        return received;
    }

    @Test
    public void savesListsReplacesAndDeletesAccounts() {
        EventBusUtil.register(this);
        try {
            // The store starts out empty.
            assertTrue(listed().isEmpty());
            Account lan = new Account("101", "pw1", "127.0.0.2", "lab", true);
            Account tunnel = new Account("102", "pw2", "1000.1.2.3", "remote", false);
            PPAccountData.saveAccountInfo(lan);
            PPAccountData.saveAccountInfo(tunnel);
            // Same user and address: replaces the saved one in place.
            PPAccountData.saveAccountInfo(new Account("101", "pw3", "127.0.0.2", "lab", true));

            List<Account> accounts = listed();
            // The first entry holds pw3 yet the list equals lan and tunnel; for both assertions to
            // hold, Account equality must not cover the password, and the replaced entry keeps its
            // place.
            assertEquals(Arrays.asList(lan, tunnel), accounts);
            assertEquals("pw3", accounts.get(0).getPassword());
            assertEquals("1000.1.2.3", accounts.get(1).getAddress());

            // Deletion matches on user and address; the blank password and the null name play no
            // part.
            PPAccountData.deleteAccountInfo(new Account("101", "", "127.0.0.2", null, false));
            assertEquals(Arrays.asList(tunnel), listed());
        } finally {
            EventBusUtil.unregister(this);
        }
    }
}
