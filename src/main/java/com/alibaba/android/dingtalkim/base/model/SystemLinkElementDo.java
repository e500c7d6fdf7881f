/*
 * Holds one link element's fields (two ints, loc and len, an action code, a url and a color) so it
 * can travel through Gson using the @SerializedName keys, through Java serialization, or through
 * an Android Parcel. The parcel constructor and writeToParcel must keep the same field order, and
 * CREATOR lets Android rebuild instances from a parcel.
 */
package com.alibaba.android.dingtalkim.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SystemLinkElementDo implements Parcelable, Serializable {
    @SerializedName("loc")
    public int loc;
    @SerializedName("len")
    public int len;
    @SerializedName("action")
    public int action;
    @SerializedName("url")
    public String url; // url
    @SerializedName("color")
    public String color;


    public SystemLinkElementDo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * shifts every later value.
     */
    public SystemLinkElementDo(Parcel in) {
        loc = in.readInt();
        len = in.readInt();
        action = in.readInt();
        url = in.readString();
        color = in.readString();
    }


    @Override
    public int describeContents() {
        // Zero declares no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(loc);
        dest.writeInt(len);
        dest.writeInt(action);
        dest.writeString(url);
        dest.writeString(color);
    }

    public static final Creator<SystemLinkElementDo> CREATOR = new Creator<SystemLinkElementDo>() {
        @Override
        public SystemLinkElementDo createFromParcel(Parcel in) {
            return new SystemLinkElementDo(in);
        }

        @Override
        public SystemLinkElementDo[] newArray(int size) {
            return new SystemLinkElementDo[size];
        }
    };
}
