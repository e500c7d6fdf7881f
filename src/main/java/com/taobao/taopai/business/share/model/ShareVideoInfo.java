package com.taobao.taopai.business.share.model;

import java.io.Serializable;

/** A finished video on its way to being published: the local files, then where they went. */
public class ShareVideoInfo implements Serializable {
    public String mLocalVideoPath;
    public String mLocalVideoCoverPath;
    public String mTitle;
    public String mUploadVideoBizCode;
    public String mBizType;
    /** Length in whole seconds. */
    public int mDuration;
    public int width;
    public int height;
    /** 1 for a material template, 0 for a plain video. */
    public int videoType;
    public String fileId;
    public String fileUrl;
    public String coverUrl;
}
