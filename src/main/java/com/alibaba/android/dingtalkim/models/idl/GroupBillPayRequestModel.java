/*
 * Carries creatorUid, groupBillId, itemId, wua and sign, set by decode from field numbers 1 to 5.
 * Unlike most models here, the class and decode are not final, so a subclass may extend decode.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public class GroupBillPayRequestModel implements Decodable {
    @FieldId(1)
    public Long creatorUid;
    @FieldId(2)
    public String groupBillId;
    @FieldId(3)
    public String itemId;
    /**
     * sign is field 5 and wua is field 4, although sign is declared first; decode goes by the
     * numbers.
     */
    @FieldId(5)
    public String sign;
    @FieldId(4)
    public String wua;

    @Override
    public void decode(int index, Object object) {
        switch (index) {
            case 1:
                this.creatorUid = (Long) object;
                return;
            case 2:
                this.groupBillId = (String) object;
                return;
            case 3:
                this.itemId = (String) object;
                return;
            case 4:
                this.wua = (String) object;
                return;
            case 5:
                this.sign = (String) object;
                return;
            default:
                return;
        }
    }
}
