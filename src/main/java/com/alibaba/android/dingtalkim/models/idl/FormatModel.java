/*
 * Describes a span by start, end and bold integers, set one at a time by decode using field
 * numbers 1 to 3.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class FormatModel implements Decodable {
    /**
     * Fields are declared in reverse FieldId order; decode matches the annotation number, not the
     * declaration order.
     */
    @FieldId(3)
    public Integer bold;
    @FieldId(2)
    public Integer end;
    @FieldId(1)
    public Integer start;

    @Override
    public final void decode(int index, Object object) {
        switch (index) {
            case 1:
                this.start = (Integer) object;
                return;
            case 2:
                this.end = (Integer) object;
                return;
            case 3:
                this.bold = (Integer) object;
                return;
            default:
                return;
        }
    }
}
