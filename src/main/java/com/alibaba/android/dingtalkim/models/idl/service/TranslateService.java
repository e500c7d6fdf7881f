package com.alibaba.android.dingtalkim.models.idl.service;

import com.alibaba.android.dingtalkim.models.idl.TranslateRequest;
import com.alibaba.android.dingtalkim.models.idl.TranslateResult;
import com.selrovel.idl.AppName;

import unnamed.ResponseHandler;
import unnamed.RpcService;

/**
 * The machine translation of chat text (TranslateService2 calls it).
 */
@AppName("DD")
public interface TranslateService extends RpcService {

    void translate(TranslateRequest request, ResponseHandler<TranslateResult> responseHandler);
}
