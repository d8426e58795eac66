package com.zalderio.android.rxhttp.entity;

import com.zalderio.android.entity.User;

/**
 * Answer of the login requests: the new token and its user.
 */
public class TokenUserResp {
    private int status;
    private String message;
    private String token;
    private User user;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
