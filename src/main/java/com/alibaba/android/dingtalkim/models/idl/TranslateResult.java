/*
 * Holds a translation's outcome as six strings: the result text, the from and to values, provider
 * name and URL, and a rating string.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class TranslateResult implements Decodable {
    @FieldId(1)
    public String result;
    @FieldId(2)
    public String from;
    @FieldId(3)
    public String to;
    @FieldId(4)
    public String provider;
    @FieldId(5)
    public String providerUrl;
    @FieldId(6)
    public String rateThisTranslation;

    @Override
    public void decode(int index, Object value) {
        // The index is matched to a @FieldId number and the value cast to String, so a non-string
        // value throws ClassCastException; indexes other than 1 to 6 change nothing.
        switch (index) {
            case 1:
                result = (String)value;
                break;
            case 2:
                from = (String)value;
                break;
            case 3:
                to = (String)value;
                break;
            case 4:
                provider = (String)value;
                break;
            case 5:
                providerUrl = (String)value;
                break;
            case 6:
                rateThisTranslation = (String)value;
                break;
            default:
                break;
        }
    }
}
