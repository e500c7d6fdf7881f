/*
 * Represents one emotion within a topic, with media ids, an auth code, a source, a sort key and a
 * topic id, converted from its model. Identity rests on emotionId alone: equals and hashCode
 * ignore every other field. Two objects with the same emotionId therefore count as one entry in a
 * HashSet even when their media differ.
 */
package com.alibaba.android.dingtalkim.models;

import com.alibaba.android.dingtalkim.models.idl.TopicEmotionModel;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.NumberParser;

public class TopicEmotionObject implements Serializable {
    private static final long serialVersionUID = -9024489184846306734L;


    @JSONField(name = "emotionId")
    public long emotionId;

    @JSONField(name = "source")
    public String source;

    @JSONField(name = "authMediaId")
    public String authMediaId;

    @JSONField(name = "authMediaCode")
    public String authMediaCode;

    @JSONField(name = "topicId")
    public long topicId;

    @JSONField(name = "mediaId")
    public String mediaId;

    @JSONField(name = "sort")
    public long sort;

    @JSONField(name = "name")
    public String name;


    /**
     * Returns null for a null model. Ids and sort pass through NumberParser, and strings are
     * copied as references.
     */
    public static TopicEmotionObject fromIdl(TopicEmotionModel model) {
        if (model == null) {
            return null;
        }
        TopicEmotionObject object = new TopicEmotionObject();
        object.emotionId = NumberParser.toLong(model.emotionId);
        object.sort = NumberParser.toLong(model.sort);
        object.source = model.source;
        object.authMediaId = model.authMediaId;
        object.authMediaCode = model.authMediaCode;
        object.mediaId = model.mediaId;
        object.name = model.name;
        object.topicId = NumberParser.toLong(model.topicId);
        return object;
    }


    /**
     * Returns null for null or empty input. Null conversions are skipped.
     */
    public static List<TopicEmotionObject> fromIdlList(List<TopicEmotionModel> modelList) {
        if (modelList == null || modelList.isEmpty()) {
            return null;
        }

        List<TopicEmotionObject> list = new ArrayList<TopicEmotionObject>();
        for (TopicEmotionModel model : modelList) {
            TopicEmotionObject object = fromIdl(model);
            if (object != null) {
                list.add(object);
            }
        }
        return list;
    }

    /**
     * A subclass instance also passes the instanceof check and is compared by emotionId.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof TopicEmotionObject)) {
            return false;
        } else {
            TopicEmotionObject that = (TopicEmotionObject) o;
            return this.emotionId == that.emotionId;
        }
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR-ing its high and low halves, as Long.hashCode
        // does. For example, emotionId (1L << 32) | 5 gives 1 ^ 5 = 4.
        return (int) (this.emotionId ^ this.emotionId >>> 32);
    }

}
