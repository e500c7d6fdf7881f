/*
 * Receives decoded weather bot page data: decode stores the value for field number 1 in
 * locationData and for 2 in userLocationId, and ignores other numbers.
 */
package com.alibaba.android.dingtalkim.base.model;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public class WeatherBotPageModel implements Decodable {

    @FieldId(1)
    public String locationData;

    @FieldId(2)
    public String userLocationId;

    @Override
    public void decode(int sequence, Object value) {
        // A non-String value throws ClassCastException from the cast.
        switch (sequence) {
            case 1: {
                this.locationData = (String) value;
                break;
            }

            case 2: {
                this.userLocationId = (String) value;
                break;
            }

            default:
                break;
        }
    }
}
