/*
 * Carries an operator type code together with business and work item lists, each assigned by
 * decode from ids 1 to 3; any other id is ignored.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

/**
 * Push Onebox Data Object
 */
public final class OneboxPushModel implements Decodable {

    /**
     * the operator type
     */
    @FieldId(1)
    public Integer type;

    /**
     * the business items
     */
    @FieldId(2)
    public List<BusinessItemModel> businessItems;

    /**
     * the work items
     */
    @FieldId(3)
    public List<WorkItemModel> workItems;

    @Override
    public void decode(int key, Object value) {
        switch (key) {
            case 1:
                type = (Integer) value;
                break;

            // Both lists are stored as the decoder built them; the raw cast does not check that
            // their elements are BusinessItemModel or WorkItemModel.
            case 2:
                businessItems = (List) value;
                break;

            case 3:
                workItems = (List) value;
                break;
        }
    }
}
