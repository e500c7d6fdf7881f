/*
 * Holds one group announcement as decoded: gaId, cid, sender uid and name, type, created and
 * modified times, a nested GroupAnnounceContentModel, an extension map and relatedMsgId. decode
 * assigns each value by field number from 1 to 10. The nested content arrives already built as an
 * object, so this class only stores it.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.util.Map;

import unnamed.Decodable;

public final class GroupAnnounceModel implements Decodable {
    /**
     * Fields are declared out of FieldId order; decode's switch follows the numbers, so keep the
     * annotation and its case in step when adding a field.
     */
    @FieldId(6)
    public Long createdAt;
    @FieldId(2)
    public String cid;
    @FieldId(8)
    public GroupAnnounceContentModel contentModel;
    @FieldId(9)
    public Map<String, String> extension;
    @FieldId(1)
    public Long gaId;
    @FieldId(7)
    public Long modifyAt;
    @FieldId(10)
    public Long relatedMsgId;
    @FieldId(4)
    public String senderName;
    @FieldId(3)
    public Long senderUid;
    @FieldId(5)
    public Integer type;

    @Override
    public final void decode(int index, Object object) {
        switch (index) {
            case 1:
                this.gaId = (Long) object;
                return;
            case 2:
                this.cid = (String) object;
                return;
            case 3:
                this.senderUid = (Long) object;
                return;
            case 4:
                this.senderName = (String) object;
                return;
            case 5:
                this.type = (Integer) object;
                return;
            case 6:
                this.createdAt = (Long) object;
                return;
            case 7:
                this.modifyAt = (Long) object;
                return;
            case 8:
                this.contentModel = (GroupAnnounceContentModel) object;
                return;
            case 9:
                // Stored as a raw Map; its entries are not checked to be Strings.
                this.extension = (Map) object;
                return;
            case 10:
                this.relatedMsgId = (Long) object;
                return;
            default:
                return;
        }
    }
}
