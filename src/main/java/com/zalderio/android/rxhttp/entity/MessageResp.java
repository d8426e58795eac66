package com.zalderio.android.rxhttp.entity;

/**
 * Answer carrying only a status and a message, e.g. accounts/code and accounts/delete.
 */
public class MessageResp {
    private int status;
    private String message;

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
}
