/*
 * Decodes a list of emotion packages. Tag 1 gives the packages and tag 2 gives a Long version, and
 * other tags are ignored.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class EmotionPackageList implements Decodable {
    @FieldId(1)
    public List<EmotionPackageModel> emotionPackages;
    @FieldId(2)
    public Long version;

    @Override
    public void decode(int tag, Object obj) {
        switch (tag) {
            case 1:
                this.emotionPackages = (List) obj;
                break;
            case 2:
                this.version = (Long) obj;
                break;
            default:
                break;
        }
    }
}
