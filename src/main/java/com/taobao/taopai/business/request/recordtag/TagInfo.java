package com.taobao.taopai.business.request.recordtag;

import java.io.Serializable;

/** A material tag a video is recorded for; a video with one is a material template. */
public class TagInfo implements Serializable {
    public String tid;
    public String name;
}
