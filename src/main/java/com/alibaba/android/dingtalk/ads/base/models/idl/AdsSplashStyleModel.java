/*
 * Receives a splash style through decode, assigning each value to the field whose FieldId equals
 * the index; e.g. index 8 sets splashId. The times start and end are Long, while duration, type
 * and priority are Integer.
 */
package com.alibaba.android.dingtalk.ads.base.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class AdsSplashStyleModel implements Decodable {
    @FieldId(1)
    public String mediaId;

    @FieldId(2)
    public String actUrl;

    @FieldId(3)
    public Long start;

    @FieldId(4)
    public Long end;

    @FieldId(5)
    public Integer duration;

    @FieldId(6)
    public Integer type;

    @FieldId(7)
    public Integer priority;

    @FieldId(8)
    public String splashId;

    public AdsSplashStyleModel(){
    }

    @Override
    public void decode(int currentIndex, Object value) {
        // Passing an Integer for start or end, or a Long for duration, fails the cast with
        // ClassCastException; unmatched indexes are ignored.
        switch (currentIndex) {
            case 1:
                mediaId = (String) value;
                break;
            case 2:
                actUrl = (String) value;
                break;
            case 3:
                start = (Long) value;
                break;
            case 4:
                end = (Long) value;
                break;
            case 5:
                duration = (Integer) value;
                break;
            case 6:
                type = (Integer) value;
                break;
            case 7:
                priority = (Integer) value;
                break;
            case 8:
                splashId = (String) value;
                break;
            default:
                break;
        }
    }
}
