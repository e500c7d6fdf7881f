package com.alibaba.android.dingtalkim.base.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A recorded live broadcast shared in a chat (read from the message's extension): what LiveRecordCardItem shows and what it plays.
 */
public class LiveRecordDo implements Serializable {
    @SerializedName("uuid")
    public String uuid;
    @SerializedName("cid")
    public String cid;
    @SerializedName("title")
    public String title;
    @SerializedName("coverUrl")
    public String coverUrl;
    @SerializedName("timeStamp")
    public long timeStamp;
    @SerializedName("duration")
    public long duration;
    @SerializedName("anchorId")
    public long anchorId;
    @SerializedName("playUrl")
    public String playUrl;
    @SerializedName("key")
    public String key;
}
