package com.alibaba.android.dingtalkim.topic.model;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * A page of a topic's emotion replies.
 */
public final class GroupConvTopicEmotionQueryRequest implements Decodable {
    @FieldId(1)
    public Long topicId;

    @FieldId(2)
    public Integer emotionType;

    @FieldId(3)
    public Long lastCreateAt;

    @FieldId(4)
    public Integer pageSize;

    @FieldId(5)
    public Integer sortType;

    @FieldId(6)
    public String emotionName;

    @FieldId(7)
    public Long sourceMessageId;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                topicId = (Long) value;
                break;
            case 2:
                emotionType = (Integer) value;
                break;
            case 3:
                lastCreateAt = (Long) value;
                break;
            case 4:
                pageSize = (Integer) value;
                break;
            case 5:
                sortType = (Integer) value;
                break;
            case 6:
                emotionName = (String) value;
                break;
            case 7:
                sourceMessageId = (Long) value;
                break;
            default:
                break;
        }
    }
}
