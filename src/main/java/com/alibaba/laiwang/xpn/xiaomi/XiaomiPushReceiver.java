/*
 * Receives MiPush SDK callbacks. Successful command results are sorted by command name. A register
 * result hands its first argument to XiaomiPushChannel. Alias, topic and accept-time results are
 * only stored in instance fields. Pass-through message content is dispatched as bytes to the same
 * channel, while notification arrival and click are only logged when the XpnUtils debug flag is
 * on.
 */
package com.alibaba.laiwang.xpn.xiaomi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.laiwang.alive.XiaomiPushChannel;
import com.alibaba.laiwang.xpn.XpnUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import unnamed.TraceUtils2;

public class XiaomiPushReceiver extends PushMessageReceiver {

    private static final String TAG = "XiaomiPushReceiver";

    /**
     * Last values reported by successful commands, each overwritten by the next matching result;
     * the unset commands also store their own first argument.
     */
    private String mRegId;
    private String mTopic;
    private String mAlias;
    private String mStartTime;
    private String mEndTime;

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        long resultCode = message.getResultCode();
        if (XpnUtils.isDebug()) {
            String output = "[onCommandResult] cmd=" + command + " code=" + resultCode;
            Log.v(TAG, output);
        }

        // Only a result code of 0 counts as success; any other code is logged under the debug flag
        // and otherwise ignored.
        if (resultCode == 0L) {
            List<String> arguments = message.getCommandArguments();
            if (arguments != null) {
                // An empty list yields null, which the isEmpty check below rejects, together with
                // an empty first argument.
                String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
                if (!TextUtils.isEmpty(cmdArg1)) {
                    if ("register".equals(command)) {
                        mRegId = cmdArg1;
                        TraceUtils2.info("[TAG] XPN","[XPN] reg mi push succ" ,"base");

                        XiaomiPushChannel.getInstance().regDevice(cmdArg1);

                    } else if ("set-alias".equals(command)) {
                        mAlias = cmdArg1;
                    } else if ("unset-alias".equals(command)) {
                        mAlias = cmdArg1;
                    } else if ("subscribe-topic".equals(command)) {
                        mTopic = cmdArg1;
                    } else if ("unsubscibe-topic".equals(command)) {
                        mTopic = cmdArg1;
                    } else if ("accept-time".equals(command)) {
                        // The second argument may be absent: with a single argument, mStartTime
                        // takes that argument while mEndTime becomes null.
                        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
                        mStartTime = cmdArg1;
                        mEndTime = cmdArg2;
                    }
                }
            }
        }


    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        String content = message.getContent();
        if (XpnUtils.isDebug()) {
            String output = "[onReceivePassThroughMessage] msg: " + content;
            Log.v(TAG, output);
        }

        // A null content is skipped; getBytes uses the platform default charset, UTF-8 on Android.
        if (content != null) {
            XiaomiPushChannel.getInstance().dispatchMessage(content.getBytes());
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {

        String alias = miPushMessage.getAlias();
        if (XpnUtils.isDebug()) {
            String output = "[onNotificationMessageClicked] alias: " + alias;
            Log.v(TAG, output);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {

        String alias = miPushMessage.getAlias();
        if (XpnUtils.isDebug()) {
            String output = "[onNotificationMessageArrived] alias: " + alias;
            Log.v(TAG, output);
        }
    }
}
