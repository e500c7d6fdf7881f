/*
 * RPC interface for app "DD" whose single @NoAuth call sends a LogModel and gets back no payload.
 */
package com.alibaba.android.dingtalkbase.rpc;

import com.alibaba.android.dingtalkbase.models.dos.idl.LogModel;
import com.selrovel.idl.AppName;
import com.selrovel.idl.NoAuth;

import unnamed.ResponseHandler;
import unnamed.RpcService;

@AppName("DD")
public interface LogIService extends RpcService {

    @NoAuth
    void log(LogModel logModel, ResponseHandler<Void> response);
}
