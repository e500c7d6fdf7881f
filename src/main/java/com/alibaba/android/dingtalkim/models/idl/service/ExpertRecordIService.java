/*
 * Declares one call that reports the record with the given primitive long id as timed out and
 * receives a Boolean back through the handler.
 */
package com.alibaba.android.dingtalkim.models.idl.service;

import com.selrovel.idl.AppName;

import unnamed.ResponseHandler;
import unnamed.RpcService;

@AppName("DD")
public interface ExpertRecordIService extends RpcService {
    /**
     * 问诊记录超时上报
     *
     * @param recordId 问诊单id
     */
    void recordTimeout(final long recordId, final ResponseHandler<Boolean> responseHandler);
}
