package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

/**
 * IDL model of the user service, packed field by field (FieldId); its client object converts
 * from and to it.
 */
public final class FilterModel implements Decodable {
    @FieldId(1)
    public String appId;

    @FieldId(2)
    public Boolean showSubEmp;

    @FieldId(3)
    public String type;

    @FieldId(4)
    public Integer nodeType;

    @FieldId(5)
    public String queryKey;

    @FieldId(6)
    public List<String> labels;

    @SuppressWarnings("unchecked")
    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                this.appId = (String) value;
                break;
            case 2:
                this.showSubEmp = (Boolean) value;
                break;
            case 3:
                this.type = (String) value;
                break;
            case 4:
                this.nodeType = (Integer) value;
                break;
            case 5:
                this.queryKey = (String) value;
                break;
            case 6:
                this.labels = (List<String>) value;
                break;
            default:
                break;
        }
    }
}
