/*
 * Represents one topic with its emotions, paging cursor, status and display data, converted from a
 * model. isOnline and isValid read the status, the name and the emotion list. copy produces an
 * instance whose emotion list can change without touching the original, though the emotion objects
 * themselves are shared. TopicResultObject and TopicVersionObject work with these instances.
 */
package com.alibaba.android.dingtalkim.models;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.models.idl.TopicDataModel;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.NumberParser;

public class TopicDataObject implements Serializable {
    private static final long serialVersionUID = 2745728810112718029L;


    /**
     * These are the values of status. isOnline compares against STATUS_ONLINE.
     */
    private static final int STATUS_OFFLINE = 0;
    private static final int STATUS_ONLINE = 1;
    private static final int STATUS_DELETED = 2;


    @JSONField(name = "topicId")
    public long topicId;

    @JSONField(name = "version")
    public long version;

    @JSONField(name = "cursor")
    public long cursor;

    @JSONField(name = "status")
    public int status;

    @JSONField(name = "hasMore")
    public boolean hasMore;

    @JSONField(name = "sort")
    public long sort;

    @JSONField(name = "name")
    public String name;

    @JSONField(name = "activityComment")
    public String activityComment;

    @JSONField(name = "activityType")
    public int activityType;

    @JSONField(name = "topicEmotionObjectList")
    public List<TopicEmotionObject> topicEmotionObjectList;


    /**
     * Returns null for a null model. Numeric and boolean fields go through NumberParser, while
     * activityType is assigned directly. Emotions come from the model's emotionResults through
     * TopicEmotionObject.fromIdlList, so an empty list there becomes null here.
     */
    public static TopicDataObject fromIdl(TopicDataModel model) {
        if (model == null) {
            return null;
        }
        TopicDataObject object = new TopicDataObject();
        object.topicId = NumberParser.toLong(model.topicId);
        object.version = NumberParser.toLong(model.version);
        object.topicEmotionObjectList = TopicEmotionObject.fromIdlList(model.emotionResults);
        object.cursor = NumberParser.toLong(model.cursor);
        object.status = NumberParser.toInt(model.status);
        object.sort = NumberParser.toLong(model.sort);
        object.hasMore = NumberParser.toBoolean(model.hasMore);
        object.name = model.name;
        object.activityType = model.activityType;
        object.activityComment = model.activityComment;
        return object;
    }

    /**
     * Returns null for null or empty input. Null conversions are skipped.
     */
    public static List<TopicDataObject> fromIdlList(List<TopicDataModel> modelList) {
        if (modelList == null || modelList.isEmpty()) {
            return null;
        }

        List<TopicDataObject> list = new ArrayList<TopicDataObject>();
        for (TopicDataModel model : modelList) {
            TopicDataObject object = fromIdl(model);
            if (object != null) {
                list.add(object);
            }
        }
        return list;
    }

    /**
     * serialize=false keeps this computed flag out of the JSON.
     */
    @JSONField(serialize = false)
    public boolean isOnline() {
        return status == STATUS_ONLINE;
    }


    /**
     * True only when the emotion list is non-empty and the name is non-empty.
     */
    @JSONField(serialize = false)
    public boolean isValid() {
        return (topicEmotionObjectList != null && !topicEmotionObjectList.isEmpty()) && (!TextUtils.isEmpty(name));
    }

    /**
     * Makes a shallow copy. Scalars and string references are copied, and the emotion list becomes
     * a new ArrayList holding the same elements. An empty source list leaves the copy's list null,
     * not empty.
     */
    public TopicDataObject copy() {
        TopicDataObject object = new TopicDataObject();

        object.topicId = topicId;
        object.version = version;
        object.cursor = cursor;
        object.status = status;
        object.sort = sort;
        object.hasMore = hasMore;
        object.name = name;
        object.activityComment = activityComment;
        object.activityType = activityType;

        if (topicEmotionObjectList != null && !topicEmotionObjectList.isEmpty()) {
            object.topicEmotionObjectList = new ArrayList<>(topicEmotionObjectList);
        }
        return object;

    }

}
