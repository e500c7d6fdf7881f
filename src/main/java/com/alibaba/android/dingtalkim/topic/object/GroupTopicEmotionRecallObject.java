/*
 * Carries the data needed to withdraw an emotion reaction and converts it to and from
 * GroupConvTopicEmotionRecallRequest. That data is the source message, its sender and the emotion
 * name. Both directions copy the same four fields.
 */
package com.alibaba.android.dingtalkim.topic.object;

import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicEmotionRecallRequest;

import java.io.Serializable;

import unnamed.NumberParser;

/**
 * 动态表情撤回
 *
 */
public final class GroupTopicEmotionRecallObject implements Serializable {
    private static final long serialVersionUID = -2610803977135740921L;
    /**
     * Deprecated, yet fromIdl and toIdl both still copy it, so a value set here is still sent in
     * the request.
     */
    @Deprecated
    public int mEmotionType;
    public long mSourceMessageId;
    public long mSourceSenderId;
    public String mEmotionName;

    /**
     * Returns null for null input; the numeric fields are unwrapped through NumberParser and the
     * name is assigned directly.
     */
    public static GroupTopicEmotionRecallObject fromIdl(GroupConvTopicEmotionRecallRequest idl) {
        if (idl == null) {
            return null;
        }

        GroupTopicEmotionRecallObject object = new GroupTopicEmotionRecallObject();
        object.mEmotionType = NumberParser.unwrap(idl.emotionType);
        object.mSourceMessageId = NumberParser.unwrap(idl.sourceMessageId);
        object.mSourceSenderId = NumberParser.unwrap(idl.sourceSenderId);
        object.mEmotionName = idl.emotionName;

        return object;
    }

    /**
     * Returns null for null input; otherwise a new request receives the four fields unchanged.
     */
    public static GroupConvTopicEmotionRecallRequest toIdl(GroupTopicEmotionRecallObject object) {
        if (object == null) {
            return null;
        }

        GroupConvTopicEmotionRecallRequest idl = new GroupConvTopicEmotionRecallRequest();
        idl.emotionType = object.mEmotionType;
        idl.sourceMessageId = object.mSourceMessageId;
        idl.sourceSenderId = object.mSourceSenderId;
        idl.emotionName = object.mEmotionName;

        return idl;
    }
}
