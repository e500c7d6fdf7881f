/*
 * Declares one call that turns the reminder on or off with a primitive boolean and reports back
 * through a Void handler.
 */
package com.alibaba.android.dingtalkim.models.idl.service;

import com.selrovel.idl.AppName;

import unnamed.ResponseHandler;
import unnamed.RpcService;

@AppName("DD")
public interface IDLBirthdayService extends RpcService {

    /**
     * 设置生日提醒
     * @param status true、false
     */

    void updateRemind(final boolean status, final ResponseHandler<Void> responseHandler);
}
