/*
 * Maps the biz_custom_* keys of a message payload through Gson: title, description, action name
 * and URL, and a preview media id with its auth code and auth media id. Field names differ from
 * the keys, so the @SerializedName values, not the Java names, must match the JSON.
 */
package com.alibaba.android.dingtalkim.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UnknownMsgV2Object implements Serializable{
    private static final long serialVersionUID = 5015533281304006081L;
    @SerializedName(value = "biz_custom_auth_code")
    public String bizCustomAuthCode;
    @SerializedName(value = "biz_custom_media_id")
    public String bizCustomPreviewMediaId;
    @SerializedName(value = "biz_custom_auth_media_id")
    public String bizCustomPreviewAuthMediaId;
    @SerializedName(value = "biz_custom_title")
    public String bizCustomTitle;
    @SerializedName(value = "biz_custom_action_name")
    public String bizCustomActionContent;
    @SerializedName(value = "biz_custom_desc")
    public String bizCustomDescription;
    @SerializedName(value = "biz_custom_action_url")
    public String bizCustomActionUrl;
}
