package com.zalderio.android.rxhttp.entity;

import com.zalderio.android.entity.User;

/**
 * Answer of accounts/user, edit_profile and upload_avatar; status 0 when the token is unknown.
 */
public class UserResp extends MessageResp {
    /**
     * Check the status first; the user may be null when the token is unknown.
     */
    private User user;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
