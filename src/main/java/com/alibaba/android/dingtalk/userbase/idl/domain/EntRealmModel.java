package com.alibaba.android.dingtalk.userbase.idl.domain;

import unnamed.Decodable;

/**
 * IDL model of the enterprise realm (domain) service; handed on whole to the callers.
 */
public final class EntRealmModel implements Decodable {
    @Override
    public void decode(int index, Object value) {
    }
}
