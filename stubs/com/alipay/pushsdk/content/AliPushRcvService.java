// Stand-in for the mPaaS push SDK's receiving service (com.alipay.pushsdk.content.AliPushRcvService, not
// served by any registry). The SDK starts it with one of the actions below; it hands each to the app's
// handler: a message (key, value, whether its notification was tapped), the push channel's own device
// token, or a vendor channel's token with its PushOsType value.
package com.alipay.pushsdk.content;

import android.app.IntentService;
import android.content.Intent;

public abstract class AliPushRcvService extends IntentService {
    public static final String ACTION_MESSAGE = "com.alipay.pushsdk.MESSAGE";
    public static final String ACTION_TOKEN = "com.alipay.pushsdk.TOKEN";
    public static final String ACTION_THIRD_TOKEN = "com.alipay.pushsdk.THIRD_TOKEN";

    public AliPushRcvService() {
        super("AliPushRcvService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        switch (intent.getAction()) {
            case ACTION_MESSAGE:
                handleActionReceived(intent.getStringExtra("key"), intent.getStringExtra("value"),
                        intent.getBooleanExtra("clicked", false));
                break;
            case ACTION_TOKEN:
                handleActionId(intent.getStringExtra("token"));
                break;
            case ACTION_THIRD_TOKEN:
                handleActionThirdId(intent.getStringExtra("token"), intent.getIntExtra("platform", 0));
                break;
            default:
                break;
        }
    }

    protected abstract void handleActionReceived(String msgKey, String msgValue, boolean clicked);

    protected abstract void handleActionId(String token);

    protected abstract void handleActionThirdId(String token, int platformType);
}
