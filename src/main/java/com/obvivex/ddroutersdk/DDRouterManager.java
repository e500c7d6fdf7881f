/*
 * A process-wide facade over one RouterClient for a VPN or router SDK. The first getInstance call
 * creates it lazily, and every public method forwards its arguments unchanged to the shared
 * client. Vendor, VPN type, log filter and status listeners are therefore set on that same client,
 * so later connect, disconnect and logout calls run with them. The enums and listener interfaces
 * declared here are the types those calls take. Outcomes come back through the listener callbacks,
 * not through return values, except for isActivated, isConnected and requestVpnPermission.
 */
package com.obvivex.ddroutersdk;

import sdk.router.RouterClient;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

public class DDRouterManager {
    public enum Vendor {
        OBVIVEX, SANGFOR
    }

    public enum VpnType {
        SYSTEM, APP
    }

    public enum ErrorCode {
        ERROR_AUTH_FAILED, ERROR_TIMEOUT, ERROR_DISABLED, ERROR_NO_PROMISSION, ERROR_ILLEGAL_STATE, ERROR_OTHER
    }

    public interface ConnectionStatusListener {
        void onStatusChanged(boolean connected);
    }

    public interface ActiveResultListener {
        void onActiveSuccess();

        void onError(ErrorCode errorCode);
    }

    public interface ConnectResultListener {
        void onConnectSuccess();

        void onError(ErrorCode errorCode);
    }

    public interface DisconnectResultListener {
        void onDisconnectSuccess();

        void onError();
    }

    public interface LogoutResultListener {
        void onLogoutSuccess();

        void onError();
    }

    public interface LogFilter {
        boolean isLoggable(int level, String tag, String msg);
    }

    /**
     * Set only inside getInstance, under instanceLock, and only while it is still null.
     */
    public static DDRouterManager instance;
    public static final Object instanceLock = new Object();

    /**
     * The single client behind every method. Any state the SDK keeps, such as vendor, type, filter
     * and registered listeners, lives in this object rather than in the manager.
     */
    public RouterClient router = new RouterClient();

    /**
     * Double-checked creation. The outer null test skips the lock once the instance exists. The
     * inner test stops two threads that both saw null from each building a manager with its own
     * RouterClient.
     */
    public static DDRouterManager getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new DDRouterManager();
                }
            }
        }

        return instance;
    }

    public void setVpnVendor(Vendor vendor) {
        router.setVendor(vendor);
    }

    public void setVpnType(VpnType vpnType) {
        router.setVpnType(vpnType);
    }

    public void setLogFilter(LogFilter filter) {
        router.setLogFilter(filter);
    }

    public void registerConnectionStatusListener(ConnectionStatusListener listener) {
        router.registerConnectionStatusListener(listener);
    }

    public void unregisterConnectionStatusListener(ConnectionStatusListener listener) {
        router.unregisterConnectionStatusListener(listener);
    }

    /**
     * SDK初始化
     *
     * @param context 宿主APK的上下文
     */
    public void initialize(@NonNull Context context) {
        router.initialize(context);
    }

    /**
     * 查询当前设备是否已经激活
     *
     * @return 是否已经激活
     */
    public boolean isActivated(@NonNull Context context) {
        return router.isActivated(context);
    }

    /**
     * 激活SDK
     *
     * @param context 宿主APK的上下文
     * @param listener 激活状态的监听器
     */
    public void activate(@NonNull Context context,
            @NonNull String appId, @NonNull String appKey, @NonNull String userName, ActiveResultListener listener) {
        router.activate(context, appId, appKey, userName, listener);
    }

    /**
     * 查询连接服务状态
     *
     * @return 是否已经连接
     */
    public boolean isConnected() {
        return router.isConnected();
    }

    /**
     * 请求VPN授权
     */
    public boolean requestVpnPermission(@NonNull Activity activity, int requestCode) {
        return router.requestVpnPermission(activity, requestCode);
    }

    /**
     * 连接路由服务
     *
     * @param context 宿主APK的上下文
     * @param listener 连接结果的监听器
     */
    public void connect(@NonNull Context context, ConnectResultListener listener) {
        router.connect(context, listener);
    }

    /**
     * 断开路由服务连接
     */
    public void disconnect(DisconnectResultListener listener) {
        router.disconnect(listener);
    }

    /**
     * 登出当前账号
     *
     * @param context  宿主APK的上下文
     * @param listener 登出状态的监听器
     */
    public void logout(@NonNull Context context, LogoutResultListener listener) {
        router.logout(context, listener);
    }
}
