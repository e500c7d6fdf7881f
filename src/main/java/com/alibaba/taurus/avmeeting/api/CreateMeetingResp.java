package com.alibaba.taurus.avmeeting.api;

import android.support.annotation.Keep;

import java.io.Serializable;

import unnamed.StringUtils2;

/**
 * Reply for a created meeting. checkValid looks only at domain and code and ignores the other
 * fields.
 */
@Keep
public class CreateMeetingResp implements Serializable {
    public String meetingUuid;
    public String meetingCode;
    public String memberUuid;
    public String meetingDomain;
    public String meetingAppId;
    public String meetingToken;
    public String clientAppId;

    //Checks that both the meeting domain and the meeting code are valid
    public boolean checkValid() {
        return StringUtils2.isValid(meetingDomain) && StringUtils2.isValid(meetingCode);
    }
}
