/*
 * Holds a sender, a cluster id and a message id, set by decode from indexes 1, 2 and 3. The
 * default case ignores other indexes, and a value of the wrong type throws ClassCastException.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class ZhuanXiangRedEnvelopeReadModel implements Decodable {
    @FieldId(1)
    public String sender;
    @FieldId(2)
    public String clusterId;
    @FieldId(3)
    public Long msgId;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                sender = (String)value;
                break;
            case 2:
                clusterId = (String)value;
                break;
            case 3:
                msgId = (Long)value;
                break;
            default:
                break;
        }
    }
}
