/*
 * Carries a message id and a picture MD5, set by decode from field ids 1 and 2.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class ReportEmotionRequestModel implements Decodable {
    /**
     * 消息id
     */
    @FieldId(1)
    public Long messageId;
    /**
     * 图片的md5
     */
    @FieldId(2)
    public String picMd5;
    /**
     * Ids other than 1 and 2 leave both fields unchanged; a null value clears the matching field.
     */
    @Override
    public void decode(int fieldId, Object value) {
        switch (fieldId) {
            case 1:
                messageId = (Long) value;
                break;
            case 2:
                picMd5 = (String) value;
                break;
        }
    }
}
