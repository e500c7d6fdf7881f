/*
 * Wraps the list of topics returned by a topic request. fromIdl converts the model, and copy
 * copies each topic. filterNotOnlineOrEmptyTopic prunes the list in place, after which isValid
 * reports whether any topic is left.
 */
package com.alibaba.android.dingtalkim.models;

import com.alibaba.android.dingtalkim.models.idl.TopicResultModel;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TopicResultObject implements Serializable {
    private static final long serialVersionUID = 7389821161935985673L;


    @JSONField(name = "topicDataObjectList")
    public List<TopicDataObject> topicDataObjectList;


    public static TopicResultObject fromIdl(TopicResultModel model) {
        if (model == null) {
            return null;
        }
        TopicResultObject object = new TopicResultObject();
        object.topicDataObjectList = TopicDataObject.fromIdlList(model.topicResults);
        return object;
    }


    /**
     * Copies each non-null topic with TopicDataObject.copy, so filtering or editing the copy's
     * lists leaves this object's lists unchanged. A null or empty source leaves the copy's list
     * null.
     */
    public TopicResultObject copy() {
        TopicResultObject object = new TopicResultObject();
        if (topicDataObjectList != null && !topicDataObjectList.isEmpty()) {
            object.topicDataObjectList = new ArrayList<>();
            for (TopicDataObject topicDataObject : topicDataObjectList) {
                if (topicDataObject != null) {
                    TopicDataObject cp = topicDataObject.copy();
                    if (cp != null) {
                        object.topicDataObjectList.add(cp);
                    }
                }
            }
        }
        return object;
    }


    /**
     * Removes through the iterator, so the loop doesn't throw ConcurrentModificationException; the
     * list must be mutable. It drops null entries, topics whose status is not online, and topics
     * with a null or empty emotion list. Unlike TopicDataObject.isValid, an empty name does not
     * remove a topic.
     */
    public void filterNotOnlineOrEmptyTopic() {
        if (topicDataObjectList == null || topicDataObjectList.isEmpty()) {
            return;
        }
        Iterator<TopicDataObject> it = topicDataObjectList.iterator();
        while (it.hasNext()) {
            TopicDataObject topicDataObject = it.next();
            if (topicDataObject == null || !topicDataObject.isOnline() || topicDataObject.topicEmotionObjectList == null
                    || topicDataObject.topicEmotionObjectList.isEmpty()) {
                it.remove();
            }
        }
    }

    @JSONField(serialize = false)
    public boolean isValid() {
        return topicDataObjectList != null && !topicDataObjectList.isEmpty();
    }
}
