package com.alibaba.android.dingtalk.userbase.idl;

import unnamed.Decodable;

/**
 * IDL model of the user service; the contact layer passes it on whole, so no field is read yet.
 */
public final class LoginTicketModel implements Decodable {
    @Override
    public void decode(int index, Object value) {
    }
}
