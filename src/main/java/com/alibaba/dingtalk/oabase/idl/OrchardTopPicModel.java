/*
 * Holds one top picture entry with its link and text, filled by decode from ids 1 to 3. Any other
 * id is ignored, and fields not sent stay null.
 */
package com.alibaba.dingtalk.oabase.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class OrchardTopPicModel implements Decodable {
     @FieldId(1)
     public String pic;

     @FieldId(2)
     public String picLink;

     @FieldId(3)
     public String picText;

    @Override
    public void decode(int i, Object o) {
        switch (i) {
            case 1:
                pic = (String) o;
                break;
            case 2:
                picLink = (String) o;
                break;
            case 3:
                picText = (String) o;
                break;
            default:
                break;
        }
    }
}
