/*
 * Decodable wrapper of a ChatRecommendModel list and a Long version.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public class ChatRecommendResult implements Decodable {
    @FieldId(1)
    public List<ChatRecommendModel> recommendModels;
    @FieldId(2)
    public Long version;

    @Override
    public void decode(int i, Object o) {
        switch (i) {
            case 1:
                recommendModels = (List<ChatRecommendModel>)o;
                break;
            case 2:
                version = (Long)o;
            default:
                break;
        }
    }
}
