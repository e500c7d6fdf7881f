/*
 * Holds the parameters of a paged emotion query on a topic and converts them to and from
 * GroupConvTopicEmotionQueryRequest. The parameters are the topic, source message, emotion type or
 * name, last creation time, sort type and page size. fromIdl and toIdl copy the same seven fields,
 * so a new field has to be added to both to pass through in either direction.
 */
package com.alibaba.android.dingtalkim.topic.object;

import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicEmotionQueryRequest;

import java.io.Serializable;

import unnamed.NumberParser;

/**
 * 动态表情查询
 *
 */
public final class GroupTopicEmotionQueryObject implements Serializable {
    private static final long serialVersionUID = -1554582406511361213L;
    public long mTopicId;
    public int mEmotionType;
    public long mLastCreateAt;
    public int mPageSize;
    public int mSortType;
    public String mEmotionName;
    public long mSourceMessageId;

    /**
     * Returns null for null input; every field except the emotion name passes through
     * NumberParser.unwrap.
     */
    public static GroupTopicEmotionQueryObject fromIdl(GroupConvTopicEmotionQueryRequest idl) {
        if (idl == null) {
            return null;
        }

        GroupTopicEmotionQueryObject object = new GroupTopicEmotionQueryObject();
        object.mTopicId = NumberParser.unwrap(idl.topicId);
        object.mLastCreateAt = NumberParser.unwrap(idl.lastCreateAt);
        object.mEmotionType = NumberParser.unwrap(idl.emotionType);
        object.mPageSize = NumberParser.unwrap(idl.pageSize);
        object.mSortType = NumberParser.unwrap(idl.sortType);
        object.mEmotionName = idl.emotionName;
        object.mSourceMessageId = NumberParser.unwrap(idl.sourceMessageId);

        return object;
    }

    /**
     * Returns null for null input; otherwise it builds a new request and assigns each of the seven
     * fields straight across.
     */
    public static GroupConvTopicEmotionQueryRequest toIdl(GroupTopicEmotionQueryObject object) {
        if (object == null) {
            return null;
        }

        GroupConvTopicEmotionQueryRequest idl = new GroupConvTopicEmotionQueryRequest();
        idl.emotionType = object.mEmotionType;
        idl.topicId = object.mTopicId;
        idl.pageSize = object.mPageSize;
        idl.lastCreateAt = object.mLastCreateAt;
        idl.sortType = object.mSortType;
        idl.emotionName = object.mEmotionName;
        idl.sourceMessageId = object.mSourceMessageId;

        return idl;
    }
}
