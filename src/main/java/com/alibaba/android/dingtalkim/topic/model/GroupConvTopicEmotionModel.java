package com.alibaba.android.dingtalkim.topic.model;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * One emotion reply of a topic.
 */
public final class GroupConvTopicEmotionModel implements Decodable {
    @FieldId(1)
    public Long createAt;

    @FieldId(2)
    public Long uid;

    @FieldId(3)
    public Integer emotionType;

    @FieldId(4)
    public String emotionName;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                createAt = (Long) value;
                break;
            case 2:
                uid = (Long) value;
                break;
            case 3:
                emotionType = (Integer) value;
                break;
            case 4:
                emotionName = (String) value;
                break;
            default:
                break;
        }
    }
}
