/*
 * Holds a message id, a cid and an action type string, each set by decode from the id in its
 * FieldId annotation; unknown ids leave the object unchanged, and a mistyped value throws
 * ClassCastException.
 */
package com.alibaba.android.dingtalkim.chat.svcgrp.model;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public class MsgActionRequestModel implements Decodable {

    @FieldId(1)
    public Long msgId;
    @FieldId(2)
    public String cid;
    @FieldId(3)
    public String actionType;

    @Override
    public void decode(int fieldId, Object object) {
        switch (fieldId) {
            case 1:
                msgId = (Long) object;
                break;
            case 2:
                cid = (String) object;
                break;
            case 3:
                actionType = (String) object;
                break;
            default:
        }
    }
}
