/*
 * Converts a paged employee list from the IDL layer into serializable objects, keeping the total
 * count and the more-pages flag next to the converted entries.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.OrgEmployeeModel;
import com.alibaba.android.dingtalk.userbase.idl.OrgEmployeeModelList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.NumberParser;

public class OrgEmployeeWrapperObject implements Serializable {
    private static final long serialVersionUID = 8843727224443272964L;
    public int totalCount;
    public List<OrgEmployeeObject> orgEmployeeObjectList;
    public boolean hasMore;

    /**
     * Fills this instance in place and returns it for chaining. orgEmployeeModelList and its
     * values must be non-null, and each call replaces orgEmployeeObjectList with a fresh list in
     * the same order as values.
     */
    public OrgEmployeeWrapperObject fromIDLModel(OrgEmployeeModelList orgEmployeeModelList) {
        totalCount = orgEmployeeModelList.totalCount;
        orgEmployeeObjectList = new ArrayList<OrgEmployeeObject>();
        for (OrgEmployeeModel model : orgEmployeeModelList.values) {
            orgEmployeeObjectList.add(new OrgEmployeeObject().fromIDLModel(model));
        }
        hasMore = NumberParser.unwrap(orgEmployeeModelList.hasMore);
        return this;
    }
}
