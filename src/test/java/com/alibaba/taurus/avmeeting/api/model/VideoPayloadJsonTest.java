package com.alibaba.taurus.avmeeting.api.model;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

/** The meeting invitation payload travels as JSON (AVMeetingActivator parses it with fastjson). */
public class VideoPayloadJsonTest {

    @Test
    public void payloadRoundTripsUnderItsJsonNames() {
        VideoPayload sent = new VideoPayload();
        sent.meetingId = "m-1";
        sent.meetingName = "weekly";
        sent.joinedMeetingCount = 3;
        sent.inviteName = "Ann";
        sent.inviteAccountId = "42";

        String json = JSON.toJSONString(sent);
        JSONObject tree = JSON.parseObject(json);
        assertEquals("Ann", tree.getString("senderName"));
        assertEquals(3, tree.getIntValue("joinNum"));

        VideoPayload received = JSON.parseObject(json, VideoPayload.class);
        assertEquals("m-1", received.meetingId);
        assertEquals("weekly", received.meetingName);
        assertEquals(3, received.joinedMeetingCount);
        assertEquals("Ann", received.inviteName);
        assertEquals("42", received.inviteAccountId);
    }
}
