package com.alibaba.android.dingtalk.userbase.model;

import java.util.List;

/**
 * A user's profile with the organisations the user works in (one employee record each).
 */
public class UserProfileExtensionObject extends UserProfileObject {

    private static final long serialVersionUID = -5127660944238471203L;

    public List<OrgEmployeeExtensionObject> orgEmployees;
    /** Area code of the mobile number. */
    public String stateCode;
}
