package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

/**
 * IDL model of the user service, packed field by field (FieldId); its client object converts
 * from and to it.
 */
public final class LabelGroupListModel implements Decodable {
    @FieldId(1)
    public List<LabelGroupModel> labelGroups;

    @FieldId(2)
    public Boolean canManage;

    @SuppressWarnings("unchecked")
    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                this.labelGroups = (List<LabelGroupModel>) value;
                break;
            case 2:
                this.canManage = (Boolean) value;
                break;
            default:
                break;
        }
    }
}
