/*
 * Wraps a chat Message as a parcelable view model. The Message constructor copies the sender, the
 * content type, the text (for text content only), the id and the creation time, and it formats a
 * display time. writeToParcel and the Parcel constructor move every field in one fixed order.
 * toMessageList turns a list of models back into their messages.
 */
package com.alibaba.android.dingtalkim.chatlistdetail.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateFormatUtils;

public class ChatDetailModel implements Parcelable {

    public static final Creator<ChatDetailModel> CREATOR               = new Creator<ChatDetailModel>() {
        @Override
        public ChatDetailModel createFromParcel(Parcel in) {
            return new ChatDetailModel(in);
        }

        @Override
        public ChatDetailModel[] newArray(int size) {
            return new ChatDetailModel[size];
        }
    };

    public long             msgId;

    public Message          message;

    public String           title;

    public String           content;

    public String           mediaId;

    public String           linkUrl;

    public long             time;

    public String           timeSpan;

    public String           extension;

    public int              defaultRes;

    public long             senderId;

    public int              type;

    /**
     * A null message leaves every field at its default (0 or null), and no time span is formatted.
     */
    public ChatDetailModel(Message msg) {
        if (msg == null) {
            return;
        }

        this.message = msg;

        this.senderId = message.senderId();

        // The type and content are set only when the message has content. The title, mediaId,
        // linkUrl, extension and defaultRes fields are never filled by this constructor.
        if (message.messageContent() != null) {
            this.type = message.messageContent().type();
            this.initContent(message.messageContent());
        }

        this.msgId = msg.messageId();
        this.time = message.createdAt();
        this.initTime();
    }

    private void initTime() {
        this.timeSpan = DateFormatUtils.formatDateWeekCached(this.time);
    }

    private void initContent(MessageContent content) {
        // Only text content fills the content field, so any other content type leaves it null.
        if (content instanceof MessageContent.TextContent) {
            this.content = ((MessageContent.TextContent) content).text();
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(msgId);
        // The message goes in as a serialized object. Every write here must match the Parcel
        // constructor read for read, in the same order.
        dest.writeSerializable(message);
        dest.writeLong(senderId);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(mediaId);
        dest.writeString(linkUrl);
        dest.writeLong(time);
        dest.writeString(timeSpan);
        dest.writeString(extension);
        dest.writeInt(defaultRes);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Reordering either side
     * without the other would put values into the wrong fields, for example the senderId long into
     * msgId.
     */
    public ChatDetailModel(Parcel in) {
        msgId = in.readLong();
        message = (Message) in.readSerializable();
        senderId = in.readLong();
        type = in.readInt();
        title = in.readString();
        content = in.readString();
        mediaId = in.readString();
        linkUrl = in.readString();
        time = in.readLong();
        timeSpan = in.readString();
        extension = in.readString();
        defaultRes = in.readInt();
    }

    public static List<Message> toMessageList(List<ChatDetailModel> cdmList) {
        // A null or empty list gives null rather than an empty list, so callers must check for
        // null. Null models and models without a message are skipped, so the result can be shorter
        // than the input, or even empty.
        if (cdmList == null || cdmList.isEmpty()) {
            return null;
        }

        List<Message> mlist = new ArrayList<Message>(cdmList.size());

        for(ChatDetailModel cdm : cdmList) {
            if(cdm != null && cdm.message != null) {
                mlist.add(cdm.message);
            }
        }

        return mlist;
    }
}
