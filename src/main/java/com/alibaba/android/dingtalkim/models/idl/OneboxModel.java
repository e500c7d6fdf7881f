/*
 * Aggregates a relation code, a nested MiniProfileModel, business and work item lists, a work
 * count and visibility and popup flags, each set by decode from ids 1 to 7. Nested values must
 * already be decoded objects, since decode only casts them.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

/**
 * Onebox Data Object
 */
public final class OneboxModel implements Decodable {
    /**
     * the relation type
     */
    @FieldId(1)
    public Integer relation;

    /**
     * the mini profile
     */
    @FieldId(2)
    public MiniProfileModel miniProfile;

    /**
     * the business items
     */
    @FieldId(3)
    public List<BusinessItemModel> businessItems;

    /**
     * the work items
     */
    @FieldId(4)
    public List<WorkItemModel> workItems;

    /**
     * the work count
     */
    @FieldId(5)
    public Integer workCount;

    /**
     * the visibility flag
     */
    @FieldId(6)
    public Integer visibility;

    /**
     * the hide popup flag
     */
    @FieldId(7)
    public Boolean hidePopup;

    @Override
    public void decode(int key, Object value) {
        switch (key) {
            case 1:
                relation = (Integer) value;
                break;

            // The decoder must hand over a MiniProfileModel instance here; any other type throws
            // ClassCastException.
            case 2:
                miniProfile = (MiniProfileModel) value;
                break;

            case 3:
                businessItems = (List) value;
                break;

            case 4:
                workItems = (List) value;
                break;

            case 5:
                workCount = (Integer) value;
                break;

            case 6:
                visibility = (Integer) value;
                break;

            // hidePopup is a Boolean wrapper, so it stays null, not false, until field 7 is
            // decoded.
            case 7:
                hidePopup = (Boolean) value;
                break;
        }
    }
}
