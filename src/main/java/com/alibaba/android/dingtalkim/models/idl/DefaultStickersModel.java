/*
 * Decodes one default sticker reference. Tag 1 stores mediaId, and any other tag is ignored.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class DefaultStickersModel implements Decodable {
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
