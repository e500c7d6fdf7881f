package com.alibaba.android.dingtalkim.models.idl.service;

import com.alibaba.android.dingtalkim.models.idl.CommitRequestModel;
import com.alibaba.android.dingtalkim.models.idl.FragRequestModel;
import com.alibaba.android.dingtalkim.models.idl.PreRequestModel;
import com.alibaba.android.dingtalkim.models.idl.PreResponseModel;
import com.selrovel.idl.AppName;

import unnamed.ResponseHandler;
import unnamed.RpcService;

/**
 * Real-time translation of speech (SpeechTranslateClient): pre opens a transaction, frag sends
 * one numbered piece of audio and commit closes the transaction after its last piece.
 */
@AppName("DD")
public interface RealTimeSpeechTranslateService extends RpcService {

    void pre(PreRequestModel request, ResponseHandler<PreResponseModel> responseHandler);

    void frag(FragRequestModel request, ResponseHandler<Void> responseHandler);

    void commit(CommitRequestModel request, ResponseHandler<Void> responseHandler);
}
