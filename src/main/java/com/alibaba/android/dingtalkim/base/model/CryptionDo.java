/*
 * Describes one file encryption or decryption job for an organization: the source and destination
 * paths, app and file identifiers, a priority string and a status. It can be read from JSON
 * through Gson, sent between Android components as a Parcelable, and stored through Java
 * serialization. The SUCCESS and FAIL_ constants are status codes, with 0 for success and a
 * separate negative value for each kind of failure.
 */
package com.alibaba.android.dingtalkim.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CryptionDo implements Parcelable, Serializable {

    /**
     * A fixed serialVersionUID keeps Java serialization from rejecting stored instances when the
     * class changes in compatible ways.
     */
    private static final long serialVersionUID = -4859930598011574105L;
    public static final int SUCCESS = 0;
    public static final int FAIL_INVALID_FILE = -1;
    public static final int FAIL_UNKNOWN = -2;
    public static final int FAIL_NO_APP = -3;
    public static final int FAIL_DISMISSION = -4;
    public static final int FAIL_NO_KEY = -5;

    @SerializedName("orgId")
    public long orgId;
    @SerializedName("srcPath")
    public String srcPath;
    @SerializedName("dstPath")
    public String dstPath;
    @SerializedName("appId")
    public String appId;
    @SerializedName("priority")
    public String priority;
    @SerializedName("status")
    public int status;
    @SerializedName("spaceId")
    public String spaceId;
    @SerializedName("fileId")
    public String fileId;
    @SerializedName("creatorId")
    public String creatorId;

    public CryptionDo() {}

    /**
     * Sets only the org and the two paths; the other strings stay null and status stays 0, which
     * equals SUCCESS.
     */
    public CryptionDo(long orgId, final String srcPath, final String dstPath) {
        this.orgId = orgId;
        this.srcPath = srcPath;
        this.dstPath = dstPath;
    }

    /**
     * Reads the nine fields in the same order writeToParcel writes them, so any change to one side
     * must also be made to the other.
     */
    protected CryptionDo(Parcel in) {
        orgId = in.readLong();
        srcPath = in.readString();
        dstPath = in.readString();
        appId = in.readString();
        priority = in.readString();
        status = in.readInt();
        spaceId = in.readString();
        fileId = in.readString();
        creatorId = in.readString();
    }

    public static final Creator<CryptionDo> CREATOR = new Creator<CryptionDo>() {
        @Override
        public CryptionDo createFromParcel(Parcel in) {
            return new CryptionDo(in);
        }

        @Override
        public CryptionDo[] newArray(int size) {
            return new CryptionDo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(orgId);
        parcel.writeString(srcPath);
        parcel.writeString(dstPath);
        parcel.writeString(appId);
        parcel.writeString(priority);
        // status is written as an int between the strings, and its position must stay matched with
        // the read side.
        parcel.writeInt(status);
        parcel.writeString(spaceId);
        parcel.writeString(fileId);
        parcel.writeString(creatorId);
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes, so a null value prints as 'null' and an empty one
        // as '', which keeps the two apart in logs.
        return "CryptionDo{" +
                "orgId=" + orgId +
                ", srcPath='" + srcPath + '\'' +
                ", dstPath='" + dstPath + '\'' +
                ", appId='" + appId + '\'' +
                ", priority='" + priority + '\'' +
                ", status=" + status +
                ", spaceId='" + spaceId + '\'' +
                ", fileId='" + fileId + '\'' +
                ", creatorId='" + creatorId + '\'' +
                '}';
    }
}
