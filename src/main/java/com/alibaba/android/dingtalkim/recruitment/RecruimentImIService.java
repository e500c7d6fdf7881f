package com.alibaba.android.dingtalkim.recruitment;

import com.alibaba.android.dingtalkim.recruitment.model.RecruimentRequestUserListModel;
import com.alibaba.android.dingtalkim.recruitment.model.RecruimentUserStatusModel;
import com.selrovel.idl.AppName;

import java.util.List;

import unnamed.ResponseHandler;
import unnamed.RpcService;

/**
 * The recruitment service of the IM: the current profiles of the users asked for, where they
 * changed since the version given (RecruitmentApiImpl calls it).
 */
@AppName("DD")
public interface RecruimentImIService extends RpcService {

    void getUpdatedUsersInfo(RecruimentRequestUserListModel request, ResponseHandler<List<RecruimentUserStatusModel>> responseHandler);
}
