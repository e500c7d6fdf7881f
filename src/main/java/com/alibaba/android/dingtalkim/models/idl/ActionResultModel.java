/*
 * Decodable result with a success flag, a list of succeeded ActionModel entries, a list of failed
 * ones, and a message string.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class ActionResultModel implements Decodable {
    @FieldId(1)
    public Boolean success;
    @FieldId(2)
    public List<ActionModel> successActionModels;
    @FieldId(3)
    public List<ActionModel> failureActionModel;
    @FieldId(4)
    public String message;
    @Override
    public void decode(int i, Object o) {
        switch (i) {
            case 1:
                success = (Boolean)o;
                break;
            case 2:
                successActionModels = (List<ActionModel>)o;
                break;
            case 3:
                failureActionModel = (List<ActionModel>)o;
                break;
            case 4:
                message = (String)o;
            default:
                break;
        }
    }
}
