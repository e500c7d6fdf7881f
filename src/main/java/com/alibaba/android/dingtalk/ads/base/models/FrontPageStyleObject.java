package com.alibaba.android.dingtalk.ads.base.models;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * An ad shown on the front page: its kind and link.
 */
public class FrontPageStyleObject implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    public int type;

    @Expose
    public String actUrl;
}
