/*
 * Holds one playable track and the details shown for it. The id and cover are set after
 * construction; every other field is set only by the constructor.
 */
package com.zalderio.android.entity;

import java.io.Serializable;

/**
 * One audio track: a local file path or a URL in data, with what the player shows about it.
 */
public class Audio implements Serializable {
    private String data;
    private String title;
    private String album;
    private String artist;
    private String size;
    /**
     * For media-store audio this holds DATE_ADDED, not a modification time, because that is what
     * LocalAudioFragment passes.
     */
    private long dateModified;
    /**
     * Holds the media store _ID as text, which LocalAudioFragment uses to delete the record. It
     * stays null unless setAudioId is called.
     */
    private String audioId;
    private String coverUrl;

    public Audio(String data, String title, String album, String artist, String size, long dateModified) {
        this.data = data;
        this.title = title;
        this.album = album;
        this.artist = artist;
        this.size = size;
        this.dateModified = dateModified;
    }

    public String getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }

    public String getAlbum() {
        return album;
    }

    public String getArtist() {
        return artist;
    }

    public String getSize() {
        return size;
    }

    public long getDateModified() {
        return dateModified;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
