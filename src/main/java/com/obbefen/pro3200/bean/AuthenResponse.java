package com.obbefen.pro3200.bean;

/**
 * Reply of /api/getToken; data is the token.
 */
public class AuthenResponse {
    private boolean success;
    private String data;

    public boolean isSuccess() {
        return success;
    }

    public String getData() {
        return data;
    }
}
