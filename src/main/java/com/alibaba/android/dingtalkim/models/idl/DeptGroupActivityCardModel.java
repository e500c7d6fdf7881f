/*
 * Decodes a department-group activity card. It holds an activity code, an icon media id, a title
 * and subtitle, a list of actions, three Long timestamps and a close event name, each stored under
 * its FieldId tag.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class DeptGroupActivityCardModel implements Decodable {
    @FieldId(5)
    public List<DeptGroupActivityCardActionModel> actions;
    @FieldId(1)
    public String activityCode;
    /**
     * All three timestamps are boxed Longs, and each stays null if its tag never arrives.
     */
    @FieldId(8)
    public Long cacheExpireTimestamp;
    @FieldId(9)
    public String closeEventName;
    @FieldId(7)
    public Long endTimestamp;
    @FieldId(2)
    public String iconMediaId;
    @FieldId(6)
    public Long startTimestamp;
    @FieldId(4)
    public String subTitle;
    @FieldId(3)
    public String title;

    @Override
    public void decode(int tag, Object obj) {
        // Tags run 1 to 9 in order of meaning, while the fields are declared alphabetically. For
        // example, tag 6 fills startTimestamp and tag 8 fills cacheExpireTimestamp.
        switch (tag) {
            case 1:
                this.activityCode = (String) obj;
                break;
            case 2:
                this.iconMediaId = (String) obj;
                break;
            case 3:
                this.title = (String) obj;
                break;
            case 4:
                this.subTitle = (String) obj;
                break;
            case 5:
                // The items are expected to be DeptGroupActivityCardActionModel, but the raw cast
                // does not check them.
                this.actions = (List) obj;
                break;
            case 6:
                this.startTimestamp = (Long) obj;
                break;
            case 7:
                this.endTimestamp = (Long) obj;
                break;
            case 8:
                this.cacheExpireTimestamp = (Long) obj;
                break;
            case 9:
                this.closeEventName = (String) obj;
                break;
            default:
                break;
        }
    }
}
