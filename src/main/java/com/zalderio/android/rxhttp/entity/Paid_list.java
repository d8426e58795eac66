/*
 * Holds one marquee entry as three server strings: the buyer's nickname, the event text and the
 * time text, with no parsing here.
 */
package com.zalderio.android.rxhttp.entity;

/**
 * One recent purchase shown in the VIP notice marquee.
 */
public class Paid_list {
    private String nickname;
    private String event;
    private String time;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
