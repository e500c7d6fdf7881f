// Stand-in for the Huawei push SDK's PushReceiver: a broadcast receiver that hands the token,
// the pass-through messages and the notification clicks it is sent to its callbacks. There is no
// Huawei push service here, so token requests are answered by nobody.
package com.huawei.android.pushagent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {

    public static final String ACTION_TOKEN = "com.huawei.android.push.intent.REGISTRATION";
    public static final String ACTION_MESSAGE = "com.huawei.android.push.intent.RECEIVE";
    public static final String ACTION_CLICK = "com.huawei.android.push.intent.CLICK";
    public static final String ACTION_BUTTON = "com.huawei.intent.action.PUSH_BUTTON";

    public static final String EXTRA_TOKEN = "device_token";
    public static final String EXTRA_MESSAGE = "msg_data";
    public static final String EXTRA_EXTRAS = "msg_extras";
    public static final String EXTRA_EVENT = "click_event";
    public static final String EXTRA_NOTIFY_ID = "notify_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_TOKEN.equals(action)) {
            onToken(context, intent.getStringExtra(EXTRA_TOKEN));
        } else if (ACTION_MESSAGE.equals(action)) {
            onPushMsg(context, intent.getByteArrayExtra(EXTRA_MESSAGE), intent.getStringExtra(EXTRA_EXTRAS));
        } else if (ACTION_CLICK.equals(action)) {
            onNotifyClickMsg(context, intent.getStringExtra(EXTRA_EVENT));
        } else if (ACTION_BUTTON.equals(action)) {
            onNotifyBtnClick(context, intent.getIntExtra(EXTRA_NOTIFY_ID, 0), intent.getStringExtra(EXTRA_EVENT),
                    intent.getExtras());
        }
    }

    public void onToken(Context context, String token) {
    }

    public void onPushMsg(Context context, byte[] message, String extras) {
    }

    public void onNotifyClickMsg(Context context, String event) {
    }

    public void onNotifyBtnClick(Context context, int notifyId, String event, Bundle extras) {
    }

    public static void getToken(Context context) {
    }

    public static void deregisterToken(Context context, String token) {
    }

    public static void enableReceiveNotifyMsg(Context context, boolean enable) {
    }

    public static void enableReceiveNormalMsg(Context context, boolean enable) {
    }
}
