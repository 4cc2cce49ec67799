package com.iom.sdk.core;

import com.google.gson.JsonElement;
import com.iom.sdk.app.pro3200.Pro3200Response;
import com.iom.sdk.beans.SimpleAccount;

import java.io.IOException;

/**
 * Part of the device SDK stand-in (stubs/iom, see README): the way to one registered device. A
 * request and its reply are one Packet as JSON: the account to log in with, or the command; the
 * reply carries the login result, or the command's AllParaListInfo.
 */
abstract class Link {

    static class Packet {
        int id;
        SimpleAccount account;
        JsonElement command;
        Pro3200Response.AllParaListInfo info;
        int result;
    }

    final String address;

    Link(String address) {
        this.address = address;
    }

    static long timeout() {
        return Long.getLong("iom.command.timeout", 10000);
    }

    /**
     * Connects and logs in; returns 0 on success, else a result code (3 refused, 4 unreachable).
     */
    int open(SimpleAccount account) {
        Packet login = new Packet();
        login.account = account;
        try {
            return exchange(login).result;
        } catch (IOException e) {
            close();
            return 4;
        }
    }

    /**
     * Sends a request and waits for its reply; throws SocketTimeoutException after timeout().
     */
    abstract Packet exchange(Packet request) throws IOException;

    abstract void close();
}
