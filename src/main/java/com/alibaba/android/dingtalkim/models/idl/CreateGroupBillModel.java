/*
 * Holds a group bill filled in one field at a time. Each call to decode passes a tag and its
 * value, and the value is stored in the field whose FieldId has the same number. The annotations
 * and the switch cases must therefore stay in step.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class CreateGroupBillModel implements Decodable {
    @FieldId(5)
    public String cid;
    @FieldId(9)
    public List<GroupBillItem> groupBillItem;
    @FieldId(1)
    public String groupBillId;
    @FieldId(7)
    public Integer hasDing;
    @FieldId(4)
    public Integer isAverageAmount;
    @FieldId(6)
    public String remark;
    @FieldId(2)
    public String totalAmount;
    @FieldId(3)
    public Integer type;
    @FieldId(8)
    public Integer dingType;

    @Override
    public void decode(int tag, Object obj) {
        // Each case casts obj to its field's type, so a value of another type throws
        // ClassCastException. A null obj sets the field to null, a repeated tag overwrites the
        // earlier value, and an unknown tag is ignored.
        switch (tag) {
            case 1:
                this.groupBillId = (String) obj;
                break;
            case 2:
                this.totalAmount = (String) obj;
                break;
            case 3:
                this.type = (Integer) obj;
                break;
            case 4:
                this.isAverageAmount = (Integer) obj;
                break;
            case 5:
                this.cid = (String) obj;
                break;
            case 6:
                this.remark = (String) obj;
                break;
            case 7:
                this.hasDing = (Integer) obj;
                break;
            case 8:
                this.dingType = (Integer) obj;
                break;
            case 9:
                // The raw List cast does not check the elements, so a wrong element type only
                // fails when an element is read.
                this.groupBillItem = (List) obj;
                break;
            default:
                break;
        }
    }
}
