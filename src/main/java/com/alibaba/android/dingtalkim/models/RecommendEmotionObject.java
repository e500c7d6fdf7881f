/*
 * Holds a version number together with the list of recommended emotion detail groups, both
 * converted from its model.
 */
package com.alibaba.android.dingtalkim.models;

import com.alibaba.android.dingtalkim.models.idl.RecommendEmotionModel;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

import unnamed.NumberParser;

public class RecommendEmotionObject implements Serializable {
    private static final long serialVersionUID = 4718966688423959127L;

    @JSONField(name = "version")
    public long version;

    @JSONField(name = "recommendEmotionDetails")
    public List<RecommendEmotionDetailObject> recommendEmotionDetails;


    /**
     * Returns null for a null model. recommendEmotionDetails becomes null when the model's list is
     * null or empty, because that is what fromIdlList returns. version goes through
     * NumberParser.toLong.
     */
    public static RecommendEmotionObject fromIdl(RecommendEmotionModel model) {
        if (model == null) {
            return null;
        }
        RecommendEmotionObject object = new RecommendEmotionObject();
        object.recommendEmotionDetails = RecommendEmotionDetailObject.fromIdlList(model.recommendEmotionDetails);
        object.version = NumberParser.toLong(model.version);
        return object;
    }
}
