/*
 * Holds a level string and a message string, which decode fills by field index: index 1 sets level
 * and index 2 sets msg.
 */
package com.alibaba.dingtalk.launcherbase.model.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class SecurityCheckUrlModel  implements Decodable {


    /**
     * 密级等级
     */
    @FieldId(1)
    public String level;

    /**
     * 提示信息
     */
    @FieldId(2)
    public String msg;


    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                // A non-String value throws ClassCastException here; null passes the cast and
                // clears the field.
                level = (String) value;
                break;
            case 2:
                msg = (String) value;
                break;
            // Any other index is ignored and leaves both fields unchanged.
            default:
                break;

        }

    }

}
