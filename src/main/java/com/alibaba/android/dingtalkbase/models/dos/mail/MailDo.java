package com.alibaba.android.dingtalkbase.models.dos.mail;

import java.io.Serializable;

/**
 * A mail shared into a chat, as its message extension carries it (DoUtils): title, content,
 * author, date (ms), attachment count and the ids of the mail on the mail server and on the
 * device.
 */
public class MailDo implements Serializable {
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
}
