/*
 * Decodable result with a canChat flag and a list of BaseMessageModel entries stored in formList.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.alibaba.wukong.idl.im.models.BaseMessageModel;
import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public class CheckO2OResultModel implements Decodable {
    @FieldId(1)
    public Boolean canChat;
    @FieldId(2)
    public List<BaseMessageModel> formList;
    @Override
    public void decode(int i, Object o) {
        switch(i) {
            case 1:
                canChat = (Boolean)o;
                break;
            case 2:
                formList = (List<BaseMessageModel>)o;
            default:
                break;
        }
    }
}
