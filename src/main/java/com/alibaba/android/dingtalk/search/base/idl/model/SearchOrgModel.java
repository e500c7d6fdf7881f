/*
 * Holds one organisation search hit: identifiers, a name, a logo media id, region and location
 * strings, an auth level and industry data. Decode sets each field from the value sent under its
 * @FieldId number.
 */
package com.alibaba.android.dingtalk.search.base.idl.model;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class SearchOrgModel implements Decodable {
    /**
     * The fields are declared out of numeric order; decode's switch, not this order, fixes which
     * number fills which field.
     */
    @FieldId(value=10)
    public String industry;
    @FieldId(value=5)
    public Long regionId;
    @FieldId(value=7)
    public Integer industryCode;
    @FieldId(value=3)
    public String corpId;
    @FieldId(value=8)
    public String locationProvince;
    @FieldId(value=1)
    public Long orgId;
    @FieldId(value=9)
    public String locationCity;
    @FieldId(value=4)
    public String logoMediaId;
    @FieldId(value=2)
    public String name;
    @FieldId(value=6)
    public Integer authLevel;

    /**
     * Numbers 1 to 10 each set one field, and anything else falls to default and is ignored. A
     * value whose runtime type differs from the field's type throws ClassCastException.
     */
    @Override
    public void decode(int field, Object value) {
        switch (field) {
            case 1:
                this.orgId = (Long) value;
                break;
            case 2:
                this.name = (String) value;
                break;
            case 3:
                this.corpId = (String) value;
                break;
            case 4:
                this.logoMediaId = (String) value;
                break;
            case 5:
                this.regionId = (Long) value;
                break;
            case 6:
                this.authLevel = (Integer) value;
                break;
            case 7:
                // industryCode (field 7) is an Integer and industry (field 10) is a String. They
                // are decoded separately, and nothing here keeps them consistent with each other.
                this.industryCode = (Integer) value;
                break;
            case 8:
                this.locationProvince = (String) value;
                break;
            case 9:
                this.locationCity = (String) value;
                break;
            case 10:
                this.industry = (String) value;
                break;
            default: break;
        }
    }
}
