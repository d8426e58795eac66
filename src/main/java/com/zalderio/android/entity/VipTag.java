/*
 * Plain holder for one VIP benefit entry: a drawable resource id with a name and a content text,
 * all replaceable through setters; unlike Tag it is not a list node.
 */
package com.zalderio.android.entity;

import androidx.annotation.DrawableRes;

public class VipTag {
    private int img;
    private String name;
    private String content;

    public VipTag(@DrawableRes int img, String name, String content) {
        this.img = img;
        this.name = name;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @DrawableRes
    public int getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImg(@DrawableRes int img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }
}
