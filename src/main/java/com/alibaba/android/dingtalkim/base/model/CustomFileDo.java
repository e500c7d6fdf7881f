/*
 * Describes a file attached to a message, keeping the name, size, media id, encryption flag, app
 * id, priority and resource all as strings. Gson maps it from JSON using the short keys in
 * @SerializedName, it can be passed between components as a Parcelable, and isEncrypt turns the
 * string flag into a boolean.
 */
package com.alibaba.android.dingtalkim.base.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomFileDo implements Parcelable, Serializable {

    /**
     * A fixed serialVersionUID keeps Java serialization from rejecting stored instances when the
     * class changes in compatible ways.
     */
    private static final long serialVersionUID = -8265917700958737458L;

    @SerializedName("f_name")
    public String mFileName;

    /**
     * The size is kept as a string, exactly as received.
     */
    @SerializedName("f_size")
    public String mFileSize;

    @SerializedName("f_mediaId")
    public String mMediaId;

    @SerializedName("f_encrypt")
    public String mIsEncrypt;

    @SerializedName("appId")
    public String mAppId;

    @SerializedName("priority")
    public String mPriority;

    @SerializedName("resource")
    public String mResource;

    /**
     * 文件是否加密（f_encrypt 为 "true"，忽略大小写）
     */
    public boolean isEncrypt() {
        // The empty check comes first, so an absent flag gives false rather than a
        // NullPointerException. For example, null or an empty string gives false, "TRUE" and
        // "true" give true, and "1" or "yes" give false.
        return !TextUtils.isEmpty(mIsEncrypt) && mIsEncrypt.equalsIgnoreCase("true");

    }

    public CustomFileDo() {

    }

    /**
     * Reads the seven strings in the same order writeToParcel writes them; a change on one side
     * must be made on the other.
     */
    protected CustomFileDo(Parcel in) {
        mFileName = in.readString();
        mFileSize = in.readString();
        mMediaId = in.readString();
        mIsEncrypt = in.readString();
        mAppId = in.readString();
        mPriority = in.readString();
        mResource = in.readString();
    }

    public static final Creator<CustomFileDo> CREATOR = new Creator<CustomFileDo>() {
        @Override
        public CustomFileDo createFromParcel(Parcel in) {
            return new CustomFileDo(in);
        }

        @Override
        public CustomFileDo[] newArray(int size) {
            return new CustomFileDo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(mFileName);
        parcel.writeString(mFileSize);
        parcel.writeString(mMediaId);
        parcel.writeString(mIsEncrypt);
        parcel.writeString(mAppId);
        parcel.writeString(mPriority);
        parcel.writeString(mResource);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
