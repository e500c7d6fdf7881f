/*
 * Copies a CRM customer from its IDL model into a serializable holder. fromIdlModel never returns
 * null, so a null model yields an object whose fields all stay null.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.CrmCustomerModel;

import java.io.Serializable;

import unnamed.NumberParser;

public class CrmCustomerObject implements Serializable {

    public String customerId;
    public String name;
    public String summary;
    public String valueData;
    public String formData;
    public String ext;
    public Integer contactCount;

    /**
     * default constructor
     */
    public CrmCustomerObject() {

    }


    public static CrmCustomerObject fromIdlModel(CrmCustomerModel pb) {
        CrmCustomerObject model = new CrmCustomerObject();
        if (pb != null) {
            // contactCount passes through NumberParser.unbox before it is stored in the boxed
            // field; the strings below are copied by reference.
            model.contactCount = NumberParser.unbox(pb.contactCount);
            model.customerId = pb.customerId;
            model.name = pb.name;
            model.summary = pb.summary;
            model.valueData = pb.valueData;
            model.formData = pb.formData;
            model.ext = pb.ext;
        }

        return model;
    }
}
