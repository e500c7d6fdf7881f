/*
 * Receives a decoded unread status reply: a list of MsgFilterToolbarUnreadStatus plus retCode and
 * errorMsg, set by decode from field numbers 1 to 3.
 */
package com.alibaba.android.dingtalkim.base.shortcut.models;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class MsgFilterToolbarUnreadStatusModel implements Decodable {
    @FieldId(1)
    public List<MsgFilterToolbarUnreadStatus> msgFilterToolbarUnreadStatus;
    @FieldId(2)
    public Integer retCode;
    @FieldId(3)
    public String errorMsg;

    @Override
    public void decode(int i, Object o) {
        switch (i) {
            case 1:
                // The generic cast is unchecked, so the elements are not verified as
                // MsgFilterToolbarUnreadStatus at this point.
                this.msgFilterToolbarUnreadStatus = (List<MsgFilterToolbarUnreadStatus>) o;
                break;
            case 2:
                retCode = (Integer) o;
                break;
            case 3:
                // No break follows, so control falls into default; any statement added to default
                // would also run for field 3.
                errorMsg = (String) o;
            default:
                break;
        }
    }
}
