/*
 * Decodable holder of one message string; decode sets messageContent only for index 1 and ignores
 * every other index.
 */
package com.alibaba.wukong.openav.internal.channel.model;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * 多方通话使用的信令消息模型
 */
public final class ConferenceIPCallSignalModel implements Decodable {
    @FieldId(1)
    public String messageContent;

    @Override
    public void decode(int idx, Object value) {
        switch (idx) {
            case 1:
                messageContent = (String) value;
                break;
            default:
                break;
        }
    }
}
