/*
 * Receives an ad position through decode, storing each value under the field whose FieldId equals
 * the index. The lifecycle and style entries arrive as already decoded model objects and are only
 * cast here.
 */
package com.alibaba.android.dingtalk.ads.base.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class AdsPositionModel implements Decodable {
    @FieldId(1)
    public String id;

    @FieldId(2)
    public Long ver;

    @FieldId(3)
    public AdsPositionLifecycleModel lifecycle;

    @FieldId(4)
    public AdsPositionStyleModel style;

    @FieldId(5)
    public Integer priority;

    @FieldId(6)
    public String adsId;

    public AdsPositionModel(){
    }

    @Override
    public void decode(int currentIndex, Object value) {
        // Index 2 must carry a Long and index 5 an Integer; any other index is dropped silently.
        switch (currentIndex) {
            case 1:
                id = (String) value;
                break;
            case 2:
                ver = (Long) value;
                break;
            case 3:
                lifecycle = (AdsPositionLifecycleModel) value;
                break;
            case 4:
                style = (AdsPositionStyleModel) value;
                break;
            case 5:
                priority = (Integer) value;
                break;
            case 6:
                adsId = (String) value;
                break;
            default:
                break;
        }
    }
}
