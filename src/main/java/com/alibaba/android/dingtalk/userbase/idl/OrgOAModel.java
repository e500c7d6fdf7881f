package com.alibaba.android.dingtalk.userbase.idl;

import unnamed.Decodable;

/**
 * IDL model of the user service: the OA (office apps) part of an organisation, carried whole by
 * OrgInfoObject.
 */
public final class OrgOAModel implements Decodable {

    @Override
    public void decode(int index, Object value) {
    }
}
