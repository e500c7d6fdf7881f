package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.OrgDeptModel;

import java.io.Serializable;

import unnamed.NumberParser;

/**
 * A department of an organisation; converts from and to OrgDeptModel.
 */
public class OrgDeptObject implements Serializable {

    private static final long serialVersionUID = 3380125467704818532L;

    public long deptId;
    public String deptName;
    public int memberCount;

    /** Fills this object from the model and returns it; a null model gives null. */
    public OrgDeptObject fromIDLModel(OrgDeptModel model) {
        if (model == null) {
            return null;
        }
        deptId = NumberParser.unbox(model.deptId);
        deptName = model.deptName;
        memberCount = NumberParser.unbox(model.memberCount);
        return this;
    }

    public OrgDeptModel toIDLModel() {
        OrgDeptModel model = new OrgDeptModel();
        model.deptId = deptId;
        model.deptName = deptName;
        model.memberCount = memberCount;
        return model;
    }
}
