package com.alibaba.android.dingtalkim.recruitment.model;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * One user whose recruitment profile is asked for (RecruitmentRequestUser.toRequestModel): the
 * org, the uid and the profile version already held.
 */
public final class RecruimentRequestUserModel implements Decodable {
    @FieldId(1)
    public String corpId;
    @FieldId(2)
    public Long uid;
    @FieldId(3)
    public String version;

    @Override
    public void decode(int fieldId, Object value) {
        switch (fieldId) {
            case 1:
                corpId = (String) value;
                break;
            case 2:
                uid = (Long) value;
                break;
            case 3:
                version = (String) value;
                break;
            default:
                break;
        }
    }
}
