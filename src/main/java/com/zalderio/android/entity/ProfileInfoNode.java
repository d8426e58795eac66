package com.zalderio.android.entity;

/**
 * One row of the profile editor: a title and the user whose field the row shows.
 */
public class ProfileInfoNode {
    /**
     * The title never changes; only the user can be replaced, such as after a profile update.
     */
    private String title;
    private User user;

    public ProfileInfoNode(String title, User user) {
        this.title = title;
        this.user = user;
    }

    public String getTitle() {
        return title;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
