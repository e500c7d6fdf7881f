package com.alibaba.android.dingtalkim.topic.model;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * A page of a topic's replies, after lastCreateAt.
 */
public final class GroupConvTopicReplyQueryRequest implements Decodable {
    @FieldId(1)
    public Long topicId;

    @FieldId(2)
    public Long lastCreateAt;

    @FieldId(3)
    public Integer pageSize;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                topicId = (Long) value;
                break;
            case 2:
                lastCreateAt = (Long) value;
                break;
            case 3:
                pageSize = (Integer) value;
                break;
            default:
                break;
        }
    }
}
