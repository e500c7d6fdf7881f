/*
 * Receives one decoded item holding a last view time, an item id and a sync version; decode stores
 * field numbers 1 to 3 in the matching fields.
 */
package com.alibaba.android.dingtalkim.base.shortcut.models;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class MsgFilterContentLastViewTimeItem implements Decodable {

    @FieldId(1)
    public Long lastViewTimeMs;

    @FieldId(2)
    public Long itemId;

    @FieldId(3)
    public Integer syncVersion;

    @Override
    public void decode(int i, Object o) {
        // The casts require a Long for 1 and 2 and an Integer for 3; other numbers are ignored.
        switch (i) {
            case 1:
                lastViewTimeMs = (Long) o;
                break;
            case 2:
                itemId = (Long) o;
                break;
            case 3:
                syncVersion = (Integer) o;
                break;
        }
    }

}
