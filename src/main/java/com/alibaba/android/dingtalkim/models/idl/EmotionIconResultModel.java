package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * Decodes the result for an emotion icon. Tag 1 gives topicId as a Long and tag 2 gives
 * authMediaId as a String.
 */
public final class EmotionIconResultModel implements Decodable {
    @FieldId(2)
    public String authMediaId;
    @FieldId(1)
    public Long topicId;

    @Override
    public void decode(int tag, Object obj) {
        switch (tag) {
            case 1:
                this.topicId = (Long) obj;
                break;
            case 2:
                this.authMediaId = (String) obj;
                break;
            default:
                break;
        }
    }
}
