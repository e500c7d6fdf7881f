/*
 * Holds the two values cid and type; decode stores each incoming value in the field whose FieldId
 * matches the number it is given.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class FirstEnterConversationModel implements Decodable {
    @FieldId(1)
    public String cid;
    @FieldId(2)
    public Integer type;

    @Override
    public final void decode(int index, Object object) {
        switch (index) {
            case 1:
                this.cid = (String) object;
                return;
            case 2:
                this.type = (Integer) object;
                return;
            // Any other field number is dropped without error, and both fields keep their current
            // values.
            default:
                return;
        }
    }
}
