/*
 * Wraps one page of topic replies together with a flag telling whether more exist, converting from
 * GroupConvTopicReplyList through GroupTopicReplyObject.
 */
package com.alibaba.android.dingtalkim.topic.object;

import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicReplyList;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

import unnamed.NumberParser;

/**
 * 回复列表
 *
 */
public class GroupTopicReplyListObject implements Serializable {
    private static final long serialVersionUID = 6064248352058902661L;

    @JSONField(name = "hasMoreReplys")
    /** 是否还有更多回复数据 */
    public boolean mHasMoreReplies;

    @JSONField(name = "replys")
    /** 动态回复列表 */
    public List<GroupTopicReplyObject> mReplyObjectList;

    /**
     * Returns null for null input; a null replys list leaves mReplyObjectList null, and null
     * entries inside it are dropped by the list converter.
     */
    public static GroupTopicReplyListObject formIdl(GroupConvTopicReplyList model) {
        if (model == null) {
            return null;
        }

        GroupTopicReplyListObject object = new GroupTopicReplyListObject();
        object.mReplyObjectList = GroupTopicReplyObject.fromIdl(model.replys);
        object.mHasMoreReplies = NumberParser.unwrap(model.hasMoreReplys);

        return object;
    }
}
