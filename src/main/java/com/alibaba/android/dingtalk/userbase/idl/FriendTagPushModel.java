package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * IDL model of the user service, packed field by field (FieldId); its client object converts
 * from and to it.
 */
public final class FriendTagPushModel implements Decodable {
    @FieldId(1)
    public String oldTag;

    @FieldId(2)
    public String tag;

    @FieldId(3)
    public Integer status;

    @FieldId(4)
    public Long uid;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                this.oldTag = (String) value;
                break;
            case 2:
                this.tag = (String) value;
                break;
            case 3:
                this.status = (Integer) value;
                break;
            case 4:
                this.uid = (Long) value;
                break;
            default:
                break;
        }
    }
}
