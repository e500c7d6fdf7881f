package com.alibaba.android.dingtalk.ads.base.models;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * An ad shown as an alert: picture, title, text and two buttons, each with its text and link.
 */
public class AdsAlertStyleObject implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    public String mediaId;

    @Expose
    public String title;

    @Expose
    public String text;

    @Expose
    public String actText1;

    @Expose
    public String actUrl1;

    @Expose
    public String actText2;

    @Expose
    public String actUrl2;
}
