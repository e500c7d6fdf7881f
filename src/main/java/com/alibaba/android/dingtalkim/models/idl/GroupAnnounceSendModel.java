/*
 * Pairs a cid with a GroupAnnounceContentModel, filled by decode from field numbers 1 and 2; it
 * uses the same content type that GroupAnnounceModel holds as field 8.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class GroupAnnounceSendModel implements Decodable {
    @FieldId(1)
    public String cid;
    @FieldId(2)
    public GroupAnnounceContentModel contentModel;

    @Override
    public final void decode(int index, Object object) {
        switch (index) {
            case 1:
                this.cid = (String) object;
                return;
            case 2:
                this.contentModel = (GroupAnnounceContentModel) object;
                return;
            default:
                return;
        }
    }
}
