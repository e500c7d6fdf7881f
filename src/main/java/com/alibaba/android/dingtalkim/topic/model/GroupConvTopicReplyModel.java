package com.alibaba.android.dingtalkim.topic.model;

import com.alibaba.wukong.idl.im.models.MessageModel;
import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * One reply of a topic.
 */
public final class GroupConvTopicReplyModel implements Decodable {
    @FieldId(1)
    public Long uid;

    @FieldId(2)
    public Integer contentType;

    @FieldId(3)
    public Long createAt;

    @FieldId(4)
    public MessageModel contentMessage;

    @FieldId(5)
    public Boolean recall;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                uid = (Long) value;
                break;
            case 2:
                contentType = (Integer) value;
                break;
            case 3:
                createAt = (Long) value;
                break;
            case 4:
                contentMessage = (MessageModel) value;
                break;
            case 5:
                recall = (Boolean) value;
                break;
            default:
                break;
        }
    }
}
