package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * IDL model of the user service, packed field by field (FieldId); its client object converts
 * from and to it.
 */
public final class OrgApplyItemModel implements Decodable {
    @FieldId(1)
    public Integer type;

    @FieldId(2)
    public String body;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                this.type = (Integer) value;
                break;
            case 2:
                this.body = (String) value;
                break;
            default:
                break;
        }
    }
}
