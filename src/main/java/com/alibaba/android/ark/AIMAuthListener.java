package com.alibaba.android.ark;

/**
 * Listener for connection and login events. All five callbacks are abstract, so every subclass
 * must implement each one, even if it ignores it.
 */
public abstract class AIMAuthListener {
    /**
     * 连接状态变化回调
     * @param status 连接状态
     */
    public abstract void OnConnectionStatusChanged(AIMConnectionStatus status);

    /**
     * 被踢出
     * @param reason 踢出原因
     */
    public abstract void OnKickout(String reason);

    /**
     * 主服务器认证 cookie 刷新
     * @param cookie 认证 cookie
     */
    public abstract void OnMainServerCookieRefresh(String cookie);

    /**
     * 多端状态查询结果
     * @param status 多端类型
     * @param loginType 登录类型
     * @param platform 平台信息
     * @param timestamp 时间戳
     */
    public abstract void OnDeviceStatus(int status, int loginType, int platform, long timestamp);

    /**
     * 认证授权码获取失败
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    public abstract void OnGetAuthCodeFailed(int errorCode, String errorMsg);
}
