/*
 * Handles callbacks from the push SDK: incoming messages, the self-built channel token and
 * third-party channel tokens. Each callback repackages its data into a "tt-action" local broadcast
 * with a push_type code (-1 message, -2 own token, -3 third-party token) that LocalPushReceiver
 * decodes. Token callbacks also store values in static PushConstants fields, and a clicked message
 * can trigger an action parsed from its value.
 */
package com.alibaba.taurus.push;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.pushsdk.content.AliPushRcvService;
import com.alipay.pushsdk.data.BDataBean;
import com.alipay.pushsdk.push.PushAppInfo;

import unnamed.LogUtil;
import unnamed.PushConstants;

public class RecvPushIntentService extends AliPushRcvService {
    /**
     * Any call to this method throws AbstractMethodError.
     */
    protected boolean useDefaultNotification(String msgKey, String msgValue) {
        throw new AbstractMethodError();
    }

    @Override
    protected void handleActionReceived(String msgKey,
                                        String msgValue,
                                        boolean bclkNotification) {
        //发送广播，将模块中的回调发送出来
        Intent broadIntent = new Intent("tt-action");
        broadIntent.putExtra("push_type", -1);
        broadIntent.putExtra("push_key", msgKey);
        broadIntent.putExtra("push_value", msgValue);
        // The local broadcast stays inside this app process and reaches only receivers registered
        // with LocalBroadcastManager for "tt-action".
        LocalBroadcastManager.getInstance(RecvPushIntentService.this).sendBroadcast(broadIntent);
        LogUtil.logDebug("PUSH",
                         "RecvPushIntentService",
                         "onHandleIntent sendLocalBroadcast : " + broadIntent.toString());

        // The action runs only when the key is non-empty and bclkNotification is true; a value
        // that BDataBean.create cannot turn into a bean returns null and is skipped.
        if (!TextUtils.isEmpty(msgKey) && bclkNotification) {
            BDataBean bDataBean = BDataBean.create(msgValue);
            if (null != bDataBean) {
                bDataBean.action(RecvPushIntentService.this);
            }
        }
    }

    @Override
    protected void handleActionId(String adToken) {
        // The token is handed to a PushAppInfo built on the application context before the
        // broadcast goes out.
        PushAppInfo appInfo = new PushAppInfo(getApplicationContext());
        appInfo.setAppToken(adToken);
        LogUtil.logDebug("PUSH", "RecvPushIntentService", "自建渠道的adToken: " + adToken);

        // 发送广播，将模块中的回调发送出来
        Intent broadIntent = new Intent("tt-action");
        broadIntent.putExtra("push_type", -2);
        broadIntent.putExtra("push_token", adToken);
        LocalBroadcastManager.getInstance(RecvPushIntentService.this).sendBroadcast(broadIntent);

        // Static field, overwritten by every token callback, so it holds the most recent token.
        PushConstants.adToken = adToken;
    }

    @Override
    protected void handleActionThirdId(String thirdToken, int platformType) {
        LogUtil.logDebug("PUSH",
                         "RecvPushIntentService",
                         "第三方渠道的adToken: " + thirdToken + "platformType: " + platformType);

        // 发送广播，将模块中的回调发送出来
        Intent broadIntent = new Intent("tt-action");
        broadIntent.putExtra("push_type", -3);
        broadIntent.putExtra("push_thirdToken", thirdToken);
        broadIntent.putExtra("push_channel", platformType);
        LocalBroadcastManager.getInstance(RecvPushIntentService.this).sendBroadcast(broadIntent);

        // Static fields are overwritten on every third-party callback: pushChannel takes the token
        // and bindStatus takes the platform type.
        PushConstants.pushChannel = thirdToken;
        PushConstants.bindStatus = platformType;
    }
}
