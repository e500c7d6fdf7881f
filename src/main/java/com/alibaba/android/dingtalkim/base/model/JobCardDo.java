package com.alibaba.android.dingtalkim.base.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A job offer card (read from the message's extension): the job, its salary, the company and who posted it.
 */
public class JobCardDo implements Serializable {
    @SerializedName("jobTitle")
    public String jobTitle;
    @SerializedName("salaryDesc")
    public String salaryDesc;
    @SerializedName("jobLink")
    public String jobLink;
    @SerializedName("enterpriseName")
    public String enterpriseName;
    @SerializedName("enterpriseDesc")
    public String enterpriseDesc;
    @SerializedName("enterpriseSubDesc")
    public String enterpriseSubDesc;
    @SerializedName("enterpriseLogo")
    public String enterpriseLogo;
    @SerializedName("enterpriseAuthLevel")
    public int enterpriseAuthLevel;
    @SerializedName("jobCreatorDesc")
    public String jobCreatorDesc;
    @SerializedName("jobCreatorAvatar")
    public String jobCreatorAvatar;
    @SerializedName("jobCreatorRealAuth")
    public int jobCreatorRealAuth;
}
