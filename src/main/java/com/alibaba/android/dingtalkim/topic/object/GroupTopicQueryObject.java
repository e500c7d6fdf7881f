package com.alibaba.android.dingtalkim.topic.object;

import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicQueryRequest;

import java.io.Serializable;

/**
 * 话题查询
 */
public final class GroupTopicQueryObject implements Serializable {
    private static final long serialVersionUID = 1L;
    public long mTopicId;

    public static GroupConvTopicQueryRequest toIdl(GroupTopicQueryObject object) {
        if (object == null) {
            return null;
        }
        GroupConvTopicQueryRequest idl = new GroupConvTopicQueryRequest();
        idl.topicId = object.mTopicId;
        return idl;
    }
}
