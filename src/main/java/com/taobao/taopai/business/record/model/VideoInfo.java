package com.taobao.taopai.business.record.model;

import java.io.Serializable;

/** A video of the gallery: its file, length (ms), size and when it was added. */
public class VideoInfo implements Serializable {
    public long id;
    public String path;
    public long duration;
    public int width;
    public int height;
    public long dateAdded;
}
