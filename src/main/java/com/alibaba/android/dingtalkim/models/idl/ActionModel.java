/*
 * Wire model of one action: id, type, text, status, three Integer color values, an action string,
 * orgId and a link. decode fills it one field per call, using the @FieldId number as the index.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class ActionModel implements Decodable {
    @FieldId(1)
    public Long id;
    @FieldId(2)
    public Integer type;
    @FieldId(3)
    public String text;
    @FieldId(4)
    public Integer status;
    @FieldId(5)
    public Integer textColor;
    @FieldId(6)
    public Integer frameColor;
    @FieldId(7)
    public Integer backgroundColor;
    @FieldId(8)
    public String action;
    @FieldId(9)
    public Long orgId;
    @FieldId(10)
    public String link;
    @Override
    public void decode(int i, Object o) {
        switch (i) {
            case 1:
                id = (Long)o;
                break;
            case 2:
                type = (Integer)o;
                break;
            case 3:
                text = (String)o;
                break;
            case 4:
                status = (Integer)o;
                break;
            case 5:
                textColor = (Integer)o;
                break;
            case 6:
                frameColor = (Integer)o;
                break;
            case 7:
                backgroundColor = (Integer)o;
                break;
            case 8:
                action = (String)o;
                break;
            case 9:
                orgId = (Long)o;
                break;
            case 10:
                link = (String)o;
            default:
                break;
        }
    }
}
