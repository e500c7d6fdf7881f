/*
 * Carries the data for adding an emotion reaction to a message and converts it to and from
 * GroupConvTopicEmotionReplyRequest. That data is the emotion type and name, the source message
 * and its sender. fromIdl and toIdl copy the same four fields.
 */
package com.alibaba.android.dingtalkim.topic.object;

import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicEmotionReplyRequest;

import java.io.Serializable;

import unnamed.NumberParser;

/**
 * 动态表情回复
 *
 */
public final class GroupTopicEmotionReplyObject implements Serializable {
    private static final long serialVersionUID = -4579611297088039747L;
    public int mEmotionType;
    public long mSourceMessageId;
    public long mSourceSenderId;
    public String mEmotionName;

    /**
     * Returns null for null input; the numeric fields go through NumberParser.unwrap and the name
     * is assigned directly.
     */
    public static GroupTopicEmotionReplyObject fromIdl(GroupConvTopicEmotionReplyRequest idl) {
        if (idl == null) {
            return null;
        }

        GroupTopicEmotionReplyObject object = new GroupTopicEmotionReplyObject();
        object.mEmotionType = NumberParser.unwrap(idl.emotionType);
        object.mSourceMessageId = NumberParser.unwrap(idl.sourceMessageId);
        object.mSourceSenderId = NumberParser.unwrap(idl.sourceSenderId);
        object.mEmotionName = idl.emotionName;

        return object;
    }

    /**
     * Returns null for null input; otherwise a fresh request gets each field assigned without
     * change.
     */
    public static GroupConvTopicEmotionReplyRequest toIdl(GroupTopicEmotionReplyObject object) {
        if (object == null) {
            return null;
        }

        GroupConvTopicEmotionReplyRequest idl = new GroupConvTopicEmotionReplyRequest();
        idl.emotionType = object.mEmotionType;
        idl.sourceMessageId = object.mSourceMessageId;
        idl.sourceSenderId = object.mSourceSenderId;
        idl.emotionName = object.mEmotionName;

        return idl;
    }
}
