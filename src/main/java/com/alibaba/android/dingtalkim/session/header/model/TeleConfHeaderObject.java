package com.alibaba.android.dingtalkim.session.header.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * An ongoing conference of a conversation, as its extension "lippiVideoConfMgrOnGoingConfList"
 * lists it: the header above the conversation list shows its title and joins it by id.
 */
public class TeleConfHeaderObject implements Serializable {
    private static final long serialVersionUID = 1L;

    @JSONField(name = "confId")
    public String mConfId;

    @JSONField(name = "title")
    public String mConfTitle;
}
