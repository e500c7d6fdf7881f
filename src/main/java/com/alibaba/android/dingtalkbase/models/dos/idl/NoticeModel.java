package com.alibaba.android.dingtalkbase.models.dos.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * One pushed notice: its content is the packed body of a model (EncryptionModel, OapiPushModel)
 * that the push handler of its topic unpacks.
 */
public final class NoticeModel implements Decodable {
    @FieldId(1)
    public byte[] content;

    @Override
    public void decode(int index, Object value) {
        if (index == 1) {
            this.content = (byte[]) value;
        }
    }
}
