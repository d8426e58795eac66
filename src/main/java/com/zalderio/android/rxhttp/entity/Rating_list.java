/*
 * Holds one rating as three server strings: the avatar image address, the nickname and the review
 * text, with no parsing or checks.
 */
package com.zalderio.android.rxhttp.entity;

/**
 * One user rating shown on the VIP screen.
 */
public class Rating_list {
    private String avatar;
    private String nickname;
    private String review;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }
}
