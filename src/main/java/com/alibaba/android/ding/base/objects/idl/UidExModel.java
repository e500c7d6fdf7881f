/*
 * Pairs a uid (index 1) with a tag (index 2), both Long; decode casts each value into the matching
 * field and ignores other indexes.
 */
package com.alibaba.android.ding.base.objects.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public class UidExModel implements Decodable {
    @FieldId(2)
    public Long tag;
    @FieldId(1)
    public Long uid;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1: {
                this.uid = (Long) value;
                break;
            }
            case 2: {
                this.tag = (Long) value;
            }
        }
    }
}
