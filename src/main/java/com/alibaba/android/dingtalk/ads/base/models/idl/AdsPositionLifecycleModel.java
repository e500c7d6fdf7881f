/*
 * Receives a position lifecycle field by field through decode, keyed by the FieldId numbers.
 * Values stay boxed and remain null until set.
 */
package com.alibaba.android.dingtalk.ads.base.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class AdsPositionLifecycleModel implements Decodable {

    @FieldId(1)
    public Integer lifecycle;

    @FieldId(2)
    public Long startTime;

    @FieldId(3)
    public Long endTime;

    @FieldId(4)
    public String ver;

    public AdsPositionLifecycleModel(){
    }

    @Override
    public void decode(int currentIndex, Object value) {
        // Index 1 expects an Integer, and 2 and 3 a Long. A mismatched type throws
        // ClassCastException, while unknown indexes are skipped.
        switch (currentIndex) {
            case 1:
                lifecycle = (Integer) value;
                break;
            case 2:
                startTime = (Long) value;
                break;
            case 3:
                endTime = (Long) value;
                break;
            case 4:
                ver = (String) value;
                break;
            default:
                break;
        }
    }
}
