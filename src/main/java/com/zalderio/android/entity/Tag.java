/*
 * Leaf node for a node-based list that pairs a drawable resource id with a name and an item index;
 * unlike MainItemNode it has no audio index, and its item index can be changed after construction.
 */
package com.zalderio.android.entity;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

public class Tag extends BaseNode {
    private int img;
    private String name;
    private int itemIndex;

    @Override
    @Nullable
    public List<BaseNode> getChildNode() {
        // Returning null makes each Tag a leaf with no child rows.
        return null;
    }

    public Tag(@DrawableRes int img, String name, int itemIndex) {
        this.img = img;
        this.name = name;
        this.itemIndex = itemIndex;
    }

    @DrawableRes
    public int getImg() {
        return img;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public String getName() {
        return name;
    }

    public void setImg(@DrawableRes int img) {
        this.img = img;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    public void setName(String name) {
        this.name = name;
    }
}
