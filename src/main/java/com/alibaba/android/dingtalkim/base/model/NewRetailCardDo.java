package com.alibaba.android.dingtalkim.base.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A retail card message (read from the message's extension): picture, title, description, its sender line and the pages it opens for sender and receiver.
 */
public class NewRetailCardDo implements Serializable {
    @SerializedName("title")
    public String title;
    @SerializedName("desc")
    public String desc;
    @SerializedName("picUrl")
    public String picUrl;
    @SerializedName("bgIcon")
    public String bgIcon;
    @SerializedName("from")
    public String from;
    @SerializedName("fromTextColor")
    public String fromTextColor;
    @SerializedName("msgSummary4B")
    public String msgSummary4B;
    @SerializedName("senderActionUrl")
    public String senderActionUrl;
    @SerializedName("receiverActionUrl")
    public String receiverActionUrl;
}
