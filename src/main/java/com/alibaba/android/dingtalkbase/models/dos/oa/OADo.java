package com.alibaba.android.dingtalkbase.models.dos.oa;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * An OA (office app) message, as its message extension carries it (DoUtils): header, body, form,
 * author and date, picture, attachment count, the buttons for sender and receivers, the thanks
 * buttons, the rich line and the colours.
 */
public class OADo implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    public String bizType;
    public String headerTitle;
    public String headerBackground;
    public String bodyTitle;
    public String bodyContent;
    public String contentBackground;
    public String author;
    public long dateTs;
    public String mediaId;
    public int fileCount;
    public OAFormDo[] formList;
    public OAActionDo[] oaSenderActionDos;
    public OAActionDo[] oaReceiverActionDos;
    public OAActionDo[] thanksAction;
    public OARichTextDo oARichText;

    public OADo() {
    }

    protected OADo(Parcel in) {
        bizType = in.readString();
        headerTitle = in.readString();
        headerBackground = in.readString();
        bodyTitle = in.readString();
        bodyContent = in.readString();
        contentBackground = in.readString();
        author = in.readString();
        dateTs = in.readLong();
        mediaId = in.readString();
        fileCount = in.readInt();
        formList = (OAFormDo[]) in.readSerializable();
        oaSenderActionDos = (OAActionDo[]) in.readSerializable();
        oaReceiverActionDos = (OAActionDo[]) in.readSerializable();
        thanksAction = (OAActionDo[]) in.readSerializable();
        oARichText = (OARichTextDo) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bizType);
        dest.writeString(headerTitle);
        dest.writeString(headerBackground);
        dest.writeString(bodyTitle);
        dest.writeString(bodyContent);
        dest.writeString(contentBackground);
        dest.writeString(author);
        dest.writeLong(dateTs);
        dest.writeString(mediaId);
        dest.writeInt(fileCount);
        dest.writeSerializable(formList);
        dest.writeSerializable(oaSenderActionDos);
        dest.writeSerializable(oaReceiverActionDos);
        dest.writeSerializable(thanksAction);
        dest.writeSerializable(oARichText);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OADo> CREATOR = new Creator<OADo>() {
        @Override
        public OADo createFromParcel(Parcel in) {
            return new OADo(in);
        }

        @Override
        public OADo[] newArray(int size) {
            return new OADo[size];
        }
    };
}
