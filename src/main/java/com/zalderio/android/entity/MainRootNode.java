/*
 * Expandable parent node that holds a list of child nodes together with the Audio it stands for
 * and that audio's index; the adapter reads the children through getChildNode().
 */
package com.zalderio.android.entity;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

public class MainRootNode extends BaseExpandNode {

    private List<BaseNode> childNode;
    private int audioIndex;
    private Audio audio;

    public MainRootNode(List<BaseNode> childNode, Audio audio, int audioIndex) {
        this.childNode = childNode;
        this.audio = audio;
        this.audioIndex = audioIndex;
    }

    public Audio getAudio() {
        return audio;
    }

    public int getAudioIndex() {
        return audioIndex;
    }

    @Nullable
    @Override
    public List<BaseNode> getChildNode() {
        // Returns the list passed to the constructor itself, so later changes to that list show up
        // here.
        return childNode;
    }
}
