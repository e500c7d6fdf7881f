/*
 * Pairs a topic id with its version. It converts both ways between this object and its model, and
 * also from TopicDataObject. The list converters return null rather than an empty list for null or
 * empty input, and they skip null results.
 */
package com.alibaba.android.dingtalkim.models;

import com.alibaba.android.dingtalkim.models.idl.TopicVersionModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.NumberParser;

public class TopicVersionObject implements Serializable {
    private static final long serialVersionUID = -7711719967502213742L;


    public long topicId;
    public long version;


    /**
     * Returns null for a null model. Both ids pass through NumberParser.toLong.
     */
    public static TopicVersionObject fromIdl(TopicVersionModel model) {
        if (model == null) {
            return null;
        }
        TopicVersionObject object = new TopicVersionObject();
        object.topicId = NumberParser.toLong(model.topicId);
        object.version = NumberParser.toLong(model.version);
        return object;
    }


    /**
     * Returns null for null or empty input. Null conversions are skipped.
     */
    public static List<TopicVersionObject> fromIdlList(List<TopicVersionModel> modelList) {
        if (modelList == null || modelList.isEmpty()) {
            return null;
        }

        List<TopicVersionObject> list = new ArrayList<TopicVersionObject>();
        for (TopicVersionModel model : modelList) {
            TopicVersionObject object = fromIdl(model);
            if (object != null) {
                list.add(object);
            }
        }
        return list;
    }


    /**
     * Works in the reverse direction, assigning the long fields straight into the model with no
     * NumberParser step. Returns null for a null object.
     */
    public static TopicVersionModel toIdl(TopicVersionObject object) {
        if (object == null) {
            return null;
        }
        TopicVersionModel model = new TopicVersionModel();
        model.topicId = object.topicId;
        model.version = object.version;
        return model;
    }


    /**
     * Returns null for null or empty input. Null objects are skipped.
     */
    public static List<TopicVersionModel> toIdlList(List<TopicVersionObject> objectList) {
        if (objectList == null || objectList.isEmpty()) {
            return null;
        }

        List<TopicVersionModel> list = new ArrayList<TopicVersionModel>();
        for (TopicVersionObject object : objectList) {
            TopicVersionModel model = toIdl(object);
            if (model != null) {
                list.add(model);
            }
        }
        return list;
    }


    /**
     * Keeps only the topic id and version and drops emotions, status and the other fields. For
     * example, a topic with topicId 7 and version 3 yields a pair (7, 3).
     */
    public static TopicVersionObject fromTopicDataObject(TopicDataObject topicDataObject) {
        if (topicDataObject == null) {
            return null;
        }

        TopicVersionObject topicVersionObject = new TopicVersionObject();
        topicVersionObject.topicId = topicDataObject.topicId;
        topicVersionObject.version = topicDataObject.version;

        return topicVersionObject;
    }


    /**
     * Returns null for null or empty input. Null topics are skipped, so the output can be shorter
     * than the input.
     */
    public static List<TopicVersionObject> fromTopicDataObjectList(List<TopicDataObject> topicDataObjectList) {
        if (topicDataObjectList == null || topicDataObjectList.isEmpty()) {
            return null;
        }

        List<TopicVersionObject> topicVersionObjectList = new ArrayList<TopicVersionObject>();
        for (TopicDataObject topicDataObject : topicDataObjectList) {
            TopicVersionObject topicVersionObject = fromTopicDataObject(topicDataObject);
            if (topicVersionObject != null) {
                topicVersionObjectList.add(topicVersionObject);
            }
        }
        return topicVersionObjectList;
    }
}
