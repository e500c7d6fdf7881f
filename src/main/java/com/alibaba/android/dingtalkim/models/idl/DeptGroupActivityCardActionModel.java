/*
 * Decodes one action on a department-group activity card. It holds four Strings, actionCode,
 * title, url and actionEventName, set from tags 1 to 4.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class DeptGroupActivityCardActionModel implements Decodable {
    @FieldId(1)
    public String actionCode;
    @FieldId(4)
    public String actionEventName;
    @FieldId(2)
    public String title;
    @FieldId(3)
    public String url;

    @Override
    public void decode(int tag, Object obj) {
        // Tag numbers follow the FieldId values, not the order the fields are declared in; for
        // example, tag 4 fills actionEventName.
        switch (tag) {
            case 1:
                this.actionCode = (String) obj;
                break;
            case 2:
                this.title = (String) obj;
                break;
            case 3:
                this.url = (String) obj;
                break;
            case 4:
                this.actionEventName = (String) obj;
                break;
            default:
                break;
        }
    }
}
