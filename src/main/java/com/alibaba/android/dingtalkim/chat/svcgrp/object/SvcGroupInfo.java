package com.alibaba.android.dingtalkim.chat.svcgrp.object;

import com.google.gson.annotations.SerializedName;

/**
 * A service group's service hours, read by ServiceGroupPresenter from the conversation extension
 * "serviceGroupCopywritingInfo" (JSON); timeType (1, 0 or 99) picks the wording of the tip.
 */
public class SvcGroupInfo {

    @SerializedName("has_service")
    public boolean hasService;

    @SerializedName("org_name")
    public String orgName;

    @SerializedName("time_type")
    public int timeType;

    @SerializedName("service_start_time")
    public String serviceStartTime;

    @SerializedName("service_end_time")
    public String serviceEndTime;
}
