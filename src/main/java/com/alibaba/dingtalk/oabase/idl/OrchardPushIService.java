/*
 * Requests an OrchardModel for a uid; the result comes back through the handler, not as a return
 * value.
 */
package com.alibaba.dingtalk.oabase.idl;

import com.selrovel.idl.AppName;

import unnamed.ResponseHandler;
import unnamed.IdlService;

@AppName("DD")
public interface OrchardPushIService extends IdlService {
    public void getData(Long uid, ResponseHandler<OrchardModel> responseHandler);
    
}
