package com.alibaba.android.dingtalkim.models.idl.service;

import com.alibaba.android.dingtalkim.models.idl.ZhuanXiangRedEnvelopeReadModel;
import com.selrovel.idl.AppName;

import java.util.List;

import unnamed.ResponseHandler;
import unnamed.RpcService;

/**
 * The red envelope control service: marks exclusive red envelopes read (ChatRedPacketUtils calls
 * it).
 */
@AppName("DD")
public interface RedEnvelopControlIService extends RpcService {

    void markZhuanXiangRedEnvelopeRead(List<ZhuanXiangRedEnvelopeReadModel> models, ResponseHandler<Void> responseHandler);
}
