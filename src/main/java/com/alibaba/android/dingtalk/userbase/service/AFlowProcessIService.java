/*
 * Declares an asynchronous RPC call. The caller passes a process instance id and a
 * ResponseHandler, which receives the list of attendance-related AFlowProcessExtModel results.
 */
package com.alibaba.android.dingtalk.userbase.service;

import com.alibaba.android.dingtalk.userbase.idl.AFlowProcessExtModel;
import com.selrovel.idl.AppName;

import java.util.List;

import unnamed.ResponseHandler;
import unnamed.RpcService;

@AppName("DD")
public interface AFlowProcessIService extends RpcService{

    /**
     * 获取与考勤有关的特殊审批的处理后结果
     * @param processInstanceId 审批实例id
     *
     * @resultClz List<AFlowProcessExtModel>
     */
    void getExtProcessesRelatedToAttendance(long processInstanceId, ResponseHandler<List<AFlowProcessExtModel>> responseHandler);

}
