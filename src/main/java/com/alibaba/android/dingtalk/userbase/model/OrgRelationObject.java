/*
 * Turns an OrgRelationModel into two external-contact flags describing the relation between the
 * current user and another party.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.OrgRelationModel;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

import unnamed.NumberParser;

public class OrgRelationObject implements Serializable {
    @Expose
    public boolean isInExternalContact;//false:非对方外部好友,true:对方外部好友

    @Expose
    public boolean isReverseExternalContact;//我是否在对方的外部好友列表

    /**
     * Never returns null; a null model leaves both flags false, indistinguishable from a model
     * holding two false values.
     */
    public static OrgRelationObject fromIDLModel(OrgRelationModel model) {
        OrgRelationObject orgRelationObject = new OrgRelationObject();
        if (model != null) {
            orgRelationObject.isInExternalContact = NumberParser.unbox(model.isInExternalContact);
            orgRelationObject.isReverseExternalContact = NumberParser.unbox(model.isReverseExternalContact);
        }
        return orgRelationObject;
    }
}
