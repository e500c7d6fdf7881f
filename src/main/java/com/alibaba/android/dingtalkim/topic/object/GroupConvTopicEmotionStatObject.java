/*
 * Converts emotion-count models from the topic model layer into serializable objects holding a
 * name and a count. The list overload of fromIdl delegates to the single-item overload and keeps
 * only the non-null results.
 */
package com.alibaba.android.dingtalkim.topic.object;

import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicEmotionStatModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.NumberParser;

/**
 * 群动态交互表情信息
 */
public class GroupConvTopicEmotionStatObject implements Serializable {
    private static final long serialVersionUID = -5020327184426126409L;
    public String emotionName; // 表情名
    public int emotionCount; // 表情计数

    /**
     * Returns null for a null model; otherwise it assigns the name directly and passes the count
     * through NumberParser.unwrap.
     */
    public static GroupConvTopicEmotionStatObject fromIdl(GroupConvTopicEmotionStatModel model) {
        if (model == null) {
            return null;
        }
        GroupConvTopicEmotionStatObject stat = new GroupConvTopicEmotionStatObject();
        stat.emotionName = model.emotionName;
        stat.emotionCount = NumberParser.unwrap(model.emotionCount);

        return stat;
    }

    public static List<GroupConvTopicEmotionStatObject> fromIdl(List<GroupConvTopicEmotionStatModel> model) {
        if (model == null) {
            return null;
        }

        List<GroupConvTopicEmotionStatObject> statObjectList = new ArrayList<GroupConvTopicEmotionStatObject>();
        for (GroupConvTopicEmotionStatModel statModel : model) {
            // A null element yields null here and is skipped, so an input of [a, null, b] produces
            // a two-element list in the same order.
            GroupConvTopicEmotionStatObject stat = fromIdl(statModel);
            if (stat != null) {
                statObjectList.add(stat);
            }
        }

        return statObjectList;
    }
}
