package com.zalderio.android.entity;

import java.io.Serializable;

/**
 * A video on the device: path is what players open (a content uri on newer systems), absolutePath
 * the file itself; duration in milliseconds, size already formatted.
 */
public class VideoBean implements Serializable {
    private String path;
    /**
     * Milliseconds in an int: 2^31 − 1 ms is about 24.8 days, far beyond any video.
     */
    private int duration;
    private String title;
    private String size;
    /**
     * File operations need absolutePath, since path may be a content uri that File cannot open.
     */
    private String absolutePath;

    public VideoBean(String path, int duration, String title, String size, String absolutePath) {
        this.path = path;
        this.duration = duration;
        this.title = title;
        this.size = size;
        this.absolutePath = absolutePath;
    }

    public String getPath() {
        return path;
    }

    public int getDuration() {
        return duration;
    }

    public String getTitle() {
        return title;
    }

    public String getSize() {
        return size;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }
}
