package com.iom.sdk.event;

import com.iom.sdk.beans.SimpleAccount;

/**
 * Stand-in for the device SDK's plug-and-play result (stubs/iom, see README): posted once per
 * SingleNetManager.startPnp with the account a device answered with, or null when none answered.
 */
public class PnpDiscoverResultEvent {
    private final SimpleAccount account;

    public PnpDiscoverResultEvent(SimpleAccount account) {
        this.account = account;
    }

    public SimpleAccount getAccount() {
        return account;
    }
}
