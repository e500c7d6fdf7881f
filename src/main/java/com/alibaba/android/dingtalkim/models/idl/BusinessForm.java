/*
 * Decodable entry of four strings, formId, name, icon and url; BusinessOrder carries a list of
 * these.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class BusinessForm implements Decodable {

    @FieldId(1)
    public String formId;
    @FieldId(2)
    public String name;
    @FieldId(3)
    public String icon;
    @FieldId(4)
    public String url;

    @Override
    public void decode(int i, Object o) {
        switch (i) {
            case 1:
                formId = (String) o;
                break;
            case 2:
                name = (String) o;
                break;
            case 3:
                icon = (String) o;
                break;
            case 4:
                url = (String) o;
                break;
            default:
                break;
        }
    }
}
