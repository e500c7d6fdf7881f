/*
 * Carries the data for a reminder sent into a conversation about a shared folder or collaborative
 * document: the conversation and its id, the message id, the object's type, id and parent
 * container, the members and the file name. It is a Parcelable whose Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them. fix only turns null into a new instance.
 */
package com.alibaba.dingtalk.cspacebase.space;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.List;

public class RemindOnlineCollaboratorArgs implements Parcelable {
    /**
     * 群/单聊，会话
     */
    public Conversation conversation;
    /**
     * 将要发提醒到哪个会话
     */
    public String conversationId;
    /**
     * 在会话中，对应的消息id
     */
    public String msgId;
    /**
     * 共享文件夹/协同文档
     */
    public int objectType;
    /**
     * 共享文件夹/协同文档，id
     */
    public String objectId;
    /**
     * 共享文件夹/协同文档，所在的父目录
     */
    public String objectContainerId;


    public List<UserIdentityObject> memberList;


    public String fileName;

    public RemindOnlineCollaboratorArgs() {
    }

    /**
     * 检测值：有值用原值，否则用给的默认值
     */
    public static RemindOnlineCollaboratorArgs fix(RemindOnlineCollaboratorArgs bean) {
        // fix never returns null and changes no field of a non-null bean.
        if (bean == null) {
            bean = new RemindOnlineCollaboratorArgs();
        }
        return bean;
    }

    public RemindOnlineCollaboratorArgs(Parcel in) {
        // The conversation travels by Java serialization rather than as a Parcelable, and the
        // result is cast, so a stored object of another type throws ClassCastException here.
        this.conversation = (Conversation) in.readSerializable();
        this.conversationId = in.readString();
        this.msgId = in.readString();
        this.objectType = in.readInt();
        this.objectId = in.readString();
        this.objectContainerId = in.readString();
        // A fresh list is made before readList fills it, so after unparceling memberList is never
        // null and is always an ArrayList, whatever List type the writing side held.
        this.memberList = new ArrayList<UserIdentityObject>();
        in.readList(this.memberList, UserIdentityObject.class.getClassLoader());
        this.fileName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.conversation);
        dest.writeString(this.conversationId);
        dest.writeString(this.msgId);
        dest.writeInt(this.objectType);
        dest.writeString(this.objectId);
        dest.writeString(this.objectContainerId);
        dest.writeList(this.memberList);
        dest.writeString(this.fileName);
    }

    public static final Creator<RemindOnlineCollaboratorArgs> CREATOR = new Creator<RemindOnlineCollaboratorArgs>() {

        @Override
        public RemindOnlineCollaboratorArgs createFromParcel(Parcel source) {
            return new RemindOnlineCollaboratorArgs(source);
        }

        @Override
        public RemindOnlineCollaboratorArgs[] newArray(int size) {
            return new RemindOnlineCollaboratorArgs[size];
        }
    };
}
