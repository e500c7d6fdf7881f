package com.taobao.taopai.business.project;

import java.io.Serializable;

/** A goods tag shown over the video from a time on. */
public class VideoTagInfo implements Serializable {
    public String itemId;
    public long timeMillis;
}
