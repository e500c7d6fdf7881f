package com.alibaba.android.dingtalkim.base.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The reminder of a lucky-time red packet round (read from the message's extension): its title, text and the page it opens.
 */
public class LuckyTimeRedPacketsRemindDo implements Serializable {
    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;
    @SerializedName("url")
    public String url;
}
