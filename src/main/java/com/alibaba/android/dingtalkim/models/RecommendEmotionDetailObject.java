/*
 * Holds a named group of media ids for recommended emotions, built from its model.
 * filterEmptyAndTrim normalizes the id list. isValid then checks that both a name and at least one
 * id remain.
 */
package com.alibaba.android.dingtalkim.models;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.models.idl.RecommendEmotionDetailModel;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecommendEmotionDetailObject implements Serializable {
    private static final long serialVersionUID = 8414524950820754541L;


    @JSONField(name = "name")
    public String name;

    @JSONField(name = "mediaIds")
    public List<String> mediaIds;


    /**
     * Copies the model's list reference, not its contents. The model and this object therefore
     * share mediaIds until filterEmptyAndTrim replaces the list.
     */
    public static RecommendEmotionDetailObject fromIdl(RecommendEmotionDetailModel model) {
        if (model == null) {
            return null;
        }
        RecommendEmotionDetailObject object = new RecommendEmotionDetailObject();
        object.name = model.name;
        object.mediaIds = model.mediaIds;
        return object;
    }

    /**
     * Returns null for null or empty input. Null conversions are dropped, so the output can be
     * shorter than the input.
     */
    public static List<RecommendEmotionDetailObject> fromIdlList(List<RecommendEmotionDetailModel> modelList) {
        if (modelList == null || modelList.isEmpty()) {
            return null;
        }

        List<RecommendEmotionDetailObject> list = new ArrayList<RecommendEmotionDetailObject>(modelList.size());
        for (RecommendEmotionDetailModel model : modelList) {
            RecommendEmotionDetailObject object = fromIdl(model);
            if (object != null) {
                list.add(object);
            }
        }
        return list;
    }

    /**
     * serialize=false keeps this computed check out of fastjson output.
     */
    @JSONField(serialize = false)
    public boolean isValid() {
        return (!TextUtils.isEmpty(name)) && (mediaIds != null && !mediaIds.isEmpty());
    }


    /**
     * Builds a new list instead of editing in place, so a list shared with the model is left
     * untouched. Example: [" a ", null, "  ", "b"] becomes ["a", "b"]. A null or empty list is
     * left as it is.
     */
    public void filterEmptyAndTrim() {
        if (mediaIds == null || mediaIds.isEmpty()) {
            return;
        }

        Iterator<String> iter = mediaIds.iterator();
        List<String> target = new ArrayList<String>();

        while (iter.hasNext()) {
            String mediaId = iter.next();
            if (mediaId != null) {
                mediaId = mediaId.trim();
            }

            if (!TextUtils.isEmpty(mediaId)) {
                target.add(mediaId);
            }
        }

        mediaIds = target;
    }
}
