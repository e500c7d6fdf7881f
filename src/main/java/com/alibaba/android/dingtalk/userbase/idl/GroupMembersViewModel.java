package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * IDL model of the user service, packed field by field (FieldId); its client object converts
 * from and to it.
 */
public final class GroupMembersViewModel implements Decodable {

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            default:
                break;
        }
    }
}
