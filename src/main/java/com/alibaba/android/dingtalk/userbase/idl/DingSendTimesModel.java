package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * IDL model of the user service: how many dings the user may still send today.
 */
public final class DingSendTimesModel implements Decodable {
    @Override
    public void decode(int index, Object value) {
        switch (index) {
            default:
                break;
        }
    }
}
