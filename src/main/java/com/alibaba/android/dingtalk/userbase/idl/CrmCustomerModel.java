package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * IDL model of the user service, packed field by field (FieldId); its client object converts
 * from and to it.
 */
public final class CrmCustomerModel implements Decodable {
    @FieldId(1)
    public Integer contactCount;

    @FieldId(2)
    public String customerId;

    @FieldId(3)
    public String name;

    @FieldId(4)
    public String summary;

    @FieldId(5)
    public String valueData;

    @FieldId(6)
    public String formData;

    @FieldId(7)
    public String ext;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                this.contactCount = (Integer) value;
                break;
            case 2:
                this.customerId = (String) value;
                break;
            case 3:
                this.name = (String) value;
                break;
            case 4:
                this.summary = (String) value;
                break;
            case 5:
                this.valueData = (String) value;
                break;
            case 6:
                this.formData = (String) value;
                break;
            case 7:
                this.ext = (String) value;
                break;
            default:
                break;
        }
    }
}
