/*
 * Holds one hot search word as decoded: name, authMediaId, mediaId and a Long wordId, set by
 * decode from field numbers 1 to 4.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class HotSearchWordModel implements Decodable {
    @FieldId(2)
    public String authMediaId;
    @FieldId(3)
    public String mediaId;
    @FieldId(1)
    public String name;
    /**
     * wordId is boxed here; HotSearchWordObject.fromIdl converts it to a primitive long through
     * NumberParser.toLong.
     */
    @FieldId(4)
    public Long wordId;

    @Override
    public final void decode(int index, Object object) {
        switch (index) {
            case 1:
                this.name = (String) object;
                return;
            case 2:
                this.authMediaId = (String) object;
                return;
            case 3:
                this.mediaId = (String) object;
                return;
            case 4:
                this.wordId = (Long) object;
                return;
            default:
                return;
        }
    }
}
