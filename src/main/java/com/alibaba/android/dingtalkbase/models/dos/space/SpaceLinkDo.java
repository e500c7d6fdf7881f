/*
 * Holds a saved reference link to a space file or folder. Its version, space, file, parent,
 * creator, organization and link-target fields are mapped by Gson from sp_-prefixed JSON keys and
 * written to and read from a Parcel in one shared order. isRootFolder() checks fileType and fileId
 * to tell whether the entry is a folder whose id is empty or "0".
 */
package com.alibaba.android.dingtalkbase.models.dos.space;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 云盘保存引用链接Do
 */

public class SpaceLinkDo implements Parcelable, Serializable {
    /**
     * fileId value that, like an empty id, marks the root folder in isRootFolder().
     */
    private static final String ID_ZERO = "0";
    private static final String TYPE_FOLDER = "folder";

    @SerializedName("sp_version")
    public int version;

    @SerializedName("sp_spaceId")
    public String spaceId;

    @SerializedName("sp_spaceType")
    public String spaceType;

    @SerializedName("sp_spaceName")
    public String spaceName;

    @SerializedName("sp_fileId")
    public String fileId;

    @SerializedName("sp_path")
    public String filePath;

    @SerializedName("sp_fileName")
    public String fileName;

    @SerializedName("sp_fileExt")
    public String fileExtension;

    @SerializedName("sp_fileType")
    public String fileType;

    @SerializedName("sp_size")
    public long fileSize;

    @SerializedName("sp_parentId")
    public String parentId;

    /**
     * Unlike the other ids, creatorId is a long, so it is written and read with writeLong and
     * readLong.
     */
    @SerializedName("sp_creatorId")
    public long creatorId;

    @SerializedName("sp_orgId")
    public String orgId;

    @SerializedName("sp_orgName")
    public String orgName;

    @SerializedName("sp_isLink")
    public int isLink;

    @SerializedName("sp_linkSpaceId")
    public String linkSpaceId;

    @SerializedName("sp_linkFileId")
    public String linkFileId;

    public SpaceLinkDo() {
    }

    public SpaceLinkDo(Parcel in) {
        // version is written first and must be read first. Every read below mirrors the type and
        // position of the matching write in writeToParcel.
        this.version = in.readInt();
        this.spaceId = in.readString();
        this.spaceType = in.readString();
        this.spaceName = in.readString();
        this.fileId = in.readString();
        this.filePath = in.readString();
        this.fileName = in.readString();
        this.fileExtension = in.readString();
        this.fileType = in.readString();
        this.fileSize = in.readLong();
        this.parentId = in.readString();
        this.creatorId = in.readLong();
        this.orgId = in.readString();
        this.orgName = in.readString();
        this.isLink = in.readInt();
        this.linkSpaceId = in.readString();
        this.linkFileId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.version);
        dest.writeString(this.spaceId);
        dest.writeString(this.spaceType);
        dest.writeString(this.spaceName);
        dest.writeString(this.fileId);
        dest.writeString(this.filePath);
        dest.writeString(this.fileName);
        dest.writeString(this.fileExtension);
        dest.writeString(this.fileType);
        dest.writeLong(this.fileSize);
        dest.writeString(this.parentId);
        dest.writeLong(this.creatorId);
        dest.writeString(this.orgId);
        dest.writeString(this.orgName);
        dest.writeInt(this.isLink);
        dest.writeString(this.linkSpaceId);
        dest.writeString(this.linkFileId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SpaceLinkDo> CREATOR = new Creator<SpaceLinkDo>() {
        @Override
        public SpaceLinkDo createFromParcel(Parcel in) {
            return new SpaceLinkDo(in);
        }

        @Override
        public SpaceLinkDo[] newArray(int size) {
            return new SpaceLinkDo[size];
        }
    };

    /**
     * True only for a folder with no real id. fileType "folder" with fileId null, empty or "0"
     * gives true. fileType "folder" with fileId "123", or "file" with fileId "0", gives false.
     * TextUtils accepts null, so unset fields yield false or count as empty.
     */
    public boolean isRootFolder() {
        return TextUtils.equals(this.fileType, TYPE_FOLDER) && (TextUtils.isEmpty(this.fileId) || TextUtils.equals(this.fileId, ID_ZERO));
    }

    /**
     * Value for the version field that marks the first layout of this link object.
     */
    public static final int VERSION_1 = 1;//保存引用链接Do版本1
}
