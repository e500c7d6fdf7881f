/*
 * Holds three strings, payUrl, retCode and tip, set by decode from field numbers 1 to 3.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class GroupBillPayInfoModel implements Decodable {
    @FieldId(1)
    public String payUrl;
    /**
     * retCode is a String, not an Integer, so compare it with equals rather than as a number.
     */
    @FieldId(2)
    public String retCode;
    @FieldId(3)
    public String tip;

    @Override
    public final void decode(int index, Object object) {
        switch (index) {
            case 1:
                this.payUrl = (String) object;
                return;
            case 2:
                this.retCode = (String) object;
                return;
            case 3:
                this.tip = (String) object;
                return;
            default:
                return;
        }
    }
}
