package com.iom.sdk.core.protocol;

/**
 * Stand-in for the device SDK's command base (stubs/iom, see README): a command addressed to a
 * device; an empty address means the registered device.
 */
public abstract class AbstractCommand {
    public String address;

    protected AbstractCommand(String address) {
        this.address = address;
    }
}
