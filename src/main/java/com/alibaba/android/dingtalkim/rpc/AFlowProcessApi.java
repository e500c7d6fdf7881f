/*
 * Declares one IDL service call that fetches an approval's summary by company id and approval id,
 * and passes an ApprovalInfoObject to a DataListener2 callback.
 */
package com.alibaba.android.dingtalkim.rpc;

import com.alibaba.android.dingtalkim.onebox.approval.model.ApprovalInfoObject;

import unnamed.DataListener2;
import unnamed.IdlService;

public interface AFlowProcessApi extends IdlService {
	/**
	 * 获取审批摘要信息
	 *	@param companyId	
	 *	@param approvalId	
	 *	@param listener	data的范型是：ApprovalInfoObject
	 */
	void getApprovalAbstractInfo(Long companyId, String approvalId, DataListener2<ApprovalInfoObject> listener);
}
