/*
 * Holds the server reply for a face-to-face group: the group id, a suggested member sync interval
 * and the current member ids. decode fills one field for each numbered index, matching its
 * @FieldId.
 */
package com.alibaba.android.dingtalkim.chat.facetoface.rpc;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

/**
 * 面对面群组状态  Model
 */
public class F2FGroupStatusModel implements Decodable {

    /**
     * 群组ID
     */
    @FieldId(1) public String cid;

    /**
     * 同步成员建议时间间隔
     */
    @FieldId(2) public Integer syncInterval;

    /**
     * 当前群组的成员
     */
    @FieldId(3) public List<Long> memberIds;

    /**
     * Unknown indices are ignored; a value of the wrong type for a known index throws
     * ClassCastException, and the list cast is unchecked.
     */
    @Override
    public void decode(int index, Object field) {
        switch (index) {
            case 1:
                this.cid = (String) field;
                break;

            case 2:
                this.syncInterval = (Integer) field;
                break;

            case 3:
                this.memberIds = (List<Long>) field;
                break;

            default:
                break;
        }
    }
}
