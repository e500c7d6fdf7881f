package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * IDL model of the business card a friend shares, packed field by field (FieldId);
 * CardProfileObject converts from and to it.
 */
public final class CardProfileModel implements Decodable {
    @FieldId(1)
    public String name;

    @FieldId(2)
    public String mobile;

    @FieldId(3)
    public String orgName;

    @FieldId(4)
    public String title;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                this.name = (String) value;
                break;
            case 2:
                this.mobile = (String) value;
                break;
            case 3:
                this.orgName = (String) value;
                break;
            case 4:
                this.title = (String) value;
                break;
            default:
                break;
        }
    }
}
