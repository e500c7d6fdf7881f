package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.OrgEmployeeModel;

import java.io.Serializable;

import unnamed.NumberParser;

/**
 * A user's employee record in an organisation; converts from and to OrgEmployeeModel.
 */
public class OrgEmployeeObject implements Serializable {

    private static final long serialVersionUID = -1950352766218340176L;

    public long uid;
    public long orgId;
    public String orgName;
    public String orgUserName;
    public String companyName;
    public int status;
    /** The employee's role in the organisation (1 and 2 are the two roles the task guide tracks). */
    public int role;

    /** Fills this object from the model and returns it; a null model gives null. */
    public OrgEmployeeObject fromIDLModel(OrgEmployeeModel model) {
        if (model == null) {
            return null;
        }
        uid = NumberParser.unbox(model.uid);
        orgId = NumberParser.unbox(model.orgId);
        orgName = model.orgName;
        orgUserName = model.orgUserName;
        companyName = model.companyName;
        status = NumberParser.unbox(model.status);
        return this;
    }

    /** The model of the given object; null in, null out. */
    public OrgEmployeeModel toIDLFromObject(OrgEmployeeObject object) {
        if (object == null) {
            return null;
        }
        OrgEmployeeModel model = new OrgEmployeeModel();
        model.uid = object.uid;
        model.orgId = object.orgId;
        model.orgName = object.orgName;
        model.orgUserName = object.orgUserName;
        model.companyName = object.companyName;
        model.status = object.status;
        return model;
    }
}
