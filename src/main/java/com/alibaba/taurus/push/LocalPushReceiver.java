/*
 * Receives the "tt-action" local broadcasts sent by RecvPushIntentService and acts on them only
 * while a user is logged in. It reads the push_type extra and branches. A self-built channel token
 * (-2) is bound to the current user id, a third-party token (-3) is logged with a readable channel
 * name, and a message (-1) is only logged.
 */
package com.alibaba.taurus.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.pushsdk.data.PushOsType;

import unnamed.LogUtil;
import unnamed.PushBinder;
import unnamed.SessionManager;

/**
 * 本地广播接收机制，自行处理
 */
public class LocalPushReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive while logged out are dropped, including a -2 token, which is then
        // not bound for that session.
        if (!SessionManager.getInstance().isLoggedIn()) {
            return;
        }
        
        // 显示log
        LogUtil.logInfo("PUSH",
                        "LocalPushReceiver",
                        "push localBroadcastManager onReceive " + intent.getExtras().toString());
        // 获取类型
        int type = intent.getExtras().getInt("push_type", 0);
        // Codes match RecvPushIntentService; a missing push_type reads as 0, which matches no
        // branch and is only logged. The intent must carry extras, since getExtras() is
        // dereferenced above.
        LogUtil.logInfo("PUSH", "LocalPushReceiver", "push localBroadcastManager onReceive TYPE:" + type);
        // The token is bound to the user id that is logged in at the moment the broadcast arrives.
        if (type == -2) {
            // 自建通道的token
            String adToken = intent.getStringExtra("push_token");
            LogUtil.logInfo("PUSH", "LocalPushReceiver", "内建渠道注册成功，adToken值为： " + adToken);

            // 绑定uid和token
            PushBinder.bindUser(context, SessionManager.getInstance().getUserId(), adToken);
        } else if (type == -3) {
            // 第三方渠道
            String thirdToken = intent.getStringExtra("push_thirdToken");
            // A missing channel reads as 0; any channel that is neither XIAOMI nor HUAWEI leaves
            // channelStr empty in the log line.
            int channel       = intent.getIntExtra("push_channel", 0);
            String channelStr = "";
            
            // 渠道印射
            if (channel == PushOsType.XIAOMI.value()) {
                channelStr = "小米";
            } else if (channel == PushOsType.HUAWEI.value()) {
                channelStr = "华为";
            }
            
            LogUtil.logInfo("PUSH", "LocalPushReceiver", "第三方渠道 "+channelStr+" 注册成功，adToken值为： " + thirdToken);
        } else if (type == -1) {
            
            // 消息key
            String key = intent.getStringExtra("push_key");
            
            // 消息内容
            String value = intent.getStringExtra("push_value");
            
            // Messages are only logged here; acting on a clicked notification happens in
            // RecvPushIntentService.
            LogUtil.logInfo("PUSH", "LocalPushReceiver", "push消息的key值： " + key + "\npush消息的value值： " + value);
        }
    }
}
