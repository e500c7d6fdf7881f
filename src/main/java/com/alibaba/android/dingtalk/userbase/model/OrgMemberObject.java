/*
 * Converts organization member records between the transport model OrgMemberModel and a
 * serializable object, and builds members from a UserIdentityObject with a given department and
 * boss flag. fromIDLModel and toIDLModel copy the same ten fields in opposite directions, and
 * fromIDLModelList applies fromIDLModel to a list. Both identity builders get the name from
 * getUserName, so a non-empty name inside the organization wins over the display name.
 */
package com.alibaba.android.dingtalk.userbase.model;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.idl.OrgMemberModel;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.NumberParser;

public class OrgMemberObject implements Serializable {

    private static final long serialVersionUID = -6494430111709749531L;
    @Expose
    public long uid;
    @Expose
    public String name;
    @Expose
    public String mobile;
    @Expose
    public long deptId;
    @Expose
    public int opt;
    @Expose
    public boolean isBoss;
    @Expose
    public String applyReason;
    @Expose
    public String avatarMediaId;
    @Expose
    public boolean isAdmin;
    @Expose
    public String jobDesc;
    public boolean isCustomJobPosition;
    public String jobName;
    //是否是从扫码获取的数据
    @Expose
    public boolean isFromQrcode = false;
    //是否是添加成员数据，默认为false
    public boolean isAdd = false;

    /**
     * Null model gives null; numeric and boolean fields go through NumberParser.unbox, and fields
     * outside the model keep their defaults.
     */
    public static OrgMemberObject fromIDLModel(OrgMemberModel oIdl) {
        if (oIdl == null) {
            return null;
        }
        OrgMemberObject oObj = new OrgMemberObject();
        oObj.uid = NumberParser.unbox(oIdl.uid);
        oObj.name = oIdl.name;
        oObj.mobile = oIdl.mobile;
        oObj.deptId = NumberParser.unbox(oIdl.deptId);
        oObj.opt = NumberParser.unbox(oIdl.opt);
        oObj.isBoss = NumberParser.unbox(oIdl.isBoss);
        oObj.applyReason = oIdl.applyReason;
        oObj.avatarMediaId = oIdl.avatarMediaId;
        oObj.isAdmin = NumberParser.unbox(oIdl.isAdmin);
        oObj.jobDesc = oIdl.jobDesc;
        return oObj;
    }

    /**
     * Null or empty input yields null rather than an empty list; null entries are skipped, so two
     * models with one null give a list of one.
     */
    public static List<OrgMemberObject> fromIDLModelList(List<OrgMemberModel> models) {
        if (models == null || models.size() <= 0) {
            return null;
        }
        List<OrgMemberObject> list = new ArrayList<OrgMemberObject>();
        for (OrgMemberModel oIdl : models) {
            if (null != oIdl) {
                list.add(fromIDLModel(oIdl));
            }
        }
        return list;
    }

    /**
     * isCustomJobPosition, jobName, isFromQrcode and isAdd are not carried over, so a round trip
     * through toIDLModel and fromIDLModel resets them.
     */
    public static OrgMemberModel toIDLModel(OrgMemberObject object) {
        if (object == null) {
            return null;
        }
        OrgMemberModel model = new OrgMemberModel();
        model.uid = object.uid;
        model.name = object.name;
        model.mobile = object.mobile;
        model.deptId = object.deptId;
        model.opt = object.opt;
        model.isBoss = object.isBoss;
        model.applyReason = object.applyReason;
        model.avatarMediaId = object.avatarMediaId;
        model.isAdmin = object.isAdmin;
        model.jobDesc = object.jobDesc;
        return model;
    }

    /**
     * Takes uid, mobile and media id from the identity; isAdd stays false, the only difference
     * from addUserIdentityObject.
     */
    public static OrgMemberObject fromUserIdentityObject(long deptId, boolean boss, UserIdentityObject userIdentityObject) {
        if (userIdentityObject == null) {
            return null;
        }
        OrgMemberObject orgMemberObject = new OrgMemberObject();
        orgMemberObject.uid = userIdentityObject.uid;
        orgMemberObject.deptId = deptId;
        orgMemberObject.mobile = userIdentityObject.mobile;
        orgMemberObject.name = getUserName(userIdentityObject);
        orgMemberObject.isBoss = boss;
        orgMemberObject.avatarMediaId = userIdentityObject.mediaId;
        return orgMemberObject;
    }

    public static OrgMemberObject addUserIdentityObject(long deptId, boolean boss, UserIdentityObject userIdentityObject) {
        if (userIdentityObject == null) {
            return null;
        }
        OrgMemberObject orgMemberObject = new OrgMemberObject();
        orgMemberObject.uid = userIdentityObject.uid;
        orgMemberObject.deptId = deptId;
        orgMemberObject.mobile = userIdentityObject.mobile;
        orgMemberObject.name = getUserName(userIdentityObject);
        orgMemberObject.isBoss = boss;
        orgMemberObject.avatarMediaId = userIdentityObject.mediaId;
        orgMemberObject.isAdd = true;
        return orgMemberObject;
    }

    /**
     * 获取用户名称，如果组织内名称存在则使用组织内名称，否则使用显示名称
     */
    private static String getUserName(UserIdentityObject user) {
        // TextUtils.isEmpty treats null and "" alike, so an orgUserName of "" falls back to
        // displayName.
        return !TextUtils.isEmpty(user.orgUserName) ?
                user.orgUserName :
                user.displayName;
    }
}
