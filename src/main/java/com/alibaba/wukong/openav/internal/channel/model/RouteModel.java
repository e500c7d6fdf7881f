/*
 * Decodable route record of three strings (domain, call id and a JSON message body kept as raw
 * text); decode assigns a value by its @FieldId index from 1 to 3 and ignores other indices.
 */
package com.alibaba.wukong.openav.internal.channel.model;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class RouteModel implements Decodable {

    @FieldId(1)
    public String domain;

    @FieldId(2)
    public String callId;

    @FieldId(3)
    public String jsonMsg;

    @Override
    public void decode(int idx, Object value) {
        switch (idx) {
            case 1:
                domain = (String) value;
                break;
            case 2:
                callId = (String) value;
                break;
            case 3:
                jsonMsg = (String) value;
                break;
            default:
                break;
        }
    }
}
