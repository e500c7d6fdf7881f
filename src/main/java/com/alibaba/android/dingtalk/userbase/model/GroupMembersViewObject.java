package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.GroupMembersViewModel;

import java.io.Serializable;

/**
 * What a group member list shows of one member beside the name: the work status text and the
 * colour (a "#rrggbb" string) it is drawn in.
 */
public class GroupMembersViewObject implements Serializable {
    private static final long serialVersionUID = 1L;

    public String workStatus;
    public String color;

    public static GroupMembersViewObject fromIDLModel(GroupMembersViewModel model) {
        if (model == null) {
            return null;
        }
        GroupMembersViewObject object = new GroupMembersViewObject();
        object.workStatus = model.workStatus;
        object.color = model.color;
        return object;
    }
}
