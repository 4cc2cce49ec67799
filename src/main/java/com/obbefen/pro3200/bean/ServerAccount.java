/*
 * Holds server login data as plain strings fixed at construction; only the token can change
 * afterwards, through setToken, and getToken returns null until it is set.
 */
package com.obbefen.pro3200.bean;

/**
 * Web server login for report upload and device download. The token is set after authentication.
 */
public class ServerAccount {
    private String user;
    private String password;
    private String url;
    /**
     * The port stays a string exactly as passed in, with no parsing or range check.
     */
    private String port;
    private String token;

    public ServerAccount(String user, String password, String url, String port) {
        this.user = user;
        this.password = password;
        this.url = url;
        this.port = port;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    public String getUrl() {
        return url;
    }

    public String getPort() {
        return port;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
