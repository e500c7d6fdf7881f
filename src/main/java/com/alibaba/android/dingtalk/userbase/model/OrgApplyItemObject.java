/*
 * Represents one item of an organization application whose content is kept as a JSON string in
 * bodyJson, with type holding an int code. It converts single items and whole lists to and from
 * OrgApplyItemModel. It implements Parcelable as well as Serializable, and writes only type and
 * bodyJson into a Parcel.
 */
package com.alibaba.android.dingtalk.userbase.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.android.dingtalk.userbase.idl.OrgApplyItemModel;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.NumberParser;

public class OrgApplyItemObject implements Parcelable, Serializable {

    private static final long serialVersionUID = -7729745329721438496L;

    public static final int TYPE_PLAIN_TEXT = 0;

    public static final int TYPE_IMAGE_GROUP = 1;

    /**
     * These are the JSON property names of a plain-text body, matching the bodyJson example: "key"
     * holds the label and "value" holds the content.
     */
    public static final String PLAIN_TEXT_KEY_KEY = "key";
    public static final String PLAIN_TEXT_BODY_KEY = "value";


    @Expose
    public int type;

    /**
     * {"value":"example","key":"用户名" }
     */
    @Expose
    public String bodyJson;

    public OrgApplyItemObject() {
    }

    /**
     * Reads type and then bodyJson, the same order writeToParcel uses; the two must change
     * together.
     */
    protected OrgApplyItemObject(Parcel in) {
        type = in.readInt();
        bodyJson = in.readString();
    }

    /**
     * A null model gives null. model.body is copied into bodyJson as it is, with no JSON parsing
     * or checking.
     */
    public static OrgApplyItemObject fromIDLModel(OrgApplyItemModel model) {
        OrgApplyItemObject object = null;
        if (model == null) {
            return object;
        }

        object = new OrgApplyItemObject();
        object.type = NumberParser.unbox(model.type);
        object.bodyJson = model.body;

        return object;
    }

    public static OrgApplyItemModel toIDLModel(OrgApplyItemObject object) {
        OrgApplyItemModel model = null;
        if (object == null) {
            return model;
        }

        model = new OrgApplyItemModel();
        model.type = object.type;
        model.body = object.bodyJson;

        return model;
    }

    /**
     * A null list returns null, not an empty list. Otherwise the output has one element per input,
     * in the same order, and a null entry stays a null element because fromIDLModel returns null
     * for it.
     */
    public static List<OrgApplyItemObject> fromIDLModelList(List<OrgApplyItemModel> models) {
        List<OrgApplyItemObject> authOrgList = null;
        if (models == null) {
            return authOrgList;
        }

        authOrgList = new ArrayList<OrgApplyItemObject>();
        for (OrgApplyItemModel model : models) {
            authOrgList.add(fromIDLModel(model));
        }

        return authOrgList;
    }

    /**
     * Mirrors fromIDLModelList: null in gives null out, and a null item becomes a null model at
     * the same position, so two inputs always give two outputs.
     */
    public static List<OrgApplyItemModel> toIDLModelList(List<OrgApplyItemObject> objects) {
        List<OrgApplyItemModel> authOrgList = null;
        if (objects == null) {
            return authOrgList;
        }

        authOrgList = new ArrayList<OrgApplyItemModel>();
        for (OrgApplyItemObject object : objects) {
            authOrgList.add(toIDLModel(object));
        }

        return authOrgList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(bodyJson);

    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel; it calls the protected Parcel
     * constructor, and newArray supplies typed arrays.
     */
    public static final Creator<OrgApplyItemObject> CREATOR = new Creator<OrgApplyItemObject>() {

        @Override
        public OrgApplyItemObject createFromParcel(Parcel in) {
            return new OrgApplyItemObject(in);
        }

        @Override
        public OrgApplyItemObject[] newArray(int size) {
            return new OrgApplyItemObject[size];
        }
    };
}
