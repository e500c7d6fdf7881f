/*
 * Holds a transaction id, a sticky info string and a sent byte count, set by decode from field ids
 * 1 to 3.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * pre response model
 */
public final class PreResponseModel implements Decodable {
    /**
     * transaction id
     */
    @FieldId(1)
    public String transactionId;
    /**
     * sticky info
     */
    @FieldId(2)
    public String stickyInfo;
    /**
     * send bytes
     */
    @FieldId(3)
    public Integer sendBytes;


    /**
     * The default branch skips unknown ids; sendBytes stays null unless field 3 arrives, so a
     * caller that unboxes it needs a null check.
     */
    @Override
    public void decode(int key, Object value) {
        switch (key) {
            case 1:
                transactionId = (String) value;
                break;

            case 2:
                stickyInfo = (String) value;
                break;

            case 3:
                sendBytes = (Integer) value;
                break;

            default:
                break;
        }
    }
}
