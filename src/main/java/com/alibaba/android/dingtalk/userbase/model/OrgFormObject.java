/*
 * Client-side form that nests a list of OrgFormItemObject, converts both ways with OrgFormModel
 * and travels in a Parcel. Each direction hands its item list to the matching OrgFormItemObject
 * list converter, so the null and order rules for items come from there.
 */
package com.alibaba.android.dingtalk.userbase.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

import unnamed.NumberParser;

public class OrgFormObject implements Parcelable, Serializable {

    private static final long serialVersionUID = -6872699453845207682L;

    /**
     * 组织Id
     */
    @Expose
    public long orgId;

    /**
     * 表单id
     */
    @Expose
    public String formId;

    /**
     * 表单名字
     */
    @Expose
    public String formName;

    /**
     * 表单项
     */
    @Expose
    public List<OrgFormItemObject> items;

    public static final Parcelable.Creator<OrgFormObject> CREATOR = new Parcelable.Creator<OrgFormObject>() {
        @Override
        public OrgFormObject createFromParcel(Parcel source) {
            return new OrgFormObject(source);
        }

        @Override
        public OrgFormObject[] newArray(int size) {
            return new OrgFormObject[size];
        }
    };

    /**
     * Field order must match writeToParcel. createTypedArrayList rebuilds each item through
     * OrgFormItemObject.CREATOR, and a list written as null comes back as null.
     */
    protected OrgFormObject(Parcel in) {
        this.orgId = in.readLong();
        this.formId = in.readString();
        this.formName = in.readString();
        this.items = in.createTypedArrayList(OrgFormItemObject.CREATOR);
    }

    public OrgFormObject() {
    }

    /**
     * Returns null for a null model. orgId is unboxed through NumberParser.unwrap, items keep
     * their order, and a null items list stays null.
     */
    public static OrgFormObject fromIDLModel(OrgFormModel model) {
        if (null == model) {
            return null;
        }
        OrgFormObject object = new OrgFormObject();
        object.orgId = NumberParser.unwrap(model.orgId);
        object.formId = model.formId;
        object.formName = model.formName;
        object.items = OrgFormItemObject.fromIDLModelList(model.items);
        return object;
    }

    /**
     * Returns null for a null object. The primitive orgId is autoboxed, so the model's orgId is
     * never null here.
     */
    public static OrgFormModel toIDLModel(OrgFormObject object) {
        if (null == object) {
            return null;
        }
        OrgFormModel model = new OrgFormModel();
        model.orgId = object.orgId;
        model.formId = object.formId;
        model.formName = object.formName;
        model.items = OrgFormItemObject.toIDLModelList(object.items);
        return model;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeTypedList writes the list length and then each item through its own writeToParcel,
     * which matches createTypedArrayList in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.orgId);
        dest.writeString(this.formId);
        dest.writeString(this.formName);
        dest.writeTypedList(this.items);
    }
}
