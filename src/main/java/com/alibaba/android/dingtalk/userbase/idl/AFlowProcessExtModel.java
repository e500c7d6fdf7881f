package com.alibaba.android.dingtalk.userbase.idl;

import unnamed.Decodable;

/**
 * IDL model of an attendance-related approval's processed result (AFlowProcessIService); nothing reads
 * its fields yet.
 */
public final class AFlowProcessExtModel implements Decodable {
    @Override
    public void decode(int index, Object value) {
    }
}
