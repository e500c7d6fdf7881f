package com.alibaba.wukong.openav.internal.channel.service;

import com.alibaba.wukong.openav.internal.channel.model.PostDataModel;
import com.alibaba.wukong.openav.internal.channel.model.PostLogModel;

import unnamed.ResponseHandler;
import unnamed.RpcService;

/**
 * The VoIP log service: the engine's logs (UserConfigManager.postLog) and posted data
 * (PostDataManager) go up over the long link.
 */
public interface VlogService extends RpcService {

    void postLog(PostLogModel log, ResponseHandler<String> responseHandler);

    void postData(PostDataModel data, ResponseHandler<String> responseHandler);
}
