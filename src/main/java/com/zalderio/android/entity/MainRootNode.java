package com.zalderio.android.entity;

import androidx.annotation.Nullable;

import g.f.a.b.a.s.d.a_2;
import g.f.a.b.a.s.d.b_2;

import java.util.List;

/**
 * Group node holding an Audio, its index and the child list it was given.
 */
public class MainRootNode extends a_2 {

    private List<b_2> childNode;
    private int audioIndex;
    private Audio audio;

    public MainRootNode(List<b_2> childNode, Audio audio, int audioIndex) {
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
    public List<b_2> getChildNode() {
        // Returns the same list passed to the constructor, so changes to it show up here.
        return childNode;
    }
}
