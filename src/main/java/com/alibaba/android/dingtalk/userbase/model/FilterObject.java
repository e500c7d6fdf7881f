/*
 * Holds query filter options and converts them to and from the IDL FilterModel. The instance toIdl
 * does the copy, and the static overload only adds a null guard.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.FilterModel;

import java.io.Serializable;
import java.util.List;

import unnamed.NumberParser;

public class FilterObject implements Serializable {
    private static final long serialVersionUID = 1181034572200909154L;

    public String appId;
    public boolean showSubEmp;
    public String type;
    /**
     * The default of 2 applies only to objects created directly, because fromIdl always overwrites
     * it with the model's value.
     */
    public int nodeType = 2;
    public String queryKey;
    public List<String> labels;

    public static FilterObject fromIdl(FilterModel pb) {
        if (pb == null) {
            return null;
        }

        FilterObject object = new FilterObject();
        object.appId = pb.appId;
        object.showSubEmp = NumberParser.unbox(pb.showSubEmp);
        object.type = pb.type;
        object.nodeType = NumberParser.unbox(pb.nodeType);
        object.queryKey = pb.queryKey;
        // The labels list is shared by reference in both directions, so a change on one side shows
        // on the other.
        object.labels = pb.labels;
        return object;
    }

    public FilterModel toIdl() {
        final FilterModel model = new FilterModel();
        model.appId = appId;
        model.showSubEmp = showSubEmp;
        model.type = type;
        model.nodeType = nodeType;
        model.queryKey = queryKey;
        model.labels = labels;
        return model;
    }

    public static FilterModel toIdl(FilterObject obj) {
        return obj == null ? null : obj.toIdl();
    }
}
