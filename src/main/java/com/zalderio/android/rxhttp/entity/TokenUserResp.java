package com.zalderio.android.rxhttp.entity;

/**
 * Answer of the login requests: the new token and its user.
 */
public class TokenUserResp extends UserResp {
    /**
     * Null when the answer carries no token key.
     */
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
