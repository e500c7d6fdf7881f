/*
 * Holds three Long values, gaId, updateTime and msgId, set by decode from field numbers 1, 2 and
 * 3.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class GroupAnnounceSendResult implements Decodable {
    @FieldId(1)
    public Long gaId;
    @FieldId(3)
    public Long msgId;
    /**
     * Any field that decode never sets stays null, so unboxing it into a long throws
     * NullPointerException.
     */
    @FieldId(2)
    public Long updateTime;

    @Override
    public final void decode(int index, Object object) {
        switch (index) {
            case 1:
                this.gaId = (Long) object;
                return;
            case 2:
                this.updateTime = (Long) object;
                return;
            case 3:
                this.msgId = (Long) object;
                return;
            default:
                return;
        }
    }
}
