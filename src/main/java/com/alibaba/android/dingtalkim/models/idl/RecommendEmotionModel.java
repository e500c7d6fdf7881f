/*
 * Wraps a list of RecommendEmotionDetailModel entries and a version, set by decode from ids 1 and
 * 2; other ids are ignored.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

/**
 * 默认表情号相关
 */
public final class RecommendEmotionModel implements Decodable{
    @FieldId(1)
    public List<RecommendEmotionDetailModel> recommendEmotionDetails;
    @FieldId(2)
    public Long version;

    @Override
    public void decode(int key, Object value) {
        switch (key) {
            case 1:
                recommendEmotionDetails = (List) value;
                break;
            // version is a Long wrapper and stays null until field 2 is decoded.
            case 2:
                version = (Long) value;
                break;
        }
    }
}
