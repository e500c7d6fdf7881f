/*
 * Declares one call that fetches a department group's members by boxed organization and department
 * ids and delivers a DeptGroupMemberModel to the callback cb.
 */
package com.alibaba.android.dingtalkim.models.idl.service;

import com.alibaba.android.dingtalkim.models.idl.DeptGroupMemberModel;
import com.selrovel.idl.AppName;

import unnamed.IdlService;
import unnamed.ResponseHandler;

@AppName("DD")
public interface DeptGroupIService extends IdlService {
    /**
     * sync members of department group
     *
     * @param orgId
     * @param deptId
     */

    void getDeptGroupMembers(final Long orgId, final Long deptId,
                             final ResponseHandler<DeptGroupMemberModel> cb);
}
