/*
 * Holds the single Boolean result of an IDL response. decode stores the value for field id 1 and
 * ignores any other id.
 */
package com.alibaba.android.dingtalkim.announcement.idl.model;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * IDL Class
 *
 */
public final class BooleanResponse implements Decodable {
    @FieldId(1)
    public Boolean result;

    @Override
    public void decode(int what, Object object) {
        switch (what) {
            case 1:
                result = (Boolean) object;
                break;
            default:
                break;
        }
    }

}
