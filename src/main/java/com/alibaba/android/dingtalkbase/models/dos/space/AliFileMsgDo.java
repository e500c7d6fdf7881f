/*
 * Carries a cloud-disk file message as ten string fields that Gson fills from the sp_-prefixed
 * JSON keys and that pass between Android components as a Parcelable. writeToParcel writes the
 * fields in a fixed order. The Parcel constructor, reached through CREATOR, reads them back in
 * that same order, so both must change together.
 */
package com.alibaba.android.dingtalkbase.models.dos.space;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 云盘消息体
 */

public class AliFileMsgDo implements Parcelable, Serializable {

    @SerializedName("sp_spaceId")
    public String spaceId;

    @SerializedName("sp_spaceType")
    public String spaceType;

    @SerializedName("sp_spaceName")
    public String spaceName;

    @SerializedName("sp_fileId")
    public String fileId;

    @SerializedName("sp_fileName")
    public String fileName;

    @SerializedName("sp_fileExt")
    public String fileExtension;

    @SerializedName("sp_fileIcon")
    public String iconUrl;

    @SerializedName("sp_finlLink")
    public String linkUrl;

    @SerializedName("sp_msgTitle")
    public String title;

    @SerializedName("sp_msgContent")
    public String content;

    public AliFileMsgDo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. A Parcel holds no field
     * names, so swapping two lines would put each value into the wrong field. Null strings come
     * back as null.
     */
    protected AliFileMsgDo(Parcel in) {
        spaceId = in.readString();
        spaceType = in.readString();
        spaceName = in.readString();
        fileId = in.readString();
        fileName = in.readString();
        fileExtension = in.readString();
        iconUrl = in.readString();
        linkUrl = in.readString();
        title = in.readString();
        content = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(spaceId);
        dest.writeString(spaceType);
        dest.writeString(spaceName);
        dest.writeString(fileId);
        dest.writeString(fileName);
        dest.writeString(fileExtension);
        dest.writeString(iconUrl);
        dest.writeString(linkUrl);
        dest.writeString(title);
        dest.writeString(content);
    }

    /**
     * Lets Android rebuild instances from a Parcel; the Parcelable contract requires the name
     * CREATOR.
     */
    public static final Creator<AliFileMsgDo> CREATOR = new Creator<AliFileMsgDo>() {
        @Override
        public AliFileMsgDo createFromParcel(Parcel in) {
            return new AliFileMsgDo(in);
        }

        @Override
        public AliFileMsgDo[] newArray(int size) {
            return new AliFileMsgDo[size];
        }
    };
}
