package com.alibaba.android.dingtalkim.topic.model;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * How often one emotion was replied to a topic.
 */
public final class GroupConvTopicEmotionStatModel implements Decodable {
    @FieldId(1)
    public String emotionName;

    @FieldId(2)
    public Integer emotionCount;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                emotionName = (String) value;
                break;
            case 2:
                emotionCount = (Integer) value;
                break;
            default:
                break;
        }
    }
}
