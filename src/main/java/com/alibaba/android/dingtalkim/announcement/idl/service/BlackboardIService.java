/*
 * Declares one remote announcement call, canManage, which takes a corp id and delivers a
 * BooleanResponse to the given handler.
 */
package com.alibaba.android.dingtalkim.announcement.idl.service;

import com.alibaba.android.dingtalkim.announcement.idl.model.BooleanResponse;
import com.selrovel.idl.AppName;

import unnamed.ResponseHandler;
import unnamed.IdlService;

/**
 * 公告IDL service接口
 */
@AppName("DD")
public interface BlackboardIService extends IdlService {


    public void canManage(String corpId,
                          ResponseHandler<BooleanResponse> callback);

}
