/*
 * Pairs a card instance id with a version number, both Long, which decode sets through FieldId 1
 * and 2; any other index leaves the object unchanged.
 */
package com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public class InteractiveCardUpdateModel implements Decodable {
    @FieldId(1)
    public Long cardInstanceId;

    @FieldId(2)
    public Long version;

    @Override
    public void decode(int idx, Object value) {
        switch (idx) {
            case 1:
                this.cardInstanceId = (Long) value;
                return;
            case 2:
                this.version = (Long) value;
                return;
            default:
                return;
        }
    }
}
