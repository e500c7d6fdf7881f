/*
 * Declares one call that sends a FloatingWindowModel request and receives a floating window URL as
 * a String through the handler. The method is annotated @AntRpcCache.
 */
package com.alibaba.android.dingtalkim.models.idl.service;

import com.alibaba.android.dingtalkim.base.model.FloatingWindowModel;
import com.selrovel.idl.AntRpcCache;
import com.selrovel.idl.AppName;

import unnamed.IdlService;
import unnamed.ResponseHandler;

@AppName("DD")
public interface FloatingWindowIService extends IdlService {
    /**
     * get floating window url
     *
     * @param request
     */

    @AntRpcCache
    void getFloatingWindowUrl(final FloatingWindowModel request,
                              final ResponseHandler<String> handler);
}
