package com.zalderio.android.entity;

/**
 * One banner page: an image address, a title and a view type.
 */
public class DataBean {
    /**
     * Public fields read directly. The constructor sets all three, and nothing checks them.
     */
    public String imageUrl;
    public String title;
    public int viewType;

    public DataBean(String imageUrl, String title, int viewType) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.viewType = viewType;
    }
}
