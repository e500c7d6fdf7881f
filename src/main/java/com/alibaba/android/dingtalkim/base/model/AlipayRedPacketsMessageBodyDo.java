/*
 * Message body with a title, description and action. Gson reads it from JSON by the SerializedName
 * keys, where description maps to the key desc, and it can be passed between Android components as
 * a Parcelable.
 */
package com.alibaba.android.dingtalkim.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AlipayRedPacketsMessageBodyDo implements Parcelable, Serializable {
    @SerializedName("desc")
    public String description;
    @SerializedName("action")
    public String action;
    @SerializedName("title")
    public String title;


    public AlipayRedPacketsMessageBodyDo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (title, description, action);
     * changing one order without the other moves values into the wrong fields.
     */
    public AlipayRedPacketsMessageBodyDo(Parcel in) {
        this.title = in.readString();
        this.description = in.readString();
        this.action = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.action);
    }

    /**
     * Required by Parcelable; rebuilds each instance through the Parcel constructor.
     */
    public static final Parcelable.Creator<AlipayRedPacketsMessageBodyDo> CREATOR = new Parcelable.Creator<AlipayRedPacketsMessageBodyDo>() {
        @Override
        public AlipayRedPacketsMessageBodyDo createFromParcel(Parcel source) {
            return new AlipayRedPacketsMessageBodyDo(source);
        }

        @Override
        public AlipayRedPacketsMessageBodyDo[] newArray(int size) {
            return new AlipayRedPacketsMessageBodyDo[size];
        }
    };
}
