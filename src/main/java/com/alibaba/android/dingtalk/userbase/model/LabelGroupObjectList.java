/*
 * Wraps the list of label groups together with a canManage flag, and converts both to and from
 * LabelGroupListModel. Unlike LabelGroupObject, it drops null group entries in both directions,
 * and the list it produces is never null. Each group is converted through LabelGroupObject's
 * static converters.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.LabelGroupListModel;
import com.alibaba.android.dingtalk.userbase.idl.LabelGroupModel;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.NumberParser;

public class LabelGroupObjectList implements Serializable {
    private static final long serialVersionUID = 2998676467349014726L;

    @Expose
    public List<LabelGroupObject> labelGroups;

    @Expose
    public boolean canManage; // 标签管理权限

    public static LabelGroupObjectList fromIDLModel(LabelGroupListModel model) {
        LabelGroupObjectList object = null;
        if (model == null) {
            return object;
        }

        object = new LabelGroupObjectList();
        // The list is created before looking at model.labelGroups, so an absent source list still
        // gives an empty, non-null list.
        object.labelGroups = new ArrayList<LabelGroupObject>();
        if (model.labelGroups != null) {
            for (LabelGroupModel labelGroupModel : model.labelGroups) {
                // Skipping nulls means the output can be shorter than the input: three groups with
                // one null give two entries.
                if (labelGroupModel != null) {
                    object.labelGroups.add(LabelGroupObject.fromIDLModel(labelGroupModel));
                }
            }
        }
        object.canManage = NumberParser.unbox(model.canManage);
        return object;
    }

    /**
     * Returns a model whose labelGroups is a new list, empty when this object's labelGroups is
     * null. Null groups are skipped here as in fromIDLModel.
     */
    public LabelGroupListModel toIDLModel() {
        LabelGroupListModel model = new LabelGroupListModel();
        model.labelGroups = new ArrayList<LabelGroupModel>();

        if (labelGroups != null) {
            for (LabelGroupObject labelGroupObject : labelGroups) {
                if (labelGroupObject != null) {
                    model.labelGroups.add(LabelGroupObject.toIDLModel(labelGroupObject));
                }
            }
        }
        model.canManage = canManage;

        return model;
    }

}
