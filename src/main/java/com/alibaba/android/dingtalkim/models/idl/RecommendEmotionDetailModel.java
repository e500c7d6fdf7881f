/*
 * Pairs a name with its list of media ids, set by decode from field ids 1 and 2.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

/**
 * 默认表情号相关
 */
public final class RecommendEmotionDetailModel implements Decodable {
    @FieldId(1)
    public String name;
    @FieldId(2)
    public List<String> mediaIds;

    @Override
    public void decode(int key, Object value) {
        switch (key) {
            case 1:
                name = (String) value;
                break;
            // mediaIds is stored as the decoder's list, without element checks.
            case 2:
                mediaIds = (List) value;
                break;
        }
    }
}
