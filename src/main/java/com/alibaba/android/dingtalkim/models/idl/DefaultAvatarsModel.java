/*
 * Decodes a single default avatar reference. Tag 1 stores mediaId as a String, and every other tag
 * is ignored.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class DefaultAvatarsModel implements Decodable {
    @FieldId(1)
    public String mediaId;

    @Override
    public void decode(int tag, Object obj) {
        switch (tag) {
            case 1:
                this.mediaId = (String) obj;
                break;
            default:
                break;
        }
    }
}
