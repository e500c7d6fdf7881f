/*
 * Decodes encryption data. Tag 1 gives a String corpId and tag 2 gives a list of KeyModel, and
 * unknown tags are skipped.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public class EncryptionModel implements Decodable {
    @FieldId(1)
    public String corpId;
    @FieldId(2)
    public List<KeyModel> keys;

    @Override
    public void decode(int tag, Object obj) {
        switch (tag) {
            case 1:
                this.corpId = (String) obj;
                break;
            case 2:
                this.keys = (List) obj;
                break;
            default:
                break;
        }
    }
}
