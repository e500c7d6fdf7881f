package com.alibaba.android.dingtalkim.base.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A name card shared from a conference (custom message 1800, read from the message's extension): the person, their contact details and their company.
 */
public class GmicNameCardDo implements Serializable {
    @SerializedName("cardUserId")
    public long cardUserId;
    @SerializedName("name")
    public String name;
    @SerializedName("jobTitle")
    public String jobTitle;
    @SerializedName("phoneNum")
    public String phoneNum;
    @SerializedName("email")
    public String email;
    @SerializedName("userCertified")
    public int userCertified;
    @SerializedName("compName")
    public String compName;
    @SerializedName("compIcon")
    public String compIcon;
    @SerializedName("compCorpId")
    public String compCorpId;
    @SerializedName("compToken")
    public String compToken;
    @SerializedName("compCertified")
    public int compCertified;

    public boolean isUserCertified() {
        return userCertified == 1;
    }

    public boolean isCompCertified() {
        return compCertified == 1;
    }
}
