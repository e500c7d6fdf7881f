/*
 * Handles push-agent callbacks: a received token goes to HwPushChannel, either to register the
 * device or to unbind it. Data messages are dispatched to the same channel, and notification
 * events are logged or cleared. The static token action is set through setTokenAction and reset
 * after every onToken, so it governs only the next token delivery.
 */
package com.alibaba.laiwang.xpn.huawei;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.laiwang.alive.HwPushChannel;
import com.alibaba.laiwang.xpn.XpnUtils;
import com.huawei.android.pushagent.PushReceiver;

import unnamed.TraceUtils2;

public class HwPushReceiver extends PushReceiver {

    private static final String TAG = "HwPushReceiver";
    private String mToken;
    /**
     * -1 means no pending action, and 1 makes the next onToken unbind instead of register. Static
     * so setTokenAction can set it without a receiver instance.
     */
    private static int mTokenAction = -1;

    public static void setTokenAction(int action) {
        mTokenAction = action;
    }

    @Override
    public void onToken(Context context, String token) {
        mToken = token;
        TraceUtils2.info("[TAG] XPN","[XPN] reg hw push succ" ,"base");

        // Any value other than 1, including the default -1, registers the token.
        if (mTokenAction == 1) {
            HwPushChannel.getInstance().unbindDevice(token);
        } else {
            HwPushChannel.getInstance().regDevice(token);
        }

        // Reset so a later token delivery registers again unless setTokenAction is called anew.
        mTokenAction = -1;
        if (XpnUtils.isDebug()) {
            Log.v(TAG, "[onToken] success, token: " + token);
        }
    }

    @Override
    public void onPushMsg(Context context, byte[] message, String extras) {

        TraceUtils2.info("[TAG] XPN","[XPN] receive hw push" ,"base");

        // Dispatch happens before the null check below, so the message reaches dispatchMessage as
        // received.
        HwPushChannel.getInstance().dispatchMessage(message);
        if (XpnUtils.isDebug() && message != null) {
            Log.v(TAG, "[onPushMsg], msg: " + new String(message));
        }
    }

    @Override
    public void onNotifyClickMsg(Context context, String eventStr) {
        if (XpnUtils.isDebug()) {
            String output = "[onNotifyClickMsg] msg: " + eventStr;
            Log.v(TAG, output);
        }
    }

    @Override
    public void onNotifyBtnClick(Context context, int i, String s, Bundle bundle) {

        int id = i;
        // A zero id is treated as no notification to cancel; any other value cancels the
        // notification with that id.
        if (id != 0) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(id); // 清除通知栏

        }

        if (XpnUtils.isDebug()) {
            String output = "[onNotifyBtnClick] msg: " + s;
            Log.v(TAG, output);
        }
    }

}
