/*
 * Receives push-service messages through three processMessage overloads, chosen by message type:
 * ebt, ebs and ebv. Each first lets the PushService superclass process the message and traces any
 * Throwable through TraceUtils2 instead of letting it escape. Only the ebv overload forwards
 * content: it passes the String returned by its b() accessor, as bytes, to OppoPushChannel.
 */
package com.alibaba.laiwang.xpn.oppo;

import android.content.Context;
import android.util.Log;

import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.laiwang.alive.OppoPushChannel;
import com.alibaba.laiwang.xpn.XpnUtils;
import com.coloros.mcssdk.PushService;

import unnamed.TraceUtils2;
import unnamed.ebs;
import unnamed.ebt;
import unnamed.ebv;

public class OPPOPushReceiver extends PushService {

    private static final String TAG = OPPOPushReceiver.class.getSimpleName();

    @Override
    public void processMessage(Context context, ebt dcsMessage) {

        try {
            // A failure here is traced but not rethrown, so the trace line below still runs.
            super.processMessage(context, dcsMessage);
        } catch (Throwable e) {
            TraceUtils2.info("[TAG] XPN","[XPN] oppo processMessage err " + CommonUtils.getStackMsg(e) ,"base");

        }

        if (dcsMessage != null) {
            // Only traced; this message type is not dispatched to OppoPushChannel.
            TraceUtils2.info("[TAG] XPN","[XPN] receive oppo cmdPush " + dcsMessage.b() ,"base");
        }
    }



    @Override
    public void processMessage(Context context, ebs normalMessage) {

        try {
            super.processMessage(context, normalMessage);
        } catch (Throwable e) {
            TraceUtils2.info("[TAG] XPN","[XPN] oppo processMessage err " + CommonUtils.getStackMsg(e) ,"base");
        }

        if (XpnUtils.isDebug() && normalMessage != null) {
            String output = "[processMessage] normal msg: " + normalMessage.toString();
            Log.v(TAG, output);
        }
    }

    //透传消息
    @Override
    public void processMessage(Context context,
                               ebv sptDataMessage) {

        try {
            // The application context is passed on here, while the other two overloads pass the
            // context as received.
            super.processMessage(context.getApplicationContext(), sptDataMessage);
            if (sptDataMessage != null) {
                String data = sptDataMessage.b();
                if (XpnUtils.isDebug()) {
                    Log.v(TAG, "[processMessage] spt msg: " + data);
                }

                // A null string is skipped. getBytes uses the platform default charset, which is
                // UTF-8 on Android.
                if (data != null) {
                    OppoPushChannel.getInstance().dispatchMessage(data.getBytes());
                }
            }
        } catch (Throwable e) {
            // This try also covers dispatch, so a failure inside OppoPushChannel is traced and
            // swallowed as well.
            TraceUtils2.info("[TAG] XPN","[XPN] oppo processMessage err " + CommonUtils.getStackMsg(e) ,"base");
        }

    }
}
