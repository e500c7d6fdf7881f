/*
 * Declares three sync calls, each taking a SyncInfoModel and answering through a ResponseHandler.
 * getState answers with a SyncInfoModel, getDiff with a SyncPushPackageModel, and ackDiff with no
 * payload.
 */
package com.alibaba.wukong.idl.sync.client;

import com.alibaba.wukong.idl.sync.models.SyncInfoModel;
import com.alibaba.wukong.idl.sync.models.SyncPushPackageModel;
import com.selrovel.idl.AntRpcCache;

import unnamed.IdlService;
import unnamed.ResponseHandler;

public interface SyncService extends IdlService{

    @AntRpcCache
    void getState(SyncInfoModel request, ResponseHandler<SyncInfoModel> callback);

    void ackDiff(SyncInfoModel request, ResponseHandler<Void> callback);

    void getDiff(SyncInfoModel request, ResponseHandler<SyncPushPackageModel> callback);
}
