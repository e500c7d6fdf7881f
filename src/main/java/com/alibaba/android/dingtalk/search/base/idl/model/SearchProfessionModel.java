/*
 * Holds one profession entry as a code and a name. Decode sets them from @FieldId numbers 1 and 2.
 */
package com.alibaba.android.dingtalk.search.base.idl.model;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class SearchProfessionModel implements Decodable {
    @FieldId(value=1)
    public String code;
    @FieldId(value=2)
    public String name;


    /**
     * Both fields are Strings, so a non-String value throws ClassCastException. Any other number
     * is ignored.
     */
    @Override
    public void decode(int field, Object value) {
        switch (field) {
            case 1:
                this.code = (String) value;
                break;
            case 2:
                this.name = (String) value;
                break;
            default:
                break;
        }
    }
}
