/*
 * Copies a DeptGroupMemberModel into a serializable bean holding two lists of user ids, one for
 * department members and one for outside members, and whether members may quit.
 */
package com.alibaba.android.dingtalkim.models;

import com.alibaba.android.dingtalkim.models.idl.DeptGroupMemberModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeptGroupMemberObject implements Serializable {
    public List<Long> deptMembers;
    public List<Long> outMembers;
    public boolean allowQuit;

    /**
     * Returns null for a null model. A null allowQuit leaves the flag false and a null member list
     * leaves its field null. Null ids inside a list are dropped, so [1, null, 2] becomes [1, 2].
     */
    public static DeptGroupMemberObject fromModel(DeptGroupMemberModel model) {
        DeptGroupMemberObject objectModel = null;
        if(model != null) {
            objectModel = new DeptGroupMemberObject();
            if(model.allowQuit != null) {
                objectModel.allowQuit = model.allowQuit;
            }

            if(model.deptMembers != null) {
                // Sized to the source list so the copy never has to grow. Each copy is a new list,
                // so adding to or removing from the model's list later does not change it.
                objectModel.deptMembers = new ArrayList<Long>(model.deptMembers.size());
                for(Long uid : model.deptMembers) {
                    if(uid != null) {
                        objectModel.deptMembers.add(uid);
                    }
                }
            }

            if(model.outMembers != null) {
                objectModel.outMembers = new ArrayList<Long>(model.outMembers.size());
                for(Long uid : model.outMembers) {
                    if(uid != null) {
                        objectModel.outMembers.add(uid);
                    }
                }
            }
        }

        return objectModel;
    }
}
