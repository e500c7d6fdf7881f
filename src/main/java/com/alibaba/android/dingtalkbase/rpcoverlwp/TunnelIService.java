/*
 * IDL interface for app "DD" whose @NoAuth mtop call sends a request string and receives the
 * response as a string.
 */
package com.alibaba.android.dingtalkbase.rpcoverlwp;

import com.selrovel.idl.AppName;
import com.selrovel.idl.NoAuth;

import unnamed.IdlService;
import unnamed.ResponseHandler;

/**
 * IDL service that tunnels MTop requests
 *
 */
@AppName("DD")
public interface TunnelIService extends IdlService {
    @NoAuth
    void mtop(String mTopReqObject, ResponseHandler<String> jsonResponse);
}
