/*
 * Decoded form with its owning organization id, name and field list, filled field by field through
 * decode.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class OrgFormModel implements Decodable {
    @FieldId(1)
    public Long orgId;
    @FieldId(2)
    public String formId;
    @FieldId(3)
    public String formName;
    @FieldId(4)
    public List<OrgFormItemModel> items;

    @Override
    public void decode(int idx, Object value) {
        // The cases follow the @FieldId numbers. Case 4 stores the incoming list reference as is,
        // so its elements are expected to be OrgFormItemModel instances already.
        switch (idx){
            case 1:  orgId = (Long) value;  break;
            case 2:  formId = (String) value;  break;
            case 3:  formName = (String) value;  break;
            case 4:  items = (List<OrgFormItemModel>)value;  break;
        }
    }
}
