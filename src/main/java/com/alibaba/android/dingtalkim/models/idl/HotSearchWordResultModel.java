/*
 * Pairs a Long version with a list of HotSearchWordModel, set by decode from field numbers 1 and
 * 2; HotSearchWordObject.fromIdlList can convert that list.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class HotSearchWordResultModel implements Decodable {
    @FieldId(2)
    public List<HotSearchWordModel> hotSearchWords;
    @FieldId(1)
    public Long version;

    @Override
    public final void decode(int index, Object object) {
        switch (index) {
            case 1:
                this.version = (Long) object;
                return;
            case 2:
                // The raw List is stored as passed; a missing field 2 leaves it null, which
                // fromIdlList also turns into null.
                this.hotSearchWords = (List) object;
                return;
            default:
                return;
        }
    }
}
