package com.alibaba.android.dingtalkim.richtext;

/** The read status of one user @-mentioned in a rich text card's message. */
public class AtMsgStatus {
    public String openId;
    public int status;
}
