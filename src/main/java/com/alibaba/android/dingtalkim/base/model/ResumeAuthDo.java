package com.alibaba.android.dingtalkim.base.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A campus recruitment request to view a resume, carried by a custom message: the text shown and
 * the ids the answer is sent back with.
 */
public class ResumeAuthDo implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("text")
    public String text;
    @SerializedName("corpId")
    public String corpId;
    @SerializedName("resumeId")
    public String resumeId;
    @SerializedName("jobId")
    public String jobId;
    @SerializedName("encRecruitUid")
    public String encRecruitUid;
}
