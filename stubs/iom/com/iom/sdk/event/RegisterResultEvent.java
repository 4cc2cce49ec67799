package com.iom.sdk.event;

import com.iom.sdk.beans.SimpleAccount;

/**
 * Stand-in for the device SDK's register result (stubs/iom, see README): posted on the default
 * EventBus once per SingleNetManager.register, always with the account that was passed in.
 */
public class RegisterResultEvent {
    public enum RegisterType {
        RegisterSuccess,
        RegisterFailed
    }

    private final RegisterType event;
    private final SimpleAccount account;

    public RegisterResultEvent(RegisterType event, SimpleAccount account) {
        this.event = event;
        this.account = account;
    }

    public RegisterType getEvent() {
        return event;
    }

    public SimpleAccount getAccount() {
        return account;
    }
}
