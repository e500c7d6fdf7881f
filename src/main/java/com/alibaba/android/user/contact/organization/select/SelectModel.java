package com.alibaba.android.user.contact.organization.select;

import com.alibaba.android.dingtalk.userbase.model.OrgDeptObject;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;

/**
 * One row of the selected-contacts list: a department or a user, and whether the row may be
 * removed (isClick; false for a required selection).
 */
public class SelectModel {
    public OrgDeptObject orgDeptObject;
    public UserIdentityObject userObject;
    public boolean isClick;

    public SelectModel(OrgDeptObject orgDeptObject, boolean isClick) {
        this.orgDeptObject = orgDeptObject;
        this.isClick = isClick;
    }

    public SelectModel(UserIdentityObject userObject, boolean isClick) {
        this.userObject = userObject;
        this.isClick = isClick;
    }
}
