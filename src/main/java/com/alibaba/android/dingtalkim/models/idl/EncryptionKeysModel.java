/*
 * Decodes a list of keys from tag 1, and ignores any other tag.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public class EncryptionKeysModel implements Decodable {
    @FieldId(1)
    public List<KeyModel> keys;

    @Override
    public void decode(int tag, Object obj) {
        switch (tag) {
            case 1:
                this.keys = (List) obj;
                break;
            default:
                break;
        }
    }
}
