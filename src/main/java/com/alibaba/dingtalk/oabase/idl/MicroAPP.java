/*
 * Holds one app record that is filled in field by field. decode is called once per received field
 * with its numeric id and value, and the matching case stores the value, so each case label must
 * stay equal to the @FieldId number on its field.
 */
package com.alibaba.dingtalk.oabase.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class MicroAPP implements Decodable {
    @FieldId(1)
     public Long   agent;
    
    @FieldId(2)
     public String name;
    
    @FieldId(3)
     public String desc;
    
    @FieldId(4)
     public String icon;
    
    @FieldId(5)
     public String homepage;
    
    @FieldId(6)
     public String author;
    
    @FieldId(7)
     public Long   senderUid;

    @FieldId(8)
     public Long  appId;

    @Override
    public void decode(int i, Object o) {
        // Ids without a case, such as 9, fall to default and are dropped. A value of the wrong
        // type throws ClassCastException at the cast.
        switch (i) {
            case 1:
                agent = (Long) o;
                break;
            case 2:
                name = (String) o;
                break;
            case 3:
                desc = (String) o;
                break;
            case 4:
                icon = (String) o;
                break;
            case 5:
                homepage = (String) o;
                break;
            case 6:
                author = (String) o;
                break;
            case 7:
                senderUid = (Long) o;
                break;
            case 8:
                appId = (Long) o;
                break;
            default:
                break;
        }
    }
}
