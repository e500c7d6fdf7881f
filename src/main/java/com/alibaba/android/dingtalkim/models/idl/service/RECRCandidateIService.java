package com.alibaba.android.dingtalkim.models.idl.service;

import com.alibaba.android.dingtalkim.models.idl.ResumeAuthModel;
import com.selrovel.idl.AppName;

import unnamed.IdlService;
import unnamed.ResponseHandler;

/**
 * The recruitment server's candidate calls: a candidate answers a recruiter's request to review
 * their resume.
 */
@AppName("DD")
public interface RECRCandidateIService extends IdlService {

    void authReviewMyResume(ResumeAuthModel request, ResponseHandler<Boolean> handler);
}
