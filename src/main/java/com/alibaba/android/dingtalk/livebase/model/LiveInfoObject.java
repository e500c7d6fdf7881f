/*
 * Holds the data of one live broadcast as a serializable record that Gson maps to and from JSON,
 * each field under a key equal to its own name. Three int fields act as flags, and the helper
 * methods at the end turn them into booleans by treating only the value 1 as true.
 */
package com.alibaba.android.dingtalk.livebase.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LiveInfoObject implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java serialization of this class stable; changing it makes
     * instances serialized with the old value fail to deserialize.
     */
    private static final long serialVersionUID = -2167014070998458077L;

    /**
     * 主播userId
     */
    @Expose
    @SerializedName("anchorId")
    public long anchorId;

    /**
     * 主播nick
     */
    @Expose
    @SerializedName("anchorNickname")
    public String anchorNickname;

    /**
     * 所属单聊或群conversationId
     */
    @Expose
    @SerializedName("cid")
    public String cid;

    /**
     * 码率划档
     */
    @Expose
    @SerializedName("codeLevel")
    public int codeLevel;

    /**
     * 所属单聊或群名称
     */
    @Expose
    @SerializedName("conversationName")
    public String conversationName;

    /**
     * 封面直播中url
     */
    @Expose
    @SerializedName("coverUrl")
    public String coverUrl;

    @Expose
    @SerializedName("datetime")
    public long datetime;

    @Expose
    @SerializedName("duration")
    public long duration;

    /**
     * true 主持人可以连麦
     */
    @Expose
    @SerializedName("enableLinkMic")
    public boolean enableLinkMic;

    @Expose
    @SerializedName("hasWatched")
    public boolean hasWatched;


    @Expose
    @SerializedName("inputStreamUrl")
    public String inputStreamUrl;

    /**
     * 是否横屏直播录制，1 为横屏
     */
    @Expose
    @SerializedName("isLandscape")
    public int isLandscape;

    /**
     * 1 表示 isLiveAbord() 为 true
     */
    @Expose
    @SerializedName("isLiveAbord")
    public int isLiveAbord;

    /**
     * 封面录播后url
     */
    @Expose
    @SerializedName("largeCoverUrl")
    public String largeCoverUrl;


    /**
     * 直播类型
     */
    @Expose
    @SerializedName("liveType")
    public int liveType;


    @Expose
    @SerializedName("liveUuid")
    public String liveUuid;

    /**
     * 主播nick
     */
    @Expose
    @SerializedName("nick")
    public String nick;

    /**
     * 直播播放地址
     */
    @Expose
    @SerializedName("playUrl")
    public String playUrl;

    /**
     * 点赞数
     */
    @Expose
    @SerializedName("praiseCount")
    public int praiseCount;

    /**
     * 旁观者访问url
     */
    @Expose
    @SerializedName("publicLandingUrl")
    public String publicLandingUrl;

    /**
     * 直播录像是否对其他人可见，1 为公开
     */
    @Expose
    @SerializedName("publicType")
    public int publicType;

    /**
     * 浏览量
     */
    @Expose
    @SerializedName("pv")
    public int pv;

    /**
     * Gson leaves a long at 0 when its key is absent from the JSON, so 0 can mean either an empty
     * recording or no data.
     */
    @Expose
    @SerializedName("recordSize")
    public long recordSize;


    /**
     * 分发到的chatId
     */
    @Expose
    @SerializedName("shareToCids")
    public List<String> shareToCids;

    /**
     * 直播状态
     */
    @Expose
    @SerializedName("status")
    public int status;

    /**
     * Like shareToCids, this is null rather than empty when the JSON lacks the key.
     */
    @Expose
    @SerializedName("stoppedShareToCids")
    public List<String> stoppedShareToCids;

    /**
     * 直播名称
     */
    @Expose
    @SerializedName("title")
    public String title;

    /**
     * 直播TOKEN
     */
    @Expose
    @SerializedName("token")
    public String token;

    /**
     * Only the value 1 counts as landscape; the default 0 from a missing key, or any other value
     * such as 2, returns false.
     */
    public boolean isLandscape() {
        return this.isLandscape == 1;
    }

    /**
     * True only for exactly 1, so a missing key (0) reads as not aborted.
     */
    public boolean isLiveAbord() {
        return this.isLiveAbord == 1;
    }

    /**
     * Reads publicType, not a field of its own; a value of 1 means the recording is public, and
     * every other value returns false.
     */
    public boolean isRecordPublic() {
        return this.publicType == 1;
    }
}
