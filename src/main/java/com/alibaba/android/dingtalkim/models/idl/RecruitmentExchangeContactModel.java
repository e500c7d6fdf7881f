/*
 * Carries a corp id and a candidate uid, set by decode from field ids 1 and 2; other ids are
 * ignored.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class RecruitmentExchangeContactModel implements Decodable {
    @FieldId(1)
    public String corpId;
    @FieldId(2)
    public Long candidateUid;

    /**
     * The parameter is named fieldId here but carries the same field number that other models call
     * key.
     */
    @Override
    public void decode(int fieldId, Object value) {
        switch (fieldId) {
            case 1:
                corpId = (String) value;
                break;
            case 2:
                candidateUid = (Long) value;
                break;
        }
    }
}
