package com.alibaba.android.dingtalkim.models.idl.service;

import com.alibaba.android.dingtalkim.models.idl.RecruitmentExchangeContactModel;
import com.selrovel.idl.AppName;

import unnamed.IdlService;
import unnamed.ResponseHandler;

/**
 * The recruitment server's recruiter calls: a recruiter asks a candidate to exchange contact ways.
 */
@AppName("DD")
public interface RecruiterCandidateIService extends IdlService {

    void applyExchangeContactWay(RecruitmentExchangeContactModel request, ResponseHandler<Void> handler);
}
