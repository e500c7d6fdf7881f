/*
 * Decodable model that receives values by field index, matching the FieldId numbers on its two
 * fields.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public class OrgShortNameAuthModel implements Decodable {

    @FieldId(1)
    public Integer authStatus;

    @FieldId(2)
    public String authUrl;


    @Override
    public void decode(int index, Object value) {
        // Indexes other than 1 and 2 are ignored; a value of the wrong type makes the cast throw
        // ClassCastException.
        switch (index) {
            case 1:
                this.authStatus = (Integer) value;
                break;
            case 2:
                this.authUrl = (String) value;
                break;
            default:
                break;
        }
    }
}
