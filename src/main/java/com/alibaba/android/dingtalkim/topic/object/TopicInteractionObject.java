/*
 * Holds a topic's interaction summary: ids, emotion and reply counts, a sample of emotions, a
 * sample user id and a more-names flag. fastjson reads and writes it under the JSONField keys.
 * equals and hashCode cover the same seven fields, so two objects that compare equal produce the
 * same hash sum.
 */
package com.alibaba.android.dingtalkim.topic.object;

import android.support.v4.util.ObjectsCompat;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

import unnamed.HashUtils;

public class TopicInteractionObject implements Serializable {
    private static final long serialVersionUID = -4399582666050273191L;
    @JSONField(name = "topicId")
    /** 动态Id */
    public long mTopicId;

    @JSONField(name = "sourceMsgId")
    /** 源消息Id */
    public long mSourceMsgId;

    @JSONField(name = "emotionCount")
    /** 动态点赞数 */
    public int mEmotionCount;

    @JSONField(name = "replyCount")
    /** 动态回复数 */
    public int mReplyCount;

    @JSONField(name = "sampleEmotions")
    /** 动态点赞列表 */
    public List<TopicSampleEmotionsObject> sampleEmotions;

    @JSONField(name = "sampleEmotionUid")
    /** 示例表情的用户Id */
    public long mSampleEmotionUid;

    @JSONField(name = "hasMoreEmotionNames")
    /** 是否还有更多表情名 */
    public int mHasMoreEmotionNames;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof TopicInteractionObject)) {
            return false;
        }

        TopicInteractionObject other = (TopicInteractionObject)o;

        // Primitives compare by value, and sampleEmotions goes through ObjectsCompat.equals. Two
        // null lists therefore count as equal, while a null list never equals a non-null one.
        // Non-null lists compare element by element through TopicSampleEmotionsObject.equals.
        boolean ret = mTopicId == other.mTopicId &&
                mSourceMsgId == other.mSourceMsgId &&
                mEmotionCount == other.mEmotionCount &&
                mReplyCount == other.mReplyCount &&
                ObjectsCompat.equals(sampleEmotions, other.sampleEmotions) &&
                mSampleEmotionUid == other.mSampleEmotionUid &&
                mHasMoreEmotionNames == other.mHasMoreEmotionNames;

        return ret;
    }

    @Override
    public int hashCode() {
        // The per-field hashes are added together, so the order of the terms does not matter and
        // any overflow wraps around in int arithmetic.
        int result = HashUtils.hashLong(mTopicId) +
                HashUtils.hashLong(mSourceMsgId) +
                HashUtils.hashInt(mEmotionCount) +
                HashUtils.hashInt(mReplyCount) +
                HashUtils.hashLong(mSampleEmotionUid) +
                HashUtils.hashInt(mHasMoreEmotionNames);

        // A null sampleEmotions adds nothing, which keeps the hash consistent with equals, where
        // two null lists are equal.
        if (sampleEmotions != null) {
            result += sampleEmotions.hashCode();
        }

        return result;
    }
}
