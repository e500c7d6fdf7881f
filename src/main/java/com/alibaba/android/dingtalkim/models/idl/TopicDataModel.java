/*
 * Describes one topic: its id, version, a list of TopicEmotionModel results with a cursor and
 * hasMore flag, a status, a sort value, a name and two activity fields, each set by decode from
 * ids 1 to 10.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

/**
 * IDL定义的基础表情
 */
public final class TopicDataModel implements Decodable {
    /**
     * 主题的ID
     */
    @FieldId(1)
    public Long topicId;
    /**
     * 主题的版本号
     */
    @FieldId(2)
    public Long version;
    /**
     * 基础表情的集合
     */
    @FieldId(3)
    public List<TopicEmotionModel> emotionResults;
    /**
     * offset
     */
    @FieldId(4)
    public Long cursor;
    /**
     * 状态
     */
    @FieldId(5)
    public Integer status;
    /**
     * 包的排序信息
     */
    @FieldId(6)
    public Long sort;
    /**
     * 是否有更多
     */
    @FieldId(7)
    public Boolean hasMore;
    /**
     * 主题名称
     */
    @FieldId(8)
    public String name;
    /**
     * 主题活动的类型
     */
    @FieldId(9)
    public int activityType;
    /**
     * 主题活动中转换成聊天主体内容后缀
     */
    @FieldId(10)
    public String activityComment;


    @Override
    public void decode(int key, Object value) {
        switch (key) {

            case 1:
                topicId = (Long) value;
                break;

            case 2:
                version = (Long) value;
                break;

            case 3:
                emotionResults = (List) value;
                break;

            case 4:
                cursor = (Long) value;
                break;

            case 5:
                status = (Integer) value;
                break;

            case 6:
                sort = (Long) value;
                break;

            case 7:
                hasMore= (Boolean) value;
                break;
            case 8:
                name = (String) value;
                break;
            // activityType is a primitive int, so it reads 0 until decoded, and this cast unboxes:
            // a null value for field 9 throws NullPointerException and a non-Integer throws
            // ClassCastException, unlike the wrapper fields, where null just clears them.
            case 9:
                activityType = (int) value;
                break;
            case 10:
                activityComment = (String) value;
                break;

            // Unknown ids reach the default branch and leave every field unchanged.
            default:
                break;
        }
    }


}
