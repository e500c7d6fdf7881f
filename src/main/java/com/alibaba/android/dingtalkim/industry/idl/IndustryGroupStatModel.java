package com.alibaba.android.dingtalkim.industry.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * An industry group's statistics as the server sends them (IndustryGroupStatObject copies them).
 */
public final class IndustryGroupStatModel implements Decodable {
    @FieldId(1)
    public String encryptCid;
    @FieldId(2)
    public Integer activeUserCount;
    @FieldId(3)
    public Integer orgCount;
    @FieldId(4)
    public Integer industryUserCount;
    @FieldId(5)
    public Integer bossCount;
    @FieldId(6)
    public Integer industryCount;

    @Override
    public void decode(int fieldId, Object value) {
        switch (fieldId) {
            case 1:
                encryptCid = (String) value;
                break;
            case 2:
                activeUserCount = (Integer) value;
                break;
            case 3:
                orgCount = (Integer) value;
                break;
            case 4:
                industryUserCount = (Integer) value;
                break;
            case 5:
                bossCount = (Integer) value;
                break;
            case 6:
                industryCount = (Integer) value;
                break;
            default:
        }
    }
}
