/*
 * Carries the current organization, department and union organization details from OrgUnionModel
 * into a serializable object and back. fromIdl returns null for a null model and unboxes the
 * numeric and boolean fields through NumberParser.unbox. toIdl is an instance method that always
 * builds a fresh model. Both copy the same nine fields in opposite directions, so a field added to
 * one must be added to the other.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.OrgUnionModel;

import java.io.Serializable;

import unnamed.NumberParser;

public class OrgUnionObject implements Serializable {
    public long orgId;//当前组织id
    public long deptId;//当前部门id
    public long unionOrgId;//联合体组织id
    public String orgName;//当前组织名称
    public String deptName;//当前部门名称
    public String qrCodeUrl;//联合体组织二维码
    public int unionType;//联合体组织类型
    public boolean hasSubDept;//部门是否有子部门
    public String unionOrgName;//联合体名称


    public static OrgUnionObject fromIdl(OrgUnionModel orgUnionModel) {
        if (orgUnionModel == null) {
            return null;
        }
        OrgUnionObject orgUnionObject = new OrgUnionObject();
        orgUnionObject.orgId = NumberParser.unbox(orgUnionModel.orgId);
        orgUnionObject.deptId = NumberParser.unbox(orgUnionModel.deptId);
        orgUnionObject.unionOrgId = NumberParser.unbox(orgUnionModel.unionOrgId);
        orgUnionObject.orgName = orgUnionModel.orgName;
        orgUnionObject.deptName = orgUnionModel.deptName;
        orgUnionObject.qrCodeUrl = orgUnionModel.qrCodeUrl;
        orgUnionObject.unionType = NumberParser.unbox(orgUnionModel.unionType);
        orgUnionObject.hasSubDept = NumberParser.unbox(orgUnionModel.hasSubDept);
        orgUnionObject.unionOrgName = orgUnionModel.unionOrgName;
        return orgUnionObject;
    }

    /**
     * Called on an existing object, so it never returns null; each of the nine fields is assigned
     * to the new model as it stands.
     */
    public OrgUnionModel toIdl() {
        OrgUnionModel orgUnionModel = new OrgUnionModel();
        orgUnionModel.orgId= orgId;
        orgUnionModel.deptId = deptId;
        orgUnionModel.unionOrgId = unionOrgId;
        orgUnionModel.orgName = orgName;
        orgUnionModel.deptName = deptName;
        orgUnionModel.qrCodeUrl = qrCodeUrl;
        orgUnionModel.unionType = unionType;
        orgUnionModel.hasSubDept = hasSubDept;
        orgUnionModel.unionOrgName = unionOrgName;
        return orgUnionModel;
    }
}
