package com.iom.sdk.beans;

/**
 * Stand-in for the device SDK's account (stubs/iom, see README): user name and password of a
 * device, its address (IPv4 address, or LongTooth id starting with "1000.") and a display name.
 * Sent as JSON of these fields.
 */
public class SimpleAccount {
    private String username;
    private String password;
    private String address;
    private String alias;

    public SimpleAccount(String username, String password, String address, String alias) {
        this.username = username;
        this.password = password;
        this.address = address;
        this.alias = alias;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getAddress() {
        return address;
    }

    public String getAlias() {
        return alias;
    }
}
