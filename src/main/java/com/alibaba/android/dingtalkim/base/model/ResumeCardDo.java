package com.alibaba.android.dingtalkim.base.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A resume card (read from the message's extension): the person, the job they want and their last positions (trackRecordList).
 */
public class ResumeCardDo implements Serializable {
    @SerializedName("resumeName")
    public String resumeName;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("major")
    public String major;
    @SerializedName("desiredJob")
    public String desiredJob;
    @SerializedName("resumeLink")
    public String resumeLink;
    @SerializedName("mediaType")
    public int mediaType;
    @SerializedName("isAuthed")
    public int isAuthed;
    @SerializedName("realAuth")
    public int realAuth;
    @SerializedName("trackRecordList")
    public List<TrackRecord> trackRecordList;

    /**
     * One past position of the resume.
     */
    public static class TrackRecord implements Serializable {
        @SerializedName("enterpriseName")
        public String enterpriseName;
        @SerializedName("timeDesc")
        public String timeDesc;
        @SerializedName("job")
        public String job;
    }

    public List<TrackRecord> getTrackRecordList() {
        return trackRecordList;
    }
}
