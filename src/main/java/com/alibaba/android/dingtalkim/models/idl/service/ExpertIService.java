/*
 * Declares one call that uploads a batch of records packed in a RecordListModel and reports a
 * Boolean result through the handler.
 */
package com.alibaba.android.dingtalkim.models.idl.service;

import com.alibaba.android.dingtalkim.models.idl.RecordListModel;
import com.selrovel.idl.AppName;

import unnamed.ResponseHandler;
import unnamed.RpcService;

@AppName("DD")
public interface ExpertIService extends RpcService {
    /**
     * 批量上报问诊单
     *
     * @param recordListModel 问诊单会话列表
     */
    void insertOrderRecord(final RecordListModel recordListModel,
                           final ResponseHandler<Boolean> responseHandler);
}
