package com.alibaba.android.dingtalkim.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;

import java.io.Serializable;

/**
 * One recipient picked on the forward and select screens: a contact or a group conversation, with
 * the id the recipient lists key it by (the uid or the conversation id).
 */
public class MessageRecipientDataObject implements Parcelable {

    public enum MessageDataType {
        CONTACT,
        GROUP_CONVERSATION
    }

    private final MessageDataType type;
    private final Object data;
    private final String id;

    private MessageRecipientDataObject(MessageDataType type, Object data, String id) {
        this.type = type;
        this.data = data;
        this.id = id;
    }

    /** Null for a null conversation or one without an IM conversation. */
    public static MessageRecipientDataObject fromConversation(DingtalkConversation conversation) {
        if (conversation == null || conversation.mConversation == null) {
            return null;
        }
        return new MessageRecipientDataObject(MessageDataType.GROUP_CONVERSATION, conversation,
                conversation.mConversation.conversationId());
    }

    public static MessageRecipientDataObject fromUserIdentitiyObject(UserIdentityObject user) {
        if (user == null) {
            return null;
        }
        return new MessageRecipientDataObject(MessageDataType.CONTACT, user, String.valueOf(user.uid));
    }

    public MessageDataType getType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    public String getId() {
        return id;
    }

    protected MessageRecipientDataObject(Parcel in) {
        type = MessageDataType.values()[in.readInt()];
        id = in.readString();
        if (type == MessageDataType.CONTACT) {
            data = in.readParcelable(UserIdentityObject.class.getClassLoader());
        } else {
            data = in.readSerializable();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type.ordinal());
        dest.writeString(id);
        if (type == MessageDataType.CONTACT) {
            dest.writeParcelable((UserIdentityObject) data, flags);
        } else {
            dest.writeSerializable((Serializable) data);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MessageRecipientDataObject> CREATOR = new Creator<MessageRecipientDataObject>() {
        @Override
        public MessageRecipientDataObject createFromParcel(Parcel in) {
            return new MessageRecipientDataObject(in);
        }

        @Override
        public MessageRecipientDataObject[] newArray(int size) {
            return new MessageRecipientDataObject[size];
        }
    };
}
