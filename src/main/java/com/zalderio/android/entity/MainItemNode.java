/*
 * Leaf row for a tree list built on the node adapter library: it carries a drawable resource id, a
 * display name, the index of the audio it belongs to and its own item index, and has no children.
 */
package com.zalderio.android.entity;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

public class MainItemNode extends BaseNode {
    private int img;
    private String name;
    private int itemIndex;
    private int audioIndex;

    public MainItemNode(@DrawableRes int img, String name, int audioIndex, int itemIndex) {
        this.img = img;
        this.name = name;
        this.audioIndex = audioIndex;
        this.itemIndex = itemIndex;
    }

    public int getAudioIndex() {
        return audioIndex;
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

    public void setName(String name) {
        this.name = name;
    }

    @Nullable
    @Override
    public List<BaseNode> getChildNode() {
        // Null children mark this node as a leaf, so it has nothing to expand.
        return null;
    }
}
