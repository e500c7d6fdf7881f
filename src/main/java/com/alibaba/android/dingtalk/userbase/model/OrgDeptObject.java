package com.alibaba.android.dingtalk.userbase.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.android.dingtalk.userbase.idl.OrgDeptModel;

import java.io.Serializable;

import unnamed.NumberParser;

/**
 * A department of an organisation; converts from and to OrgDeptModel.
 */
public class OrgDeptObject implements Serializable, Parcelable {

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

    public OrgDeptObject() {
    }

    protected OrgDeptObject(Parcel in) {
        deptId = in.readLong();
        deptName = in.readString();
        memberCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(deptId);
        dest.writeString(deptName);
        dest.writeInt(memberCount);
    }

    public static final Creator<OrgDeptObject> CREATOR = new Creator<OrgDeptObject>() {
        @Override
        public OrgDeptObject createFromParcel(Parcel in) {
            return new OrgDeptObject(in);
        }

        @Override
        public OrgDeptObject[] newArray(int size) {
            return new OrgDeptObject[size];
        }
    };
}
