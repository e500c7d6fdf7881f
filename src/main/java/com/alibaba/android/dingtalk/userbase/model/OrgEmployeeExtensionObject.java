package com.alibaba.android.dingtalk.userbase.model;

/**
 * The employee record of a user as seen from outside the organisation (an external contact,
 * the organisations of a profile); it converts like OrgEmployeeObject.
 */
public class OrgEmployeeExtensionObject extends OrgEmployeeObject {

    private static final long serialVersionUID = 6402337915870226119L;

    /** The organisation itself: name, logo, corp id, settings. */
    public OrgInfoObject orgDetail;
    /** The user's staff id (job number) in it. */
    public String orgStaffId;
}
