package com.alibaba.android.ark;

/**
 * The token is not a return value. It is handed back later through the given callback.
 */
public abstract class AIMAuthTokenCallback {
    /**
     * 通过 callback 通知 interface 用户为谁登录
     * @param userId 用户ID
     * @param callback impl 层通过此 callback 返回 token 数据
     */
    public abstract void OnCallback(AIMUserId userId, AIMAuthTokenGotCallback callback);
}
