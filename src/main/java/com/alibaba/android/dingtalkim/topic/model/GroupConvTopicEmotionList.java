package com.alibaba.android.dingtalkim.topic.model;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

/**
 * A page of a topic's emotion replies with their counts.
 */
public final class GroupConvTopicEmotionList implements Decodable {
    @FieldId(1)
    public Boolean hasMoreEmotions;

    @FieldId(2)
    public List<GroupConvTopicEmotionModel> emotions;

    @FieldId(3)
    public Integer totalCount;

    @FieldId(4)
    public List<GroupConvTopicEmotionStatModel> emotionStats;

    @FieldId(5)
    public Integer totalUserCount;

    @Override
    @SuppressWarnings("unchecked")
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                hasMoreEmotions = (Boolean) value;
                break;
            case 2:
                emotions = (List<GroupConvTopicEmotionModel>) value;
                break;
            case 3:
                totalCount = (Integer) value;
                break;
            case 4:
                emotionStats = (List<GroupConvTopicEmotionStatModel>) value;
                break;
            case 5:
                totalUserCount = (Integer) value;
                break;
            default:
                break;
        }
    }
}
