/*
 * Converts an org model into a Parcelable value so it can be passed between Android components.
 * The value holds an org id, a name, a selection flag, a coop id and a token. The static
 * converters build instances from the model. The Parcel constructor reads the fields back in
 * exactly the order writeToParcel writes them.
 */
package com.alibaba.android.dingtalkim.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.android.dingtalkim.models.idl.OrgIdNameModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.NumberParser;

public class OrgIdNameObject implements Parcelable {
    public boolean select;
    public String coopId;
    public long orgId;
    public String orgName;
    public String token;

    public OrgIdNameObject() {
    }

    /**
     * Returns null for a null model. The selection flag always starts false because the model has
     * no such field. The numeric org id comes from NumberParser.toLong applied to the model's
     * orgId.
     */
    public static OrgIdNameObject fromModelIDL(OrgIdNameModel model) {
        if (model == null) {
            return null;
        }

        OrgIdNameObject orgIdNameObject = new OrgIdNameObject();
        orgIdNameObject.orgId = NumberParser.toLong(model.orgId);
        orgIdNameObject.orgName = model.orgName;
        orgIdNameObject.select = false;
        orgIdNameObject.coopId = model.coopId;
        orgIdNameObject.token = model.token;
        return orgIdNameObject;
    }

    /**
     * Returns null, not an empty list, when the input is null or empty. Otherwise it returns one
     * entry per model, in input order.
     */
    public static List<OrgIdNameObject> getListFromModelIDL(List<OrgIdNameModel> data) {
        if (data == null || data.isEmpty()) {
            return null;
        }
        List<OrgIdNameObject> orgIdNameObjectList = new ArrayList<OrgIdNameObject>();
        for (OrgIdNameModel model : data) {
            OrgIdNameObject orgIdNameObject = fromModelIDL(model);
            orgIdNameObjectList.add(orgIdNameObject);
        }
        return orgIdNameObjectList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This field order is the wire format: orgId, orgName, select, coopId, token. The Parcel
        // constructor must read in the same sequence, or values shift into the wrong fields.
        parcel.writeLong(orgId);
        parcel.writeString(orgName);
        // The boolean is stored as an int: 1 for true, 0 for false.
        parcel.writeInt(select == true ? 1 : 0);
        parcel.writeString(coopId);
        parcel.writeString(token);
    }

    /**
     * Android uses CREATOR to rebuild instances. createFromParcel delegates to the Parcel
     * constructor, and newArray delegates to a typed array of the requested size.
     */
    public static final Parcelable.Creator<OrgIdNameObject> CREATOR = new Parcelable.Creator() {

        @Override
        public Object createFromParcel(Parcel source) {
            return parseFromParcel(source);
        }

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }

        public OrgIdNameObject parseFromParcel(Parcel parcel) {
            return new OrgIdNameObject(parcel);
        }

        public OrgIdNameObject[] createArray(int size) {
            return new OrgIdNameObject[size];
        }
    };

    public OrgIdNameObject(Parcel parcel) {
        this.orgId = parcel.readLong();
        this.orgName = parcel.readString();
        // Any stored value other than 1 reads back as false.
        this.select = parcel.readInt() == 1 ? true : false;
        this.coopId = parcel.readString();
        this.token = parcel.readString();
    }
}
