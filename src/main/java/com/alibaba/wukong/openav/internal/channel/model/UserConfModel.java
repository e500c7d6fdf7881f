/*
 * Decodable record of six strings describing a client: domain, os, SDK version, device id, network
 * type and free-form params. decode assigns each value by its @FieldId index from 1 to 6.
 */
package com.alibaba.wukong.openav.internal.channel.model;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class UserConfModel implements Decodable {
    @FieldId(1)
    public String domain;

    @FieldId(2)
    public String os;

    @FieldId(3)
    public String sdkVersion;

    @FieldId(4)
    public String deviceId;

    @FieldId(5)
    public String netType;

    @FieldId(6)
    public String params;

    /**
     * Unknown indices are ignored, so extra fields from a sender leave this object unchanged; a
     * non-String value for a known index throws ClassCastException.
     */
    @Override
    public void decode(int idx, Object value) {
        switch (idx) {
            case 1:
                domain = (String) value;
                break;
            case 2:
                os = (String) value;
                break;
            case 3:
                sdkVersion = (String) value;
                break;
            case 4:
                deviceId = (String) value;
                break;
            case 5:
                netType = (String) value;
                break;
            case 6:
                params = (String) value;
                break;
            default:
                break;
        }
    }
}
