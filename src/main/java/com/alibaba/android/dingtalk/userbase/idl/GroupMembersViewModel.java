package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * IDL model of the user service, packed field by field (FieldId); its client object converts
 * from and to it.
 */
public final class GroupMembersViewModel implements Decodable {
    @FieldId(1)
    public String workStatus;

    @FieldId(2)
    public String color;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                this.workStatus = (String) value;
                break;
            case 2:
                this.color = (String) value;
                break;
            default:
                break;
        }
    }
}
