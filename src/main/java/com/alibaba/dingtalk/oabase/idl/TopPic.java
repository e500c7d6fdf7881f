/*
 * Has the same ids, fields and decode cases as OrchardTopPicModel but is a distinct type, so an
 * object created as one cannot be cast to the other.
 */
package com.alibaba.dingtalk.oabase.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class TopPic implements Decodable {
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
