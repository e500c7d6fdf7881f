/*
 * Holds a cid, a message id and a user id filled one field at a time; decode matches each index to
 * the FieldId on the field, casts the value, and ignores unknown indexes.
 */
package com.alibaba.android.dingtalkim.chat.svcgrp.model;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class DecodeMsgInfoModel implements Decodable {
    @FieldId(1)
    public String cid;

    @FieldId(2)
    public Long msgId;

    @FieldId(3)
    public Long uid;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                cid = (String) value;
                break;
            case 2:
                msgId = (Long) value;
                break;
            case 3:
                uid = (Long) value;
                break;
            default:
        }
    }
}
