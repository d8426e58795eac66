/*
 * Plain holder for one history entry as the server sends it. Every field is text, including the
 * status and the creation time.
 */
package com.zalderio.android.entity;

/**
 * One extraction request of the user, as listed by rings/search_history; status "1" = succeeded.
 */
public class History {
    private String id;
    private String content;
    /**
     * Named like the server key created_at, and the getter and setter keep the underscore. Nothing
     * here parses it into a date.
     */
    private String created_at;
    private String status;
    private String icon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
