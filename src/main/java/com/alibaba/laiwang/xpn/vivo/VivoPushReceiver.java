/*
 * Receives push callbacks from the vivo SDK: a non-empty registration ID is handed to
 * VivoPushChannel for registration. Notification clicks are only logged, and only when the
 * XpnUtils debug flag is on.
 */
package com.alibaba.laiwang.xpn.vivo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.laiwang.alive.VivoPushChannel;
import com.alibaba.laiwang.xpn.XpnUtils;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import unnamed.TraceUtils2;

public class VivoPushReceiver extends OpenClientPushMessageReceiver {

    private static final String NOTIFICATION_CLICK_ACTION_VIVO = "notification_click_action_vivo";
    private static final String TAG = "VivoPushReceiver";

    /**
     * 通知点击回调。
     *
     * @param context             应用上下文
     * @param upsNotificationMessage 消息对象
     */
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
        if (XpnUtils.isDebug()) {
            String output = "";
            // A null message still produces a log line, with an empty detail part.
            if (upsNotificationMessage != null) {
                output = "type: " + upsNotificationMessage.getNotifyType() + ", content: " + upsNotificationMessage.getContent();
            }
            output = "[onNotificationMessageClicked] msg: " + output;
            Log.v(TAG, output);
        }
    }

    /**
     * 获取regId的回调。
     *
     * @param context 应用上下文
     * @param regId   开发者的regId
     */
    @Override
    public void onReceiveRegId(Context context, String regId) {

        // Traced as success before the ID is checked, so a null or empty ID is recorded the same
        // way.
        TraceUtils2.info("[TAG] XPN","[XPN] reg id success" ,"base");

        // TextUtils.isEmpty treats both null and "" as empty, so neither reaches VivoPushChannel.
        if (!TextUtils.isEmpty(regId)) {
            VivoPushChannel.getInstance().regDevice(regId);

        }

        if (XpnUtils.isDebug()) {
            String output = "[onReceiveRegId] regId: " + regId;
            Log.v(TAG, output);
        }
    }
}
