package com.alibaba.android.dingtalkim.models;

import java.io.Serializable;
import java.util.Map;

/**
 * A reply to a message of a conversation that is not open yet, carried in the bundle that opens
 * it ("intent_key_reply_message_object").
 */
public class ReplyMessageObject implements Serializable {
    private static final long serialVersionUID = 1L;

    public String cid;
    public long msgId;
    public boolean appendAtSenderInfo;
    public String appendText;
    public Map<Long, String> atOpenIds;
}
