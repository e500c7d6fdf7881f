package com.alibaba.android.dingtalkim.topic.model;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

/**
 * A page of a topic's replies.
 */
public final class GroupConvTopicReplyList implements Decodable {
    @FieldId(1)
    public List<GroupConvTopicReplyModel> replys;

    @FieldId(2)
    public Boolean hasMoreReplys;

    @Override
    @SuppressWarnings("unchecked")
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                replys = (List<GroupConvTopicReplyModel>) value;
                break;
            case 2:
                hasMoreReplys = (Boolean) value;
                break;
            default:
                break;
        }
    }
}
