/*
 * Holds a business type and id, a first-request flag, a transaction id, a sample rate and an input
 * format code, each filled by decode from ids 1 to 6.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * pre request model
 */
public final class PreRequestModel implements Decodable {
    /**
     * biz type
     */
    @FieldId(1)
    public String bizType;
    /**
     * biz id
     */
    @FieldId(2)
    public String bizId;
    /**
     * whether first request
     */
    @FieldId(3)
    public Boolean isFirst;
    /**
     * transactionId
     */
    @FieldId(4)
    public String transactionId;
    /**
     * sample rate
     */
    @FieldId(5)
    public Integer sampleRate;
    /**
     * input format type
     */
    @FieldId(6)
    public Integer inputFormat;

    /**
     * All fields are wrapper types, so an id that is never decoded leaves its field null; isFirst
     * in particular is null rather than false when absent.
     */
    @Override
    public void decode(int key, Object value) {
        switch (key) {
            case 1:
                bizType = (String) value;
                break;

            case 2:
                bizId = (String) value;
                break;

            case 3:
                isFirst = (Boolean) value;
                break;

            case 4:
                transactionId = (String) value;
                break;

            // sampleRate and inputFormat are stored as raw Integer codes with no range check.
            case 5:
                sampleRate = (Integer) value;
                break;

            case 6:
                inputFormat = (Integer) value;
                break;
        }
    }
}
