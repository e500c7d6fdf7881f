/*
 * Carries the hot search word list and its version, converted from the wire model and copyable for
 * EmotionResultObject's copy.
 */
package com.alibaba.android.dingtalkim.models;

import com.alibaba.android.dingtalkim.models.idl.HotSearchWordObject;
import com.alibaba.android.dingtalkim.models.idl.HotSearchWordResultModel;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.NumberParser;

public class HotSearchWordResultObject implements Serializable{

    private static final long serialVersionUID = 1385362271212886439L;
    /**
     * 热搜词
     */
    @JSONField(name = "hotSearchWords")
    public List<HotSearchWordObject> hotSearchWords;

    /**
     * 热搜词版本
     */
    @JSONField(name = "version")

    public long version;

    /**
     * Returns null for a null model. The version is parsed to a long and the list is converted by
     * HotSearchWordObject.fromIdlList.
     */
    public static HotSearchWordResultObject fromIdl(HotSearchWordResultModel hotSearchWordResultModel) {
        if (hotSearchWordResultModel == null) {
            return null;
        }

        HotSearchWordResultObject hotSearchWordResultObject = new HotSearchWordResultObject();
        hotSearchWordResultObject.version = NumberParser.parseLong(hotSearchWordResultModel.version);
        hotSearchWordResultObject.hotSearchWords = HotSearchWordObject.fromIdlList(hotSearchWordResultModel.hotSearchWords);
        return hotSearchWordResultObject;
    }

    /**
     * The copy gets its own ArrayList holding the same word objects, so adding or removing words
     * does not affect this holder, but changing a word does. A null or empty list leaves the
     * copy's list null, so readers of a copy must handle null even when the original list was
     * empty.
     */
    public HotSearchWordResultObject copy() {
        HotSearchWordResultObject hotSearchWordResultObject = new HotSearchWordResultObject();
        hotSearchWordResultObject.version = this.version;
        if (this.hotSearchWords != null && !this.hotSearchWords.isEmpty()) {
            hotSearchWordResultObject.hotSearchWords = new ArrayList<HotSearchWordObject>(this.hotSearchWords);
        }
        return hotSearchWordResultObject;
    }
}
