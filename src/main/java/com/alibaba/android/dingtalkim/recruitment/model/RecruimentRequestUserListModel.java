package com.alibaba.android.dingtalkim.recruitment.model;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

/**
 * The users asked for in one request (RecruitmentRequestUserList.toRequestListModel), with the
 * role the asking user has in the recruitment.
 */
public final class RecruimentRequestUserListModel implements Decodable {
    @FieldId(1)
    public Integer role;
    @FieldId(2)
    public List<RecruimentRequestUserModel> userList;

    @SuppressWarnings("unchecked")
    @Override
    public void decode(int fieldId, Object value) {
        switch (fieldId) {
            case 1:
                role = (Integer) value;
                break;
            case 2:
                userList = (List<RecruimentRequestUserModel>) value;
                break;
            default:
                break;
        }
    }
}
