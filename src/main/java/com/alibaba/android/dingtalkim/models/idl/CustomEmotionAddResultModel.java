/*
 * Decodes the reply to adding a custom emotion. Tag 1 carries the added emotion and tag 2 carries
 * a Long version, and other tags are ignored.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.alibaba.android.dingtalkim.base.model.CustomEmotionModel;
import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class CustomEmotionAddResultModel implements Decodable {
    @FieldId(1)
    public CustomEmotionModel customEmotion;
    @FieldId(2)
    public Long version;

    @Override
    public void decode(int tag, Object obj) {
        switch (tag) {
            case 1:
                // The cast only succeeds if obj is already a CustomEmotionModel instance, not raw
                // data.
                this.customEmotion = (CustomEmotionModel) obj;
                break;
            case 2:
                this.version = (Long) obj;
                break;
            default:
                break;
        }
    }
}
