package com.alibaba.android.dingtalkbase.models.dos.idl;

import unnamed.Decodable;

/**
 * IDL model of a client log entry sent through LogIService; no caller fills it yet.
 */
public final class LogModel implements Decodable {
    @Override
    public void decode(int index, Object value) {
    }
}
