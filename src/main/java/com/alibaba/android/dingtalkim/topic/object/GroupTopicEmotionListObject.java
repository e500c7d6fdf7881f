/*
 * Builds a serializable page of emotion reactions from a GroupConvTopicEmotionList, pairing the
 * individual reactions with their per-name totals, the user total and a paging flag. The nested
 * lists are converted by GroupTopicEmotionObject and GroupConvTopicEmotionStatObject. The
 * JSONField names set the keys fastjson uses for this object.
 */
package com.alibaba.android.dingtalkim.topic.object;

import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicEmotionList;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

import unnamed.NumberParser;

/**
 * 动态表情列表
 *
 */
public final class GroupTopicEmotionListObject implements Serializable {
    private static final long serialVersionUID = -6515060451595898168L;

    @JSONField(name = "hasMoreEmotions")    /** 是否还有更多表情 */
    public boolean mHasMoreEmotions;

    @JSONField(name = "emotions")    /** 查找到的表情列表 */
    public List<GroupTopicEmotionObject> mEmotions;

    @JSONField(name = "totalCount")    /** 总数 */
    public int mTotalCount;

    @JSONField(name = "emotionStats")    /** 表情的汇总计数 */
    public List<GroupConvTopicEmotionStatObject> mEmotionStats;

    @JSONField(name = "totalUserCount")    /** 用户总数 */
    public int mTotalUserCount;

    /**
     * Returns null for null input; the scalar fields go through NumberParser.unwrap.
     */
    public static GroupTopicEmotionListObject fromIdl(GroupConvTopicEmotionList idl) {
        if (idl == null) {
            return null;
        }

        GroupTopicEmotionListObject object = new GroupTopicEmotionListObject();
        object.mHasMoreEmotions = NumberParser.unwrap(idl.hasMoreEmotions);
        // A null emotions or emotionStats list stays null rather than becoming empty, so readers
        // of mEmotions and mEmotionStats must check for null.
        object.mEmotions = GroupTopicEmotionObject.fromIdl(idl.emotions);
        object.mTotalCount = NumberParser.unwrap(idl.totalCount);
        object.mEmotionStats = GroupConvTopicEmotionStatObject.fromIdl(idl.emotionStats);
        object.mTotalUserCount = NumberParser.unwrap(idl.totalUserCount);

        return object;
    }
}
