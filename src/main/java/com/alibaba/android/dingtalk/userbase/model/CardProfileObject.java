package com.alibaba.android.dingtalk.userbase.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.android.dingtalk.userbase.idl.CardProfileModel;

import java.io.Serializable;

/**
 * The business card a friend (or friend request) carries; converts from and to CardProfileModel.
 */
public class CardProfileObject implements Serializable, Parcelable {

    private static final long serialVersionUID = 7129034660211837512L;

    public String name;
    public String mobile;
    public String orgName;
    public String title;

    public CardProfileObject() {
    }

    protected CardProfileObject(Parcel in) {
        name = in.readString();
        mobile = in.readString();
        orgName = in.readString();
        title = in.readString();
    }

    /** Null in, null out. */
    public static CardProfileObject fromIdl(CardProfileModel model) {
        if (model == null) {
            return null;
        }
        CardProfileObject obj = new CardProfileObject();
        obj.name = model.name;
        obj.mobile = model.mobile;
        obj.orgName = model.orgName;
        obj.title = model.title;
        return obj;
    }

    public CardProfileModel toIdl() {
        CardProfileModel model = new CardProfileModel();
        model.name = name;
        model.mobile = mobile;
        model.orgName = orgName;
        model.title = title;
        return model;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeString(orgName);
        dest.writeString(title);
    }

    public static final Creator<CardProfileObject> CREATOR = new Creator<CardProfileObject>() {
        @Override
        public CardProfileObject createFromParcel(Parcel in) {
            return new CardProfileObject(in);
        }

        @Override
        public CardProfileObject[] newArray(int size) {
            return new CardProfileObject[size];
        }
    };
}
