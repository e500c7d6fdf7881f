package com.alibaba.android.dingtalkim.base.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A reminder card such as a birthday (read from the message's extension): whom it is about, its texts before, on and after the day, and its actions (1 bless, 2 red packet, 3 a page).
 */
public class RemindInfoModel implements Serializable {
    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;
    @SerializedName("desc")
    public String desc;
    @SerializedName("advanceDesc")
    public String advanceDesc;
    @SerializedName("expiredDesc")
    public String expiredDesc;
    @SerializedName("decoration")
    public String decoration;
    @SerializedName("date")
    public long date;
    @SerializedName("expireTime")
    public long expireTime;
    @SerializedName("users")
    public List<User> users;
    @SerializedName("actionList")
    public List<Action> actionList;

    /**
     * A person the reminder is about.
     */
    public static class User implements Serializable {
        @SerializedName("uid")
        public long uid;
        @SerializedName("name")
        public String name;
        @SerializedName("avatar")
        public String avatar;
    }

    /**
     * A button of the card.
     */
    public static class Action implements Serializable {
        @SerializedName("type")
        public int type;
        @SerializedName("title")
        public String title;
        @SerializedName("mediaId")
        public String mediaId;
        @SerializedName("topicId")
        public int topicId;
        @SerializedName("url")
        public String url;
    }

    public List<User> getUsers() {
        return users;
    }

    public List<Action> getActionList() {
        return actionList;
    }
}
