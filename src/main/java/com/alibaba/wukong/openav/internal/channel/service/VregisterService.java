package com.alibaba.wukong.openav.internal.channel.service;

import unnamed.ResponseHandler;
import unnamed.RpcService;

/**
 * The VoIP signalling service: UserConfigManager.sendSignal sends the engine's call signal message.
 */
public interface VregisterService extends RpcService {

    void sendSignalMsg(String signalMsg, ResponseHandler<Void> responseHandler);
}
