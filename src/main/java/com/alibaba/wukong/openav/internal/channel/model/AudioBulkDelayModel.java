/*
 * Decodable record of two strings; decode assigns a value by the index matching each @FieldId and
 * ignores any other index.
 */
package com.alibaba.wukong.openav.internal.channel.model;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class AudioBulkDelayModel implements Decodable {
    @FieldId(1)
    public String domain;

    @FieldId(2)
    public String deviceId;

    @Override
    public void decode(int idx, Object value) {
        switch (idx) {
            case 1:
                // The value must be a String or null, otherwise the cast throws
                // ClassCastException.
                domain = (String) value;
                break;
            case 2:
                deviceId = (String) value;
                break;
            default:
                break;
        }
    }
}
