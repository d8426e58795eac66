package com.zalderio.android.rxhttp.entity;

import com.zalderio.android.entity.User;

/**
 * Answer of accounts/user, edit_profile and upload_avatar; status 0 when the token is unknown.
 */
public class UserResp {
    private int status;
    private String message;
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

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
