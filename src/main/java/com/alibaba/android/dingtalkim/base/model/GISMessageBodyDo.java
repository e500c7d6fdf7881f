/*
 * Location message body holding an image media id, coordinates and text. Its Gson names match the
 * field names, and it can be sent as a Parcel or through Java serialization.
 */
package com.alibaba.android.dingtalkim.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GISMessageBodyDo implements Parcelable, Serializable {


    @SerializedName("imgMediaId")
    public String imgMediaId;
    @SerializedName("latitude")
    public double latitude;
    @SerializedName("longitude")
    public double longitude;
    @SerializedName("text")
    public String text;


    public GISMessageBodyDo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in the exact order that writeToParcel writes: imgMediaId, latitude, longitude, text.
     * Changing one side without the other shifts every later field.
     */
    public GISMessageBodyDo(Parcel p){
        imgMediaId = p.readString();
        latitude = p.readDouble();
        longitude = p.readDouble();
        text = p.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgMediaId);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(text);
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances; it delegates to the Parcel
     * constructor and sizes arrays on request.
     */
    public static final Creator<GISMessageBodyDo> CREATOR =
            new Creator<GISMessageBodyDo>() {
                @Override
                public GISMessageBodyDo createFromParcel(Parcel p) {
                    return new GISMessageBodyDo(p);
                }

                @Override
                public GISMessageBodyDo[] newArray(int size) {
                    return new GISMessageBodyDo[size];
                }
            };
}
