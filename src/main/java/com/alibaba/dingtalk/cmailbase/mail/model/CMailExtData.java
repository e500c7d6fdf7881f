/*
 * Holds a conversation id and an IM message id so they can pass between Android components as a
 * Parcel, go through Java serialization, or map to the Gson JSON keys cid and mid.
 */
package com.alibaba.dingtalk.cmailbase.mail.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CMailExtData implements Parcelable, Serializable {
    @SerializedName(value = "cid")
    public String conversationId; // 云邮箱消息对应的sdk会话id
    @SerializedName(value = "mid")
    public long imMessageId; // im中消息的id

    public CMailExtData() {
    }

    protected CMailExtData(Parcel in) {
        conversationId = in.readString();
        imMessageId = in.readLong();
    }

    public static final Creator<CMailExtData> CREATOR = new Creator<CMailExtData>() {
        public CMailExtData createFromParcel(Parcel in) {
            return new CMailExtData(in);
        }

        public CMailExtData[] newArray(int size) {
            return new CMailExtData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor, string first and then long, or each
        // field would read the other's bytes.
        dest.writeString(conversationId);
        dest.writeLong(imMessageId);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
