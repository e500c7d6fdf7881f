/*
 * Receives a decoded toolbar config reply: a list of ToolbarConfigDetail plus retCode and
 * errorMsg, set by decode from field numbers 1 to 3.
 */
package com.alibaba.android.dingtalkim.base.shortcut.models;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class ToolbarConfigDetailModel implements Decodable {
    @FieldId(1)
    public List<ToolbarConfigDetail> configs;

    @FieldId(2)
    public Integer retCode;

    @FieldId(3)
    public String errorMsg;

    @Override
    public void decode(int i, Object o) {
        switch (i) {
            case 1:
                // The generic cast is unchecked at run time, so element types are verified only
                // when an element is read.
                configs = (List<ToolbarConfigDetail>) o;
                break;
            case 2:
                retCode = (Integer) o;
                break;
            case 3:
                errorMsg = (String) o;
                break;
            default:
                break;
        }
    }

}
