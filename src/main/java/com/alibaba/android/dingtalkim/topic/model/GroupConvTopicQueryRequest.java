package com.alibaba.android.dingtalkim.topic.model;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * The request for one group topic.
 */
public final class GroupConvTopicQueryRequest implements Decodable {
    @FieldId(1)
    public Long topicId;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                topicId = (Long) value;
                break;
            default:
                break;
        }
    }
}
