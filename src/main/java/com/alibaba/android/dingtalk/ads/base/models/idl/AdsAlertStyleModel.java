/*
 * Receives an alert style one field at a time through decode, where the index given matches the
 * FieldId on each field; for example index 5 stores actUrl1.
 */
package com.alibaba.android.dingtalk.ads.base.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class AdsAlertStyleModel implements Decodable {
    @FieldId(1)
    public String mediaId;

    @FieldId(2)
    public String title;

    @FieldId(3)
    public String text;

    @FieldId(4)
    public String actText1;

    @FieldId(5)
    public String actUrl1;

    @FieldId(6)
    public String actText2;

    @FieldId(7)
    public String actUrl2;

    public AdsAlertStyleModel(){
    }

    @Override
    public void decode(int currentIndex, Object value) {
        // Each value is cast to String, so a value of another type throws ClassCastException. An
        // index outside 1 to 7 is ignored and leaves all fields as they were.
        switch (currentIndex) {
            case 1:
                mediaId = (String) value;
                break;
            case 2:
                title = (String) value;
                break;
            case 3:
                text = (String) value;
                break;
            case 4:
                actText1 = (String) value;
                break;
            case 5:
                actUrl1 = (String) value;
                break;
            case 6:
                actText2 = (String) value;
                break;
            case 7:
                actUrl2 = (String) value;
                break;
            default:
                break;
        }
    }
}
