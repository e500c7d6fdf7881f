/*
 * Receives a front page style through decode: index 1 stores the Integer type, index 2 the String
 * action link, and any other index is ignored.
 */
package com.alibaba.android.dingtalk.ads.base.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class FrontPageStyleModel implements Decodable{

    @FieldId(1)
    public Integer type;

    @FieldId(2)
    public String actUrl;

    public FrontPageStyleModel(){
    }

    @Override
    public void decode(int currentIndex, Object value) {
        switch (currentIndex) {
            case 1:
                type = (Integer) value;
                break;
            case 2:
                actUrl = (String) value;
                break;
            default:
                break;
        }
    }
}
