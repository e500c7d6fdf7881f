package com.alibaba.android.dingtalkim.topic.model;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * Takes back an emotion reply from a message.
 */
public final class GroupConvTopicEmotionRecallRequest implements Decodable {
    @FieldId(1)
    public Integer emotionType;

    @FieldId(2)
    public Long sourceMessageId;

    @FieldId(3)
    public Long sourceSenderId;

    @FieldId(4)
    public String emotionName;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                emotionType = (Integer) value;
                break;
            case 2:
                sourceMessageId = (Long) value;
                break;
            case 3:
                sourceSenderId = (Long) value;
                break;
            case 4:
                emotionName = (String) value;
                break;
            default:
                break;
        }
    }
}
