/*
 * Holds one decoded invitation status change: the dingId it belongs to, the operateUid that made
 * it, the old and current status, its time, and per-status tallies. decode(index, value) maps
 * indexes 1 to 11 onto the field with the same @FieldId, casting each value, and leaves the record
 * unchanged for any other index.
 */
package com.alibaba.android.ding.base.objects.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public class InvitationStatusChangeModel implements Decodable {
    /**
     * positiveStatusCount, unResponseStatusCount, negativeStatusCount, checkedInCount and
     * uncheckedCount are separate inputs; decode never checks that they add up, nor that oldStatus
     * differs from currentStatus.
     */
    @FieldId(10)
    public Integer checkedInCount;
    @FieldId(4)
    public Integer currentStatus;
    @FieldId(1)
    public Long dingId;
    @FieldId(9)
    public Integer modelTypeInTopic;
    @FieldId(8)
    public Integer negativeStatusCount;
    @FieldId(3)
    public Integer oldStatus;
    @FieldId(2)
    public Long operateUid;
    @FieldId(6)
    public Integer positiveStatusCount;
    /**
     * statusChangeTime is a Long stored as given; an Integer sent under index 5 throws
     * ClassCastException.
     */
    @FieldId(5)
    public Long statusChangeTime;
    @FieldId(7)
    public Integer unResponseStatusCount;
    @FieldId(11)
    public Integer uncheckedCount;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1: {
                this.dingId = (Long) value;
                break;
            }
            case 2: {
                this.operateUid = (Long) value;
                break;
            }
            case 3: {
                this.oldStatus = (Integer) value;
                break;
            }
            case 4: {
                this.currentStatus = (Integer) value;
                break;
            }
            case 5: {
                this.statusChangeTime = (Long) value;
                break;
            }
            case 6: {
                this.positiveStatusCount = (Integer) value;
                break;
            }
            case 7: {
                this.unResponseStatusCount = (Integer) value;
                break;
            }
            case 8: {
                this.negativeStatusCount = (Integer) value;
                break;
            }
            case 9: {
                this.modelTypeInTopic = (Integer) value;
                break;
            }
            case 10: {
                this.checkedInCount = (Integer) value;
                break;
            }
            case 11: {
                this.uncheckedCount = (Integer) value;
                break;
            }
        }
    }
}
