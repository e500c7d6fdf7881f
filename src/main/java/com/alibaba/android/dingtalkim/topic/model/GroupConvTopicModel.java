package com.alibaba.android.dingtalkim.topic.model;

import com.alibaba.wukong.idl.im.models.MessageModel;
import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

/**
 * A group topic: the message it is about, its emotion replies and first replies.
 */
public final class GroupConvTopicModel implements Decodable {
    @FieldId(1)
    public Long topicId;

    @FieldId(2)
    public Long messageId;

    @FieldId(3)
    public Long createAt;

    @FieldId(4)
    public Integer contentType;

    @FieldId(5)
    public MessageModel contentMessage;

    @FieldId(6)
    public List<GroupConvTopicEmotionModel> emotions;

    @FieldId(7)
    public Integer emotionCount;

    @FieldId(8)
    public Boolean hasMyEmotion;

    @FieldId(9)
    public List<GroupConvTopicReplyModel> replys;

    @FieldId(10)
    public Boolean hasMoreReplys;

    @Override
    @SuppressWarnings("unchecked")
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                topicId = (Long) value;
                break;
            case 2:
                messageId = (Long) value;
                break;
            case 3:
                createAt = (Long) value;
                break;
            case 4:
                contentType = (Integer) value;
                break;
            case 5:
                contentMessage = (MessageModel) value;
                break;
            case 6:
                emotions = (List<GroupConvTopicEmotionModel>) value;
                break;
            case 7:
                emotionCount = (Integer) value;
                break;
            case 8:
                hasMyEmotion = (Boolean) value;
                break;
            case 9:
                replys = (List<GroupConvTopicReplyModel>) value;
                break;
            case 10:
                hasMoreReplys = (Boolean) value;
                break;
            default:
                break;
        }
    }
}
