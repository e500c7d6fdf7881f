/*
 * Converts an external-contact relation between its IDL model and a serializable object that holds
 * two boolean flags and a nested employee record. Both directions return null for null input.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.ExtRelationModel;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

import unnamed.NumberParser;

public class ExternalRelationObject implements Serializable {

    /** if is external contact from the corp  */
    @Expose
    public boolean isOrgExternalContact;

    /** if is external contact for the self */
    @Expose
    public boolean isSelfCanVisitExternalContact;

    /** the detail object */
    @Expose
    public OrgEmployeeObject externalObject;

    public ExternalRelationObject() {

    }

    /**
     * The nested record is converted by a fresh OrgEmployeeExtensionObject instance, whose
     * fromIDLModel receives pb.extModel as is.
     */
    public static ExternalRelationObject fromIDLModel(ExtRelationModel pb) {
        if (pb != null) {
            ExternalRelationObject object = new ExternalRelationObject();
            // Both flags pass through NumberParser.unbox before they are stored in primitive
            // fields.
            object.isOrgExternalContact = NumberParser.unbox(pb.orgExtUser);
            object.isSelfCanVisitExternalContact = NumberParser.unbox(pb.selfExtUser);

            OrgEmployeeExtensionObject extension = new OrgEmployeeExtensionObject();
            object.externalObject = extension.fromIDLModel(pb.extModel);

            return object;
        }

        return null;
    }

    public static ExtRelationModel toIDLModel(ExternalRelationObject model) {
        if (model == null) {
            return null;
        }

        ExtRelationModel idl = new ExtRelationModel();
        idl.orgExtUser = model.isOrgExternalContact;
        idl.selfExtUser = model.isSelfCanVisitExternalContact;

        // Without a nested object, extModel is left unset on the new IDL model.
        if (model.externalObject != null) {
            idl.extModel = model.externalObject.toIDLFromObject(model.externalObject);
        }

        return idl;
    }
}
