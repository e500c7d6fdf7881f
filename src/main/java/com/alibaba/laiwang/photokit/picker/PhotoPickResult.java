package com.alibaba.laiwang.photokit.picker;

import java.io.Serializable;

/**
 * A picked picture or video as the picker hands it on: the url to send (the compressed copy once
 * isCompressed), the original, its type (0 picture, 1 video) and what the sender adds (extension,
 * such as a video's thumbnail and size).
 */
public class PhotoPickResult implements Serializable {

    private static final long serialVersionUID = 1L;

    public String url;
    public String originUrl;
    public int type;
    public boolean isCompressed;
    public Object extension;
}
