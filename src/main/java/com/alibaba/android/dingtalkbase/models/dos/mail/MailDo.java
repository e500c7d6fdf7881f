package com.alibaba.android.dingtalkbase.models.dos.mail;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A mail shared into a chat, as its message extension carries it (DoUtils): title, content,
 * author, date (ms), attachment count and the ids of the mail on the mail server and on the
 * device.
 */
public class MailDo implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    public String mailTitle;
    public String mailContent;
    public String mailAuthor;
    public long mailDate;
    public int mailFileCount;
    public String mailId;
    public String mailMessageID;
    public long mailLocalId;
    public String mailLocalUUID;
    public String mailAddress;
    public String mailReceiverEmail;
    public String msgSenderAddress;

    public MailDo() {
    }

    protected MailDo(Parcel in) {
        mailTitle = in.readString();
        mailContent = in.readString();
        mailAuthor = in.readString();
        mailDate = in.readLong();
        mailFileCount = in.readInt();
        mailId = in.readString();
        mailMessageID = in.readString();
        mailLocalId = in.readLong();
        mailLocalUUID = in.readString();
        mailAddress = in.readString();
        mailReceiverEmail = in.readString();
        msgSenderAddress = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mailTitle);
        dest.writeString(mailContent);
        dest.writeString(mailAuthor);
        dest.writeLong(mailDate);
        dest.writeInt(mailFileCount);
        dest.writeString(mailId);
        dest.writeString(mailMessageID);
        dest.writeLong(mailLocalId);
        dest.writeString(mailLocalUUID);
        dest.writeString(mailAddress);
        dest.writeString(mailReceiverEmail);
        dest.writeString(msgSenderAddress);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MailDo> CREATOR = new Creator<MailDo>() {
        @Override
        public MailDo createFromParcel(Parcel in) {
            return new MailDo(in);
        }

        @Override
        public MailDo[] newArray(int size) {
            return new MailDo[size];
        }
    };
}
