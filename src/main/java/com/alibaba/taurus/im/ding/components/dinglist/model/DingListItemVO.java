/*
 * Holds the display data of one ding list entry, with the message content typed by VO and the list
 * of ding receivers. Equality and hashing use only userId, messageId and recalled. Two entries for
 * the same message therefore stop being equal once one of them is recalled.
 */
package com.alibaba.taurus.im.ding.components.dinglist.model;

import android.support.annotation.Keep;

import com.alibaba.taurus.im.ding.model.DingModel;

import java.util.List;

public class DingListItemVO<VO> {
    public String userId;
    public String nickname;
    public String messageId;
    public String title;
    public String avatarUrl;
    public String summary;
    public long timestamp;
    public boolean isSelf;
    public boolean recalled;
    public String contentType;
    public VO content;
    /**
     * Carries msgId, which the adapter passes on to locate the message when it opens the chat.
     */
    public Ext ext;
    public String conversationId;
    public String senderName;
    public List<DingModel.Target> receivers;

    @Keep
    public static class Ext{

        /**
         * 消息id
         */
        public String msgId = "";

    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;

        if (other == null || getClass() != other.getClass())
            return false;

        DingListItemVO<?> that = (DingListItemVO<?>) other;

        if (recalled != that.recalled)
            return false;

        // userId and messageId must be non-null here and in hashCode, because both methods call
        // into them directly.
        if (!userId.equals(that.userId))
            return false;

        return messageId.equals(that.messageId);
    }

    @Override
    public int hashCode() {
        int result;

        result = userId.hashCode();
        // Combines the same three fields that equals compares, so equal objects always get equal
        // hashes.
        result = 31 * result + (messageId.hashCode());
        result = 31 * result + (recalled ? 1 : 0);
        return result;
    }
}
