/*
 * Converts per-node permission flags and reasons between OrgPermissionModel and a serializable
 * object; both directions return null for null input and copy the two reason strings unchanged.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.OrgPermissionModel;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

import unnamed.NumberParser;

public class OrgPermissionObject implements Serializable {

    private static final long serialVersionUID = 6135499455040005684L;

    @Expose
    public String unableClickReason;
    @Expose
    public String unableSelectReason;

    @Expose
    public boolean canManager;

    public static OrgPermissionObject fromIdl(OrgPermissionModel model) {
        if (model == null) {
            return null;
        }
        OrgPermissionObject obj = new OrgPermissionObject();
        obj.unableClickReason = model.unableClickReason;
        obj.unableSelectReason = model.unableSelectReason;
        // The model's canManage is stored in the field named canManager, and toIdl writes it back
        // to canManage, so the two names must stay paired.
        obj.canManager = NumberParser.unbox(model.canManage);
        return obj;
    }

    public static OrgPermissionModel toIdl(OrgPermissionObject obj) {
        if (obj == null) {
            return null;
        }
        OrgPermissionModel model = new OrgPermissionModel();
        model.unableClickReason = obj.unableClickReason;
        model.unableSelectReason = obj.unableSelectReason;
        model.canManage = NumberParser.unbox(obj.canManager);
        return model;
    }
}
