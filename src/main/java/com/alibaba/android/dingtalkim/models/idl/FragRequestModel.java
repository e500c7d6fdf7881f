/*
 * Holds one piece of a sequenced request: a transactionId, raw content bytes and a sequence
 * number, each set by decode from field numbers 1, 2 and 3.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class FragRequestModel implements Decodable {
    @FieldId(2)
    public byte[] content;
    @FieldId(3)
    public Integer sequence;
    @FieldId(1)
    public String transactionId;

    @Override
    public final void decode(int index, Object object) {
        switch (index) {
            case 1:
                this.transactionId = (String) object;
                return;
            case 2:
                // The array reference is stored as passed, so later writes to that same array show
                // up in this field.
                this.content = (byte[]) object;
                return;
            case 3:
                this.sequence = (Integer) object;
                return;
            default:
                return;
        }
    }
}
