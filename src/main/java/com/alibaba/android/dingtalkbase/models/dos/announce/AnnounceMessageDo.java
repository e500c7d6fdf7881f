package com.alibaba.android.dingtalkbase.models.dos.announce;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A group announcement sent in a chat, as its message extension carries it (DoUtils): its text.
 */
public class AnnounceMessageDo implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    public String text;

    public AnnounceMessageDo() {
    }

    protected AnnounceMessageDo(Parcel in) {
        text = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AnnounceMessageDo> CREATOR = new Creator<AnnounceMessageDo>() {
        @Override
        public AnnounceMessageDo createFromParcel(Parcel in) {
            return new AnnounceMessageDo(in);
        }

        @Override
        public AnnounceMessageDo[] newArray(int size) {
            return new AnnounceMessageDo[size];
        }
    };
}
