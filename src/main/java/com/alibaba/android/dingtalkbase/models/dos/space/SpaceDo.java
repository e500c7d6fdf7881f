/*
 * Describes a space file entry (ids, names, sizes, times and picture details under the sp_ keys)
 * that Gson fills from JSON by the SerializedName keys and that passes between Android components
 * as a Parcelable. writeToParcel packs the first nine strings into one string array and then
 * writes the remaining fields one by one. The Parcel constructor, used by CREATOR, reads them back
 * in the same order and with the same types. isEncrypt() turns the integer flag into a boolean by
 * comparing it with ENCRYPT_TRUE.
 */
package com.alibaba.android.dingtalkbase.models.dos.space;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SpaceDo implements Parcelable, Serializable {
    @SerializedName("s_id")
    public String spaceId;

    @SerializedName("title")
    public String title;

    @SerializedName("path")
    public String path;

    @SerializedName("f_name")
    public String fileName;

    @SerializedName("f_type")
    public String fileType;

    @SerializedName("author")
    public String author;

    @SerializedName("oid")
    public String orgId;

    @SerializedName("cid")
    public String cid;

    @SerializedName("cname")
    public String cName;

    @SerializedName("f_size")
    public long fileSize;

    @SerializedName("spaceType")
    public int spaceType;

    @SerializedName("f_id")
    public String fileId;

    @SerializedName("type")
    public String type;

    @SerializedName("content_type")
    public String contentType;

    @SerializedName("c_time")
    public long createTime;

    @SerializedName("m_time")
    public long modifyTime;

    @SerializedName("appId")
    public String appId;

    @SerializedName("priority")
    public int priority;

    @SerializedName("isEncrypt")
    public int isEncrypt;

    @SerializedName("tag")
    public int privateTag;

    //#############云盘扩展字段############

    @SerializedName("mediaId")
    public String mediaId;

    @SerializedName("sp_duration")
    public long duration;

    @SerializedName("sp_picUrl")
    public String picUrl;

    @SerializedName("sp_picWidth")
    public int picWidth;

    @SerializedName("sp_picHeight")
    public int picHeight;

    @SerializedName("sp_picAuthUrl")
    public String picAuthUrl;

    @SerializedName("sp_picAuthCode")
    public String picAuthCode;

    @SerializedName("sp_picSize")
    public long picSize;

    @SerializedName("sp_rotation")
    public int rotation;

    @SerializedName("sp_creatorId")
    public String creatorId;

    @SerializedName("sp_isESafeNetEncrypt")
    public int isESafeNetEncrypt;

    @SerializedName("sp_picStatus")
    public int picStatus;

    @SerializedName("sp_expireTime")
    public long expireTime;

    @SerializedName("sp_dentrySpaceType")
    public String dentrySpaceType;

    /**
     * Uses the sp_fileId key, so this picture id is filled from that JSON entry, while fileId is
     * filled from f_id.
     */
    @SerializedName("sp_fileId")
    public String picFileId;

    @SerializedName("sp_name")
    public String picName;

    /**
     * Value of isEncrypt that marks an encrypted entry; any other value, including the default 0,
     * reads as not encrypted.
     */
    public static final transient int ENCRYPT_TRUE = 1;

    @Override
    public int describeContents() {
        return 0;
    }

    public SpaceDo() {
    }

    public SpaceDo(Parcel in) {
        // readStringArray fills a caller-supplied array and requires its length to match the
        // written one. This nine must therefore equal the nine entries written in writeToParcel,
        // or the read throws at runtime.
        String[] strs = new String[9];
        in.readStringArray(strs);
        this.spaceId = strs[0];
        this.title = strs[1];
        this.path = strs[2];
        this.fileName = strs[3];
        this.fileType = strs[4];
        this.author = strs[5];
        this.orgId = strs[6];
        this.cid = strs[7];
        this.cName = strs[8];
        // After the array, the scalar fields follow in writeToParcel's order. Reading a long where
        // an int was written would shift every later field.
        this.fileSize = in.readLong();
        this.spaceType = in.readInt();
        this.fileId = in.readString();
        this.type = in.readString();
        this.contentType = in.readString();
        this.createTime = in.readLong();
        this.modifyTime = in.readLong();
        this.appId = in.readString();
        this.priority = in.readInt();
        this.isEncrypt = in.readInt();
        this.privateTag = in.readInt();
        this.mediaId = in.readString();
        this.duration = in.readLong();
        this.picUrl = in.readString();
        this.picWidth = in.readInt();
        this.picHeight = in.readInt();
        this.picAuthUrl = in.readString();
        this.picAuthCode = in.readString();
        this.picSize = in.readLong();
        this.rotation = in.readInt();
        this.creatorId = in.readString();
        this.isESafeNetEncrypt = in.readInt();
        this.picStatus = in.readInt();
        this.expireTime = in.readLong();
        this.dentrySpaceType = in.readString();
        this.picFileId = in.readString();
        this.picName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order and count of these nine strings fix the indexes the Parcel constructor reads.
        // Adding a string here means enlarging that array and assigning the new index there.
        out.writeStringArray(new String[]{this.spaceId, this.title, this.path, this.fileName, this.fileType, this.author, this.orgId, this.cid, this.cName});
        out.writeLong(this.fileSize);
        out.writeInt(this.spaceType);

        // Each remaining write must keep the type and position the constructor reads it with,
        // because the Parcel stores no names.
        out.writeString(this.fileId);
        out.writeString(this.type);
        out.writeString(this.contentType);
        out.writeLong(this.createTime);
        out.writeLong(this.modifyTime);
        out.writeString(this.appId);
        out.writeInt(this.priority);
        out.writeInt(this.isEncrypt);
        out.writeInt(this.privateTag);
        out.writeString(this.mediaId);
        out.writeLong(this.duration);
        out.writeString(this.picUrl);
        out.writeInt(this.picWidth);
        out.writeInt(this.picHeight);
        out.writeString(this.picAuthUrl);
        out.writeString(this.picAuthCode);
        out.writeLong(this.picSize);
        out.writeInt(this.rotation);
        out.writeString(this.creatorId);
        out.writeInt(this.isESafeNetEncrypt);
        out.writeInt(this.picStatus);
        out.writeLong(this.expireTime);
        out.writeString(this.dentrySpaceType);
        out.writeString(this.picFileId);
        out.writeString(this.picName);

    }

    public static final Parcelable.Creator<SpaceDo> CREATOR = new Parcelable.Creator<SpaceDo>() {
        public SpaceDo createFromParcel(Parcel source) {
            return new SpaceDo(source);
        }

        public SpaceDo[] newArray(int size) {
            return new SpaceDo[size];
        }
    };

    /**
     * Returns true only when the flag equals 1; for example, 0 and 2 both give false.
     */
    public boolean isEncrypt() {
        if (isEncrypt == ENCRYPT_TRUE) {
            return true;
        }

        return false;
    }

}
