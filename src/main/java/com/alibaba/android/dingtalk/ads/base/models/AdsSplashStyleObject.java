package com.alibaba.android.dingtalk.ads.base.models;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * An ad shown as the splash screen: picture and link, shown from start to end (ms) for duration, by type and priority.
 */
public class AdsSplashStyleObject implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    public String mediaId;

    @Expose
    public String actUrl;

    @Expose
    public long start;

    @Expose
    public long end;

    @Expose
    public int duration;

    @Expose
    public int type;

    @Expose
    public int priority;

    @Expose
    public String splashId;
}
