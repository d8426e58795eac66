package com.zalderio.android.rxhttp.entity;

/**
 * Answer carrying a status and a message, e.g. accounts/code and accounts/delete.
 */
public class MessageResp extends StatusResp {
    /**
     * This is the server's text for the status, and it is null when absent.
     */
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
