package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

/**
 * IDL model of the user service, packed field by field (FieldId); its client object converts
 * from and to it.
 */
public final class LabelGroupModel implements Decodable {
    @FieldId(1)
    public Long id;

    @FieldId(2)
    public String name;

    @FieldId(3)
    public Integer color;

    @FieldId(4)
    public List<LabelModel> labels;

    @SuppressWarnings("unchecked")
    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                this.id = (Long) value;
                break;
            case 2:
                this.name = (String) value;
                break;
            case 3:
                this.color = (Integer) value;
                break;
            case 4:
                this.labels = (List<LabelModel>) value;
                break;
            default:
                break;
        }
    }
}
