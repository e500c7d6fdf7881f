/*
 * Holds four boolean admin permission flags for an organization, filled from
 * OrgAdminPermissionModel.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.OrgAdminPermissionModel;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

import unnamed.NumberParser;

public class OrgAdminPermissionObject implements Serializable {
    @Expose
    public boolean mGroupChatSetting;

    @Expose
    public boolean mMoreSetting;

    @Expose
    public boolean mSafetyCenterSetting;

    @Expose
    public boolean mExtContactSetting;

    /**
     * Never returns null. A null model gives an object with every flag false, the Java default for
     * boolean fields. A present model has each boxed flag unwrapped through NumberParser.unbox.
     */
    public static OrgAdminPermissionObject fromIDLModel(OrgAdminPermissionModel model) {
        OrgAdminPermissionObject object = new OrgAdminPermissionObject();
        if (model == null) {
            return object;
        }

        object.mGroupChatSetting = NumberParser.unbox(model.groupChatSetting);
        object.mMoreSetting = NumberParser.unbox(model.moreSetting);
        object.mSafetyCenterSetting = NumberParser.unbox(model.safetyCenterSetting);
        object.mExtContactSetting = NumberParser.unbox(model.extContactSetting);

        return object;
    }
}
