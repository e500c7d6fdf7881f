/*
 * Maps emotion reactions from the model layer into fastjson-serializable objects. Each object
 * records who reacted, when, and with which emotion type and name. The list overload walks the
 * input by index and reuses the single-item converter.
 */
package com.alibaba.android.dingtalkim.topic.object;

import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicEmotionModel;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.NumberParser;

/**
 * 动态表情
 *
 */
public final class GroupTopicEmotionObject implements Serializable {
    private static final long serialVersionUID = -3597696933408368164L;
    @JSONField(name = "createAt")
    public long mCreateAt;

    @JSONField(name = "uid")
    public long mUid;

    @JSONField(name = "emotionType")
    public int mEmotionType;

    @JSONField(name = "emotionName")
    public String mEmotionName;

    /**
     * Returns null for null input; the three numeric fields are unwrapped through NumberParser and
     * the name is assigned directly.
     */
    public static GroupTopicEmotionObject fromIdl(GroupConvTopicEmotionModel idl) {
        if (idl == null) {
            return null;
        }

        GroupTopicEmotionObject object = new GroupTopicEmotionObject();
        object.mCreateAt = NumberParser.unwrap(idl.createAt);
        object.mUid = NumberParser.unwrap(idl.uid);
        object.mEmotionType = NumberParser.unwrap(idl.emotionType);
        object.mEmotionName = idl.emotionName;

        return object;
    }

    public static List<GroupTopicEmotionObject> fromIdl(List<GroupConvTopicEmotionModel> list) {
        if (list == null) {
            return null;
        }
        int size = list.size();
        // The input size is only an upper bound for this list, since null elements are dropped
        // below.
        List<GroupTopicEmotionObject> objects = new ArrayList<GroupTopicEmotionObject>(size);
        for (int i = 0; i < size; i++) {
            GroupConvTopicEmotionModel idl = list.get(i);
            // Null elements map to null and are left out, so the result can be shorter than the
            // input but keeps its order.
            GroupTopicEmotionObject o = fromIdl(idl);
            if (o != null) {
                objects.add(o);
            }
        }
        return objects;
    }
}
