package com.alibaba.android.dingtalkim.industry.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

/**
 * An industry group's labels, statistics and info page as the server sends them
 * (IndustryGroupIService.getGroupSimpleInfo).
 */
public final class IndustryGroupSimpleInfoModel implements Decodable {
    @FieldId(1)
    public List<String> labels;
    @FieldId(2)
    public IndustryGroupStatModel stat;
    @FieldId(3)
    public String groupInfoUrl;

    @Override
    public void decode(int fieldId, Object value) {
        switch (fieldId) {
            case 1:
                labels = (List<String>) value;
                break;
            case 2:
                stat = (IndustryGroupStatModel) value;
                break;
            case 3:
                groupInfoUrl = (String) value;
                break;
            default:
        }
    }
}
