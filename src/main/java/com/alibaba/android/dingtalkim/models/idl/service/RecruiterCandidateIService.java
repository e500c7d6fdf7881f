package com.alibaba.android.dingtalkim.models.idl.service;

import com.alibaba.android.dingtalkim.models.idl.RecruitmentExchangeContactModel;
import com.selrovel.idl.AppName;

import unnamed.ResponseHandler;
import unnamed.RpcService;

/**
 * The recruitment service on the recruiter's side: asks a candidate to exchange contact details
 * (ResumeAuthApiImpl calls it).
 */
@AppName("DD")
public interface RecruiterCandidateIService extends RpcService {

    void applyExchangeContactWay(RecruitmentExchangeContactModel model, ResponseHandler<Void> responseHandler);
}
