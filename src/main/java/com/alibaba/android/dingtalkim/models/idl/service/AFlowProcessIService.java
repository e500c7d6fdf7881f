/*
 * Declares one call that looks up approval summary info by organization id and process instance id
 * and delivers an AFlowAbstractModel to the handler. Both ids are reference types, so null can be
 * passed.
 */
package com.alibaba.android.dingtalkim.models.idl.service;

import com.alibaba.android.dingtalkim.onebox.approval.model.AFlowAbstractModel;
import com.selrovel.idl.AppName;

import unnamed.IdlService;
import unnamed.ResponseHandler;

@AppName("DD")
public interface AFlowProcessIService extends IdlService {
    /**
     * 获取审批摘要信息
     * @param orgId
     * @param processInstanceId
     */

    void getApprovalAbstractInfo(final Long orgId, final String processInstanceId, final ResponseHandler<AFlowAbstractModel> responseHandler);
}
