package com.alibaba.android.dingtalk.userbase.model;

import java.util.List;

/**
 * The employee record of a user as seen from outside the organisation (an external contact,
 * the organisations of a profile); it converts like OrgEmployeeObject.
 */
public class OrgEmployeeExtensionObject extends OrgEmployeeObject {

    private static final long serialVersionUID = 6402337915870226119L;

    /** The organisation itself: name, logo, corp id, settings. */
    public OrgInfoObject orgDetail;
    /** The media id of the user's avatar in this organisation. */
    public String orgAvatarMediaId;
    /** The labels the organisation gives the user. */
    public List<LabelObject> labels;
    /** The user's staff id (job number) in it. */
    public String orgStaffId;
}
