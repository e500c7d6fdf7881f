/*
 * Decodable holder for a button's title and action, filled one field id at a time by decode.
 */
package com.alibaba.android.dingtalkim.models;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class AlertButtonModel implements Decodable {
    // 按钮标题
    @FieldId(1)
    public String title;
    // 按钮行为
    @FieldId(2)
    public String action;

    @Override
    public void decode(int i, Object o) {
        // Ids other than 1 and 2 are ignored, and a value that is not a String fails its cast.
        switch (i) {
            case 1:
                title = (String)o;
                break;
            case 2:
                action = (String) o;
                break;
        }
    }
}
