package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * IDL model of the user service, packed field by field (FieldId); its client object converts
 * from and to it.
 */
public final class FriendBizCardSendResultModel implements Decodable {
    @FieldId(1)
    public Integer status;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                this.status = (Integer) value;
                break;
            default:
                break;
        }
    }
}
