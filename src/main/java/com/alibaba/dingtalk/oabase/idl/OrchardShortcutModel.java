/*
 * Holds one shortcut entry of an org, filled by decode one id at a time; ids 1 to 4 map to title,
 * value, type and orgId.
 */
package com.alibaba.dingtalk.oabase.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class OrchardShortcutModel implements Decodable {
     @FieldId(1)
     public String  title;
    
     @FieldId(2)
     public String value;

     /**
      * type is a Long, so an Integer value sent for id 3 throws ClassCastException.
      */
     @FieldId(3)
     public Long type;

     @FieldId(4)
     public Long orgId;

    @Override
    public void decode(int i, Object o) {
        switch (i) {
            case 1:
                title = (String) o;
                break;
            case 2:
                value = (String) o;
                break;
            case 3:
                type = (Long) o;
                break;
            case 4:
                orgId = (Long) o;
                break;
            default:
                break;
        }
    }
}
