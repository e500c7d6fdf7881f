package com.alibaba.android.dingtalkim.models.idl.service;

import com.alibaba.android.dingtalkim.models.idl.ResumeAuthModel;
import com.selrovel.idl.AppName;

import unnamed.ResponseHandler;
import unnamed.RpcService;

/**
 * The recruitment service on the candidate's side: the candidate answers a recruiter's request
 * to review the candidate's resume (ResumeAuthApiImpl calls it).
 */
@AppName("DD")
public interface RECRCandidateIService extends RpcService {

    void authReviewMyResume(ResumeAuthModel model, ResponseHandler<Boolean> responseHandler);
}
