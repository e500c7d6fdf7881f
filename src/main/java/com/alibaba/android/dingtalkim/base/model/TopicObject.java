/*
 * Converts decoded TopicModel instances into serializable TopicObject copies, one at a time
 * through fromIdl, or as a list through fromListIdl, which calls fromIdl for each element.
 */
package com.alibaba.android.dingtalkim.base.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.NumberParser;

public class TopicObject implements Serializable {
    private static final long serialVersionUID = 3029206769804048732L;

    public String icon;
    public String name;
    public String desc;
    public String sourceId;
    public String sourceType;
    public long rank;

    /**
     * Returns null for a null model; otherwise copies the strings as they are and turns the boxed
     * rank into a primitive long through NumberParser.toLong.
     */
    public static TopicObject fromIdl(TopicModel idlModel) {
        TopicObject topicObject = null;
        if (null != idlModel) {
            topicObject = new TopicObject();
            topicObject.icon = idlModel.icon;
            topicObject.name = idlModel.name;
            topicObject.desc = idlModel.desc;
            topicObject.sourceId = idlModel.sourceId;
            topicObject.sourceType = idlModel.sourceType;
            topicObject.rank = NumberParser.toLong(idlModel.rank);
        }
        return topicObject;
    }

    /**
     * Returns null, not an empty list, when the input is null or empty; null elements are dropped,
     * so three models with one null give a list of two.
     */
    public static List<TopicObject> fromListIdl(List<TopicModel> models) {
        List<TopicObject> objects = null;
        if (models != null && !models.isEmpty()) {
            objects = new ArrayList<>();
            for (TopicModel model : models) {
                TopicObject object = fromIdl(model);
                if (object != null) {
                    objects.add(object);
                }
            }
        }
        return objects;
    }
}
