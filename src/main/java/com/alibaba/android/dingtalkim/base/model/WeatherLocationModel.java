/*
 * Receives one decoded field: decode stores the value for field number 1 in locationId and ignores
 * every other number; a non-String value throws ClassCastException.
 */
package com.alibaba.android.dingtalkim.base.model;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public class WeatherLocationModel implements Decodable {

    @FieldId(1)
    public String locationId;

    @Override
    public void decode(int sequence, Object value) {
        switch (sequence) {
            case 1: {
                this.locationId = (String) value;
                break;
            }

            default:
                break;
        }
    }
}
