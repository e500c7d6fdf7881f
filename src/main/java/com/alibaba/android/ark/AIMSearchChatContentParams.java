package com.alibaba.android.ark;

import java.util.ArrayList;

/**
 * What a search of chat content looks for: the keyword, the page (offset, at most maxNum results),
 * the time range of the messages, the order and case rule, and the filters (content types, sub
 * types, business tags, conversations, senders); a null or empty filter lets everything through.
 */
public final class AIMSearchChatContentParams {
    public String keyword;
    public int offset;
    public int maxNum;
    public long startTime;
    public long endTime;
    /** Newest messages first. */
    public boolean descending;
    /** The keyword matches whatever the case. */
    public boolean ignoreCase;
    public ArrayList<AIMMsgContentType> supportMsgTypes;
    public ArrayList<Integer> supportSubMsgTypes;
    public ArrayList<String> bizTags;
    public ArrayList<String> cids;
    public ArrayList<AIMUserId> senders;

    public AIMSearchChatContentParams() {
    }

    public AIMSearchChatContentParams(String keyword, int offset, int maxNum, long startTime, long endTime,
            boolean descending, boolean ignoreCase, ArrayList<AIMMsgContentType> supportMsgTypes,
            ArrayList<Integer> supportSubMsgTypes, ArrayList<String> bizTags, ArrayList<String> cids,
            ArrayList<AIMUserId> senders) {
        this.keyword = keyword;
        this.offset = offset;
        this.maxNum = maxNum;
        this.startTime = startTime;
        this.endTime = endTime;
        this.descending = descending;
        this.ignoreCase = ignoreCase;
        this.supportMsgTypes = supportMsgTypes;
        this.supportSubMsgTypes = supportSubMsgTypes;
        this.bizTags = bizTags;
        this.cids = cids;
        this.senders = senders;
    }
}
