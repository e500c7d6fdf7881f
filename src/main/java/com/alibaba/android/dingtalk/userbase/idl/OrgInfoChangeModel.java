package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * IDL model of the user service, packed field by field (FieldId); its client object converts
 * from and to it.
 */
public final class OrgInfoChangeModel implements Decodable {
    @FieldId(1)
    public Long time;

    @FieldId(2)
    public Long orgId;

    @FieldId(3)
    public String orgName;

    @FieldId(4)
    public String logoMediaId;

    @FieldId(5)
    public Integer authLevel;

    @FieldId(6)
    public String oaTitle;

    @FieldId(7)
    public String extension;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                this.time = (Long) value;
                break;
            case 2:
                this.orgId = (Long) value;
                break;
            case 3:
                this.orgName = (String) value;
                break;
            case 4:
                this.logoMediaId = (String) value;
                break;
            case 5:
                this.authLevel = (Integer) value;
                break;
            case 6:
                this.oaTitle = (String) value;
                break;
            case 7:
                this.extension = (String) value;
                break;
            default:
                break;
        }
    }
}
