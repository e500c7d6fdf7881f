package com.alibaba.android.dingtalkbase.video;

import java.io.Serializable;

/**
 * What is known of a video file: its length in seconds, frame size, bytes and name, and the
 * thumbnail picture made for it (a picked video carries it as its extension).
 */
public class VideoInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /** seconds */
    public long duration;
    public int width;
    public int height;
    public long size;
    public String fileName;
    /** path or url of the thumbnail */
    public String picUrl;

    public VideoInfo() {
    }

    public VideoInfo(long duration, int width, int height) {
        this.duration = duration;
        this.width = width;
        this.height = height;
    }
}
