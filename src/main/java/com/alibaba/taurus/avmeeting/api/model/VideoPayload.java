/*
 * Serializable invitation payload for a video meeting. The JSONField annotations read the JSON
 * keys joinNum and sender* into joinedMeetingCount and the invite* fields.
 */
package com.alibaba.taurus.avmeeting.api.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class VideoPayload implements Serializable {

    public static final String INTENT_KEY_VIDEO_PAYLOAD = "video_meeting_payload";

    public String actionUrl; //需要执行的行为路由地址

    public String meetingId;
    public String meetingName;

    /**
     * Read from the JSON key joinNum; stays 0 when the key is absent.
     */
    @JSONField(name="joinNum")
    public int joinedMeetingCount;

    @JSONField(name="senderName")
    public String inviteName;
    @JSONField(name="senderTitle")
    public String invitePosition;
    @JSONField(name="senderOrg")
    public String inviteOrg;
    @JSONField(name="senderUid")
    public String inviteAccountId;

    public String remindMsg;
    public String senderHeadMediaId;
}
