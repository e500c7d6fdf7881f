/*
 * Wraps a decoded list of MsgFilterToolbarUnreadStatus; decode takes only field number 1 and
 * ignores the rest.
 */
package com.alibaba.android.dingtalkim.base.shortcut.models;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class MsgFilterToolbarUnreadStatusList implements Decodable {

    @FieldId(1)
    public List<MsgFilterToolbarUnreadStatus> msgFilterToolbarUnreadStatus;

    @Override
    public void decode(int i, Object o) {
        switch (i) {
            case 1:
                // The raw cast checks only that the value is a List, not the types of its
                // elements.
                this.msgFilterToolbarUnreadStatus = (List) o;
                break;
            default:
                break;

        }
    }
}
