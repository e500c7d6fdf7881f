package com.taobao.taopai.media;

/** A part of a media file: the file and the range of it, in microseconds. */
public class MediaSegment {
    public final String path;
    public final long inPoint;
    public final long outPoint;

    public MediaSegment(String path, long inPoint, long outPoint) {
        this.path = path;
        this.inPoint = inPoint;
        this.outPoint = outPoint;
    }
}
