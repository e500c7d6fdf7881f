package com.alibaba.android.dingtalkim.recruitment.model;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * What the recruitment service says of one user (RecruitUserStatus.fromModel): activity level,
 * reply rate, a summary and the version of this profile.
 */
public final class RecruimentUserStatusModel implements Decodable {
    @FieldId(1)
    public Long uid;
    @FieldId(2)
    public String userName;
    @FieldId(3)
    public Integer activeLevel;
    @FieldId(4)
    public Integer replyRate;
    @FieldId(5)
    public String summaryInfo;
    @FieldId(6)
    public String version;

    @Override
    public void decode(int fieldId, Object value) {
        switch (fieldId) {
            case 1:
                uid = (Long) value;
                break;
            case 2:
                userName = (String) value;
                break;
            case 3:
                activeLevel = (Integer) value;
                break;
            case 4:
                replyRate = (Integer) value;
                break;
            case 5:
                summaryInfo = (String) value;
                break;
            case 6:
                version = (String) value;
                break;
            default:
                break;
        }
    }
}
