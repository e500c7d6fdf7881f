package com.alibaba.android.dingtalkim.video;

/**
 * What the chat sends with a picked video: its file size in bytes, length, frame size and the
 * cover picture's url.
 */
public class VideoExtendObject {
    public long size;
    public long duration;
    public int width;
    public int height;
    public String picUrl;
}
