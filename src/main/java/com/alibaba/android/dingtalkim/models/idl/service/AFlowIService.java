/*
 * Declares one call that takes a primitive service command and hands the resulting BusinessOrder
 * to the response handler instead of returning it.
 */
package com.alibaba.android.dingtalkim.models.idl.service;

import com.alibaba.android.dingtalkim.models.idl.BusinessOrder;
import com.selrovel.idl.AppName;

import unnamed.ResponseHandler;
import unnamed.RpcService;

@AppName("DD")
public interface AFlowIService extends RpcService {
    /**
     * 拉取订单信息
     * @param serviceCmd
     */

    void getBusinessOrder(final long serviceCmd, final ResponseHandler<BusinessOrder> responseHandler);
}
