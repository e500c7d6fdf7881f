/*
 * Business name card data that Gson fills from JSON by field name and that travels between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel form a pair: both handle
 * the same thirteen fields in the same order, starting uid, url, name. That order differs from
 * declaration order, so keep the two methods in step rather than following the field list.
 */
package com.alibaba.android.dingtalkim.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BizNameCardDo implements Parcelable, Serializable{
    @SerializedName("uid")
    public long uid;
    @SerializedName("name")
    public String name;
    @SerializedName("tel")
    public String tel;
    @SerializedName("title")
    public String title;
    @SerializedName("orgName")
    public String orgName;
    @SerializedName("avatarMediaId")
    public String avatarMediaId;
    @SerializedName("orgAuthed")
    public boolean orgAuthed;
    @SerializedName("cardAuthed")
    public boolean cardAuthed;
    @SerializedName("email")
    public String email;
    @SerializedName("address")
    public String address;
    @SerializedName("orgAuthLevel")
    public int orgAuthLevel;
    @SerializedName("url")
    public String url;
    @SerializedName("themeConfig")
    public String themeConfig;

    /**
     * No-argument constructor for instances whose fields are set directly or filled by Gson.
     */
    public BizNameCardDo(){}

    /**
     * Must mirror writeToParcel step by step. A Parcel carries no field names, so reading one
     * value out of turn, for example tel before orgAuthLevel, misreads that value and every one
     * after it.
     */
    protected BizNameCardDo(Parcel in) {
        uid = in.readLong();
        url = in.readString();
        name = in.readString();
        avatarMediaId = in.readString();
        orgName = in.readString();
        // Booleans travel as a single byte, and any nonzero byte reads back as true.
        orgAuthed = in.readByte() != 0;
        title = in.readString();
        cardAuthed = in.readByte() != 0;
        email = in.readString();
        address = in.readString();
        themeConfig = in.readString();
        orgAuthLevel = in.readInt();
        tel = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeString(url);
        dest.writeString(name);
        dest.writeString(avatarMediaId);
        dest.writeString(orgName);
        // Writes 1 for true and 0 for false, which the != 0 test on read turns back into the same
        // boolean.
        dest.writeByte((byte) (orgAuthed ? 1 : 0));
        dest.writeString(title);
        dest.writeByte((byte) (cardAuthed ? 1 : 0));
        dest.writeString(email);
        dest.writeString(address);
        dest.writeString(themeConfig);
        dest.writeInt(orgAuthLevel);
        dest.writeString(tel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BizNameCardDo> CREATOR = new Creator<BizNameCardDo>() {
        @Override
        public BizNameCardDo createFromParcel(Parcel in) {
            return new BizNameCardDo(in);
        }

        @Override
        public BizNameCardDo[] newArray(int size) {
            return new BizNameCardDo[size];
        }
    };
}
