/*
 * Decodes a package of custom emotions. Tag 1 gives the list of emotions and tag 2 gives its Long
 * version, and other tags are skipped.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.alibaba.android.dingtalkim.base.model.CustomEmotionModel;
import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class CustomEmotionPackageModel implements Decodable {
    @FieldId(1)
    public List<CustomEmotionModel> customEmotions;
    @FieldId(2)
    public Long version;

    @Override
    public void decode(int tag, Object obj) {
        switch (tag) {
            case 1:
                // The raw List cast accepts any list, so its items are only checked as
                // CustomEmotionModel when they are read.
                this.customEmotions = (List) obj;
                break;
            case 2:
                this.version = (Long) obj;
                break;
            default:
                break;
        }
    }
}
