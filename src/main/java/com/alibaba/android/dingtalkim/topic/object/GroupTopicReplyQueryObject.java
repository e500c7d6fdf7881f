package com.alibaba.android.dingtalkim.topic.object;

import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicReplyQueryRequest;

import java.io.Serializable;

/**
 * 话题回复查询: one page of replies after mLastCreateAt.
 */
public final class GroupTopicReplyQueryObject implements Serializable {
    private static final long serialVersionUID = 1L;
    public long mTopicId;
    public long mLastCreateAt;
    public int mPageSize;

    public static GroupConvTopicReplyQueryRequest toIdl(GroupTopicReplyQueryObject object) {
        if (object == null) {
            return null;
        }
        GroupConvTopicReplyQueryRequest idl = new GroupConvTopicReplyQueryRequest();
        idl.topicId = object.mTopicId;
        idl.lastCreateAt = object.mLastCreateAt;
        idl.pageSize = object.mPageSize;
        return idl;
    }
}
