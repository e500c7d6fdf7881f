/*
 * Decodable pair of a transactionId string and an Integer lastSequence.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class CommitRequestModel implements Decodable {
    @FieldId(1)
    public String transactionId;
    @FieldId(2)
    public Integer lastSequence;
    @Override
    public void decode(int i, Object o) {
        switch (i) {
            case 1:
                transactionId = (String)o;
                break;
            case 2:
                lastSequence = (Integer)o;
            default:
                break;
        }
    }
}
