/*
 * Asynchronous front for the device RPCs. Each method checks its arguments on the caller's thread
 * and reports bad input straight to the callback. Otherwise it queues the RPC on the WKManager
 * executor, with the callback wrapped in a BaseRpcCallback whose convertDo maps the Void result to
 * null.
 */
package com.alibaba.laiwang.alive;

import android.text.TextUtils;

import com.alibaba.laiwang.alive.idl.xpn.client.IDLUserDeviceService;
import com.alibaba.laiwang.alive.idl.xpn.models.UnbindDeviceModel;
import com.alibaba.laiwang.alive.idl.xpn.models.UserDeviceModel;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.WKManager;

import unnamed.BaseRpcCallback;
import unnamed.ServiceLocator3;

public class DeviceRegistry {

    public static void registerDevice(final UserDeviceModel model, final Callback<Void> callback) {
        // A null model, or an empty token or package name, fails at once with
        // "101002"/"PARAMETER_ERR" on the calling thread and queues nothing. With a null callback
        // the failure is silent.
        if (model == null || TextUtils.isEmpty(model.deviceToken) || TextUtils.isEmpty(model.packageName)) {
            if (callback != null) {
                callback.onException("101002", "PARAMETER_ERR");
            }
            return;
        }
        WKManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Created inside the task, so the RPC is issued from the executor thread.
                // convertDo has nothing to convert for Void.
                BaseRpcCallback<Void, Void> rpcHandler = new BaseRpcCallback<Void, Void>(callback) {
                    @Override
                    public Void convertDo(Void result) {
                        return null;
                    }
                };
                ServiceLocator3.get(IDLUserDeviceService.class).registDeviceV2(model, rpcHandler);
            }
        });
    }

    public static void unregisterDevice(final String deviceToken, final Callback<Void> callback) {
        // Only the token is checked, since this RPC takes no model.
        if (TextUtils.isEmpty(deviceToken)) {
            if (callback != null) {
                callback.onException("101002", "PARAMETER_ERR");
            }
            return;
        }
        WKManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                BaseRpcCallback<Void, Void> rpcHandler = new BaseRpcCallback<Void, Void>(callback) {
                    @Override
                    public Void convertDo(Void result) {
                        return null;
                    }
                };
                ServiceLocator3.get(IDLUserDeviceService.class).unregistDevice(deviceToken, rpcHandler);
            }
        });
    }

    public static void unbindDevice2(final UnbindDeviceModel model, final Callback<Void> callback) {
        // Same checks as registerDevice; the utdid and umidToken fields are not validated.
        if (model == null || TextUtils.isEmpty(model.deviceToken) || TextUtils.isEmpty(model.packageName)) {
            if (callback != null) {
                callback.onException("101002", "PARAMETER_ERR");
            }
            return;
        }
        WKManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                BaseRpcCallback<Void, Void> rpcHandler = new BaseRpcCallback<Void, Void>(callback) {
                    @Override
                    public Void convertDo(Void result) {
                        return null;
                    }
                };
                ServiceLocator3.get(IDLUserDeviceService.class).unbindDevice(model, rpcHandler);
            }
        });
    }
}
