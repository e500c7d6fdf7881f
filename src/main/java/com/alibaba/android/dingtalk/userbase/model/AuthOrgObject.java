package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/**
 * Client object of the contact layer, passed between ContactInterface and its callers: the
 * organisation a profile names (UserProfileObject.orgInfo, bizOrgInfo).
 */
public class AuthOrgObject implements Serializable {
    private static final long serialVersionUID = 1L;

    /** the organisation a user's profile shows, with its certification level */
    public long originalOrgId;
    public String orgName;
    public String corpId;
    /** The organisation as an organisation page opens it: its id and the token that grants the visit. */
    public String orgId;
    public String token;
    public int authLevel;
}
