package com.alibaba.android.dingtalk.userbase.idl.ownness;

import com.selrovel.idl.FieldId;

import java.util.Map;

import unnamed.Decodable;

/**
 * IDL model of the user service: one automatic reply text of a work status, with the users it mentions (uid to name).
 */
public final class AutoReplyTextModel implements Decodable {
    @FieldId(1)
    public String id;

    @FieldId(2)
    public String text;

    @FieldId(3)
    public Integer isSelected;

    @FieldId(4)
    public Integer isTemplate;

    @FieldId(5)
    public Map<String, String> atOpenIds;

    @SuppressWarnings("unchecked")
    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                this.id = (String) value;
                break;
            case 2:
                this.text = (String) value;
                break;
            case 3:
                this.isSelected = (Integer) value;
                break;
            case 4:
                this.isTemplate = (Integer) value;
                break;
            case 5:
                this.atOpenIds = (Map<String, String>) value;
                break;
            default:
                break;
        }
    }
}
