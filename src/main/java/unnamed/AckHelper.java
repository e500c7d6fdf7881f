/*
 * Reports whether a received message was handled by calling success or fail on an Ack callback. A
 * plain ack succeeds only when AuthService reports a logged-in user. Every path does nothing when
 * the callback is null.
 */
package unnamed;

import com.alibaba.wukong.auth.AuthService;
import com.selrovel.idl.client.push.ReceiverMessageHandler;

/**
 * @hide
 * <p>
 *   ack的Helper类，统一在此处处理ack
 */
public class AckHelper {

    /**
     * ack消息
     */
    public static void ack(ReceiverMessageHandler.Ack uiCallback) {
        // Not forced, so when no user is logged in this ack becomes a failure with reason "not
        // login".
        ackIfLoggedIn(uiCallback, false);
    }

    /**
     * 消息处理失败，进行ack fail回调
     */
    public static void fail(ReceiverMessageHandler.Ack uiCallback, String reason) {
        if (uiCallback != null) {
            uiCallback.fail(reason);
        }
    }

    /**
     * 如果已登录则进行ack，否则进行ack fail
     * @param uiCallback 回调
     * @param mustAck 即使未登录也强制ack
     */
    public static void ackIfLoggedIn(ReceiverMessageHandler.Ack uiCallback, boolean mustAck) {
        if (uiCallback != null) {
            if (mustAck) {
                uiCallback.success();
            } else if (AuthService.getInstance().isLogin()) {
                uiCallback.success();
            } else {
                TraceUtils2.error("[TAG] WK ack", "[Auth] ack fail not login", "base");
                uiCallback.fail("not login");
            }
        }
    }

}
