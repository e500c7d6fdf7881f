/*
 * Declares a remote service with three asynchronous device calls, each taking its request data
 * plus a ResponseHandler that receives a Void result instead of returning a value.
 */
package com.alibaba.laiwang.alive.idl.xpn.client;

import com.alibaba.laiwang.alive.idl.xpn.models.UnbindDeviceModel;
import com.alibaba.laiwang.alive.idl.xpn.models.UserDeviceModel;
import com.selrovel.idl.AntRpcCache;
import com.selrovel.idl.NoAuth;

import unnamed.IdlService;
import unnamed.ResponseHandler;

public interface IDLUserDeviceService extends IdlService {

    @NoAuth
    void unbindDevice(UnbindDeviceModel unbindDeviceModel, ResponseHandler<Void> responseHandler);

    @AntRpcCache
    void registDeviceV2(UserDeviceModel userDeviceModel, ResponseHandler<Void> responseHandler);

    /**
     * Unlike the other two calls, this one takes only the token string rather than a model object.
     */
    void unregistDevice(String deviceToken, ResponseHandler<Void> responseHandler);
}
