/*
 * Maps an organization tree or search node, such as a department, employee, label or organization,
 * between the transport model OrgNodeItemModel and a serializable object. NodeType translates the
 * integer type code both ways, with UNKNOWN covering codes it does not list. fromIdl and toIdl
 * convert a node with its masterNodeList, but only one level deep: each master node is converted
 * inline with fewer fields. Department, employee, permission, profile and label parts are handed
 * to their own object classes.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.OrgNodeItemModel;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.NumberParser;

public class OrgNodeItemObject implements Serializable {

    private static final long serialVersionUID = 6135499455040005683L;

    public enum NodeType {
        EDITOR_DEPT(-2),
        EDITOR_EMPLOYEE(-1),
        DEPT(0),
        EMPLOYEE(1),
        LABEL(3),
        ORGANIZATION(4),
        LOCAL_INVITE_MEMBER(1001),
        UNKNOWN(Integer.MAX_VALUE),
        ;

        private int type;

        NodeType(int type) {
            this.type = type;
        }

        /**
         * Linear scan over all constants; a code with no match, for example 2 or 5, returns
         * UNKNOWN, so this never returns null.
         */
        public static NodeType fromValue(int type) {
            for (NodeType t : values()) {
                if (t.type == type) {
                    return t;
                }
            }
            return UNKNOWN;
        }

        /**
         * For a non-null constant the loop always finds that same constant and returns its code,
         * e.g. LABEL gives 3; null gives Integer.MAX_VALUE, the code UNKNOWN carries.
         */
        public static int toValue(NodeType nodeType) {
            if (nodeType != null) {
                for (NodeType t : values()) {
                    if (t.type == nodeType.type) {
                        return t.type;
                    }
                }
            }
            return Integer.MAX_VALUE;
        }
    }

    @Expose
    public NodeType nodeType;
    @Expose
    public OrgDeptObject deptObject;
    @Expose
    public OrgEmployeeObject employeeObject;
    @Expose
    public List<OrgNodeItemObject> masterNodeList;

    @Expose
    public OrgPermissionObject permission;

    @Expose
    public UserProfileObject userProfileObject;

    @Expose
    public String hitField;
    @Expose
    public int count;
    /**
     * searchCredibility, fromSearchExtra and searchCallbackMode are neither set by fromIdl nor
     * written by toIdl, so converted objects hold 0.0, null and "fuzzy".
     */
    @Expose
    public double searchCredibility;
    @Expose
    public Serializable fromSearchExtra;
    @Expose
    public String searchCallbackMode = "fuzzy";

    //标签数据
    @Expose
    public LabelObject labelObject;

    /**
     * Null model gives null. The result always has a non-null masterNodeList; permission,
     * userProfileObject and labelObject are set only when the model holds them and stay null
     * otherwise.
     */
    public static OrgNodeItemObject fromIdl(OrgNodeItemModel model) {
        if (model == null) {
            return null;
        }
        OrgNodeItemObject obj = new OrgNodeItemObject();
        obj.nodeType = NodeType.fromValue(NumberParser.unbox(model.nodeType));
        obj.employeeObject = new OrgEmployeeObject().fromIDLModel(model.employee);
        obj.deptObject = new OrgDeptObject().fromIDLModel(model.dept);
        obj.masterNodeList = new ArrayList<OrgNodeItemObject>();
        if (model.masterNodeList != null) {
            // Each master node gets only type, employee, department and user profile plus a fresh
            // empty list; its own masterNodeList, permission, count, hitField and label are not
            // read.
            for (OrgNodeItemModel nodeItemModel : model.masterNodeList) {
                if (nodeItemModel != null) {
                    OrgNodeItemObject subOrgNodeItemObject = new OrgNodeItemObject();
                    subOrgNodeItemObject.nodeType = NodeType.fromValue(NumberParser.unbox(nodeItemModel.nodeType));
                    subOrgNodeItemObject.employeeObject = new OrgEmployeeObject().fromIDLModel(nodeItemModel.employee);
                    subOrgNodeItemObject.deptObject = new OrgDeptObject().fromIDLModel(nodeItemModel.dept);
                    subOrgNodeItemObject.masterNodeList = new ArrayList<OrgNodeItemObject>();
                    subOrgNodeItemObject.userProfileObject = UserProfileObject.fromIDLModel(nodeItemModel.userProfile);
                    obj.masterNodeList.add(subOrgNodeItemObject);
                }
            }
        }
        if (model.permission != null) {
            obj.permission = OrgPermissionObject.fromIdl(model.permission);
        }
        if (model.userProfile != null) {
            obj.userProfileObject = UserProfileObject.fromIDLModel(model.userProfile);
        }
        obj.count = NumberParser.unbox(model.count);
        obj.hitField = model.hitField;
        if (model.label != null) {
            obj.labelObject = LabelObject.fromIDLModel(model.label);
        }
        return obj;
    }

    /**
     * Null input gives null; null results are dropped, so a list with one null entry comes back
     * one element shorter, and an empty list gives an empty list.
     */
    public static List<OrgNodeItemObject> fromIdl(List<OrgNodeItemModel> models) {
        if (models == null) {
            return null;
        }
        List<OrgNodeItemObject> nodes = new ArrayList<OrgNodeItemObject>();
        for (OrgNodeItemModel model : models) {
            OrgNodeItemObject element = fromIdl(model);
            if (element != null) {
                nodes.add(element);
            }
        }
        return nodes;
    }

    /**
     * Null object gives null; the model always gets a non-null masterNodeList, even when the
     * object's list is null.
     */
    public static OrgNodeItemModel toIdl(OrgNodeItemObject obj) {
        if (obj == null) {
            return null;
        }
        OrgNodeItemModel model = new OrgNodeItemModel();
        model.nodeType = NodeType.toValue(obj.nodeType);
        if (obj.deptObject != null) {
            model.dept = obj.deptObject.toIDLModel();
        }
        model.employee = new OrgEmployeeObject().toIDLFromObject(obj.employeeObject);
        model.permission = OrgPermissionObject.toIdl(obj.permission);
        if (obj.userProfileObject != null) {
            model.userProfile = obj.userProfileObject.toIDLModel();
        }
        model.masterNodeList = new ArrayList<OrgNodeItemModel>();
        if (obj.masterNodeList != null) {
            for (OrgNodeItemObject nodeItemObject : obj.masterNodeList) {
                if (nodeItemObject != null) {
                    // Master nodes are written with type, department, employee, permission and
                    // profile only; their nested lists, count, hitField and label are not copied.
                    OrgNodeItemModel subModel = new OrgNodeItemModel();
                    subModel.nodeType = NodeType.toValue(nodeItemObject.nodeType);
                    if (nodeItemObject.deptObject != null) {
                        subModel.dept = nodeItemObject.deptObject.toIDLModel();
                    }
                    subModel.employee = new OrgEmployeeObject().toIDLFromObject(nodeItemObject.employeeObject);
                    subModel.permission = OrgPermissionObject.toIdl(nodeItemObject.permission);
                    if (nodeItemObject.userProfileObject != null) {
                        subModel.userProfile = nodeItemObject.userProfileObject.toIDLModel();
                    }
                    model.masterNodeList.add(subModel);
                }
            }
        }
        model.count = obj.count;
        model.hitField = obj.hitField;
        if (obj.labelObject != null) {
            model.label = LabelObject.toIDLModel(obj.labelObject);
        }
        return model;
    }
}
