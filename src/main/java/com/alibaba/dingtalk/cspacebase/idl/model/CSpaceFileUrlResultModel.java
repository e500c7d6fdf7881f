/*
 * Result holder for a file URL request: decode sets resultCode, resultMsg, url or code by field
 * numbers 1 to 4, matching the FieldId annotations.
 */
package com.alibaba.dingtalk.cspacebase.idl.model;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class CSpaceFileUrlResultModel implements Decodable {
    @FieldId(value = 1)
    public Long resultCode;
    @FieldId(value = 2)
    public String resultMsg;
    @FieldId(value = 3)
    public String url;
    @FieldId(value = 4)
    public String code;

    @Override
    public void decode(int i, Object o) {
        // A value of the wrong boxed type throws ClassCastException, while null simply clears the
        // field.
        switch(i) {
            case 1:
                resultCode = (Long) o;
                break;
            case 2:
                resultMsg = (String) o;
                break;
            case 3:
                url = (String) o;
                break;
            case 4:
                code = (String) o;
                break;
        }
    }
}
