/*
 * Holds per-receiver task figures: a receiverUid, unFinishTaskCount, a list of dingIds and
 * unReadTaskCount, filled by decode from indexes 1 to 4 and left unchanged for other indexes.
 */
package com.alibaba.android.ding.base.objects.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public class TaskInChatStatModel implements Decodable {
    /**
     * dingIds is decoded separately from the two counts, so its size need not match either of
     * them.
     */
    @FieldId(3)
    public List<Long> dingIds;
    @FieldId(1)
    public Long receiverUid;
    @FieldId(2)
    public Integer unFinishTaskCount;
    @FieldId(4)
    public Integer unReadTaskCount;

    @Override
    @SuppressWarnings("unchecked")
    public void decode(int index, Object value) {
        switch (index) {
            case 1: {
                this.receiverUid = (Long) value;
                break;
            }
            case 2: {
                this.unFinishTaskCount = (Integer) value;
                break;
            }
            case 3: {
                this.dingIds = (List<Long>) value;
                break;
            }
            case 4: {
                this.unReadTaskCount = (Integer) value;
            }
        }
    }
}
