/*
 * Bundles string ids for space, file, conversation, org, message and identifier, plus a space
 * type, a file name and an action, and passes them between Android components as a Parcelable. fix
 * turns any input into a usable instance with an action set. The Parcel constructor reads the nine
 * fields in exactly the order writeToParcel writes them.
 */
package com.alibaba.dingtalk.cspacebase.space;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class EditOnlineCollaboratorArgs implements Parcelable {


    public String spaceId;
    public String fileId;
    public String convId;
    public String orgId;
    public int spaceType;
    public String fileName;
    public String action;
    public String msgId;
    public String identifier;

    public EditOnlineCollaboratorArgs() {
    }

    /**
     * 检测值：有值用原值，否则用给的默认值
     */
    public static EditOnlineCollaboratorArgs fix(EditOnlineCollaboratorArgs bean) {
        // A null argument yields a fresh instance, so fix never returns null.
        if (bean == null) {
            bean = new EditOnlineCollaboratorArgs();
        }

        // Only action gets a default: a null or "" action is replaced, while any other action and
        // every other field, null or not, is left as it is. The instance passed in is changed in
        // place and returned, not copied.
        if (TextUtils.isEmpty(bean.action)) {
            bean.action = "com.alibaba.dingtalk.cspace.editOnlineCollaborator";//协同编辑的入口默认
        }
        return bean;
    }

    /**
     * Field order must match writeToParcel exactly. orgId travels as a string here.
     */
    public EditOnlineCollaboratorArgs(Parcel in) {
        this.spaceId = in.readString();
        this.fileId = in.readString();
        this.convId = in.readString();
        this.orgId = in.readString();
        this.spaceType = in.readInt();
        this.fileName = in.readString();
        this.action = in.readString();
        this.msgId = in.readString();
        this.identifier = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.spaceId);
        dest.writeString(this.fileId);
        dest.writeString(this.convId);
        dest.writeString(this.orgId);
        dest.writeInt(this.spaceType);
        dest.writeString(this.fileName);
        dest.writeString(this.action);
        dest.writeString(this.msgId);
        dest.writeString(this.identifier);
    }

    public static final Creator<EditOnlineCollaboratorArgs> CREATOR = new Creator<EditOnlineCollaboratorArgs>() {

        @Override
        public EditOnlineCollaboratorArgs createFromParcel(Parcel source) {
            return new EditOnlineCollaboratorArgs(source);
        }

        @Override
        public EditOnlineCollaboratorArgs[] newArray(int size) {
            return new EditOnlineCollaboratorArgs[size];
        }
    };
}
