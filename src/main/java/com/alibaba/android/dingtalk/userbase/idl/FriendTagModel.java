package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * IDL model of the user service, packed field by field (FieldId); its client object converts
 * from and to it.
 */
public final class FriendTagModel implements Decodable {
    @FieldId(1)
    public Long id;

    @FieldId(2)
    public String tag;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                this.id = (Long) value;
                break;
            case 2:
                this.tag = (String) value;
                break;
            default:
                break;
        }
    }
}
