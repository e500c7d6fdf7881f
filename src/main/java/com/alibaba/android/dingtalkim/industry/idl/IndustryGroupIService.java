package com.alibaba.android.dingtalkim.industry.idl;

import com.selrovel.idl.AppName;

import unnamed.IdlResultCallback;
import unnamed.ResponseHandler;
import unnamed.RpcService;

/**
 * The industry (conference) group server calls that IndustryGroupApi forwards to.
 */
@AppName("DD")
public interface IndustryGroupIService extends RpcService {

    void getGroupSimpleInfo(String cid, IdlResultCallback callback);

    void getConferenceGroupBusinessCardsUrl(String cid, ResponseHandler<String> responseHandler);

    void getConferenceGroupUrl(String cid, ResponseHandler<String> responseHandler);
}
