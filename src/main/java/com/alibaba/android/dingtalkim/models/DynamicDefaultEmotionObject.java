/*
 * Holds the default emotion package description (its two media ids, a version and the list of
 * dynamic default emotions) and can be stored by Java serialization or by fastjson under the names
 * in the annotations. The fastjson key for packageMediaId is "authMediaId", not the field's own
 * name. fromIdl converts the wire model into this form, and copy makes a new holder. equals and
 * hashCode let sets and maps treat two holders with the same package auth media id as one.
 */
package com.alibaba.android.dingtalkim.models;

import com.alibaba.android.dingtalkim.mgr.emotion.defaultemotion.DynamicDefaultEmotion;
import com.alibaba.android.dingtalkim.models.idl.DefaultEmotionModel;
import com.alibaba.android.dingtalkim.models.idl.DefaultEmotionResultModel;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.ListUtils;
import unnamed.NumberParser;

public class DynamicDefaultEmotionObject implements Serializable {

    private static final long serialVersionUID = -1676397037000926103L;
    /**
     * 默认表情包mediaId
     */
    @JSONField(name = "packageAuthMediaId")
    public String packageAuthMediaId;

    /**
     * 默认表情包Id
     */
    @JSONField(name = "authMediaId")
    public String packageMediaId;

    /**
     * 默认表情包版本号
     */
    @JSONField(name = "version")
    public long version;

    /**
     * 动态默认表情列表
     */
    @JSONField(name = "dynamicDefaultEmotionList")
    public List<DynamicDefaultEmotion> dynamicDefaultEmotionList;

    /**
     * Returns null only for a null model. Otherwise the emotion list is always a new ArrayList,
     * possibly empty, so callers can iterate it without a null check. Each source entry becomes
     * one DynamicDefaultEmotion: emotionId, name and nameMap are carried over and showType is
     * parsed to an int. A source list of three models gives a list of three in the same order.
     */
    public static DynamicDefaultEmotionObject fromIdl(DefaultEmotionResultModel defaultEmotionResultModel) {
        if (defaultEmotionResultModel == null) {
            return null;
        }

        DynamicDefaultEmotionObject dynamicDefaultEmotionObject = new DynamicDefaultEmotionObject();
        dynamicDefaultEmotionObject.packageMediaId = defaultEmotionResultModel.packageMediaId;
        dynamicDefaultEmotionObject.packageAuthMediaId = defaultEmotionResultModel.packageAuthMediaId;
        dynamicDefaultEmotionObject.version = NumberParser.parseLong(defaultEmotionResultModel.version);
        dynamicDefaultEmotionObject.dynamicDefaultEmotionList = new ArrayList<DynamicDefaultEmotion>();
        if (!ListUtils.isNullOrEmpty(defaultEmotionResultModel.defaultEmotionModelList)) {
            for (DefaultEmotionModel defaultEmotionModel : defaultEmotionResultModel.defaultEmotionModelList) {
                DynamicDefaultEmotion dynamicDefaultEmotion = new DynamicDefaultEmotion();
                dynamicDefaultEmotion.emotionId = defaultEmotionModel.emotionId;
                dynamicDefaultEmotion.name = defaultEmotionModel.name;
                dynamicDefaultEmotion.nameMap = defaultEmotionModel.nameMap;
                dynamicDefaultEmotion.showType = NumberParser.parseInt(defaultEmotionModel.showType);
                dynamicDefaultEmotionObject.dynamicDefaultEmotionList.add(dynamicDefaultEmotion);
            }
        }
        return dynamicDefaultEmotionObject;
    }

    /**
     * The new holder shares the same dynamicDefaultEmotionList instance with this one, so adding
     * or removing emotions through either object changes both.
     */
    public DynamicDefaultEmotionObject copy() {
        DynamicDefaultEmotionObject dynamicDefaultEmotionObject = new DynamicDefaultEmotionObject();
        dynamicDefaultEmotionObject.packageMediaId = this.packageMediaId;
        dynamicDefaultEmotionObject.packageAuthMediaId = this.packageAuthMediaId;
        dynamicDefaultEmotionObject.version = this.version;
        dynamicDefaultEmotionObject.dynamicDefaultEmotionList = this.dynamicDefaultEmotionList;
        return dynamicDefaultEmotionObject;
    }

    /**
     * Equality looks only at packageAuthMediaId. Two holders with the same id but different
     * versions or emotion lists are equal, and two holders whose ids are both null are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (!(o instanceof DynamicDefaultEmotionObject))
            return false;

        DynamicDefaultEmotionObject dynamicDefaultEmotionObject = (DynamicDefaultEmotionObject)o;
        if (this.packageAuthMediaId != null) {
            return this.packageAuthMediaId.equals(dynamicDefaultEmotionObject.packageAuthMediaId);
        } else if (dynamicDefaultEmotionObject.packageAuthMediaId != null) {
            return false;
        }
        return true;
    }

    /**
     * Consistent with equals: it hashes packageAuthMediaId alone and uses 0 when that id is null.
     */
    @Override
    public int hashCode() {
        if (this.packageAuthMediaId != null) {
            return this.packageAuthMediaId.hashCode();
        } else {
            return 0;
        }
    }
}
