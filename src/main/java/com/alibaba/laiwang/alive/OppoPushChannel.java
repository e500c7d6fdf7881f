/*
 * Singleton channel around OppoPushClient. register passes appId and appKey together with
 * oppoCallback, and a successful onRegister hands the token to regDevice for upload and caching.
 * stop unregisters from the client, clears the cached token and time, and unregisters the device
 * on the server.
 */
package com.alibaba.laiwang.alive;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.laiwang.xpn.XpnMessageReceiver;
import com.alibaba.laiwang.xpn.XpnUtils;
import com.alibaba.laiwang.xpn.utils.RomUtils;

import unnamed.OppoPushCallback;
import unnamed.OppoPushClient;
import unnamed.TraceUtils2;

public class OppoPushChannel extends BasePushChannel {
    /**
     * Volatile, so the double-checked getInstance hands other threads a fully built object.
     */
    private static volatile OppoPushChannel instance = null;

    private OppoPushChannel() {
    }

    public static OppoPushChannel getInstance() {
        if (instance == null) {
            synchronized (OppoPushChannel.class) {
                if (instance == null) {
                    instance = new OppoPushChannel();
                }
            }
        }
        return instance;
    }

    @Override
    public synchronized void register(String appId, String appKey, XpnMessageReceiver messageReceiver) {
        // A missing appId or appKey skips everything, including the receiver update.
        if (isEnabled(mContext) &&
                !TextUtils.isEmpty(appId) &&
                !TextUtils.isEmpty(appKey)) {
            this.messageReceiver = messageReceiver;
            if (this.state == FormulaEncoder.SUCCESS || this.state == FormulaEncoder.REJECT) {//已注册设备token成功或被拒绝
                return;
            }

            TraceUtils2.info("OPPOPush", "[XPN] start oppo push", "base");
            // Skipped while a cached token is less than a day old.
            if (isExpired()) {
                if (XpnUtils.isDebug()) {
                    Log.d("OPPOPush", "start reg push");
                }
                try {
                    OppoPushClient.getInstance().register(mContext, appId, appKey, oppoCallback);
                } catch (Exception e) {
                    Log.e("OPPOPush", "reg oppo push err", e);
                }
            }
        }
    }

    @Override
    public synchronized void stop() {
        // Gated on the ROM checks rather than isEnabled, so it runs on those ROMs whatever the
        // push support check returns.
        if (RomUtils.isOppoRom() || RomUtils.isOnePlusRom()) {
            String regId = prefs.getString(getKey(), null);
            if (XpnUtils.isDebug()) {
                Log.d("OPPOPush", "start unreg oppo push regId: " + regId);
            }
            TraceUtils2.info("OPPOPush", "[XPN] stop oppo push", "base");
            // Cleared before the client call, so an exception from unRegister still leaves no
            // token cached.
            prefs.remove(getKey());
            prefs.remove(KEY_REG_TIME + getType());

            try {
                OppoPushClient.getInstance().unRegister();
            } catch (Exception e) {
                Log.e("OPPOPush", "unreg oppo push err", e);
            }

            messageReceiver = null;

            if (!TextUtils.isEmpty(regId)) {
                if (XpnUtils.isDebug()) {
                    Log.d("OPPOPush", "start unreg device");
                }
                unregDevice(regId);
            }

            super.stop();
        }
    }

    @Override
    protected boolean isEnabled(Context context) {
        return XpnUtils.isSupportOPPOPush(context);
    }

    @Override
    protected int getType() {
        return 16;
    }

    /**
     * Created with the instance. Only response 0 uploads the token; any other code is traced with
     * its value.
     */
    private OppoPushCallback oppoCallback = new OppoPushCallback() {
        @Override
        public void onRegister(int response, String regId) {
            if (response == 0) {
                TraceUtils2.info("OPPOPush", "[XPN] reg oppo push succ", "base");
                regDevice(regId);
            } else {
                TraceUtils2.info("OPPOPush", "[XPN] reg oppo push fail " + response, "base");
            }
            if (XpnUtils.isDebug()) {
                Log.v("OPPOPush", "[onRegister] regId: " + regId);
            }
        }

        @Override
        public void onUnRegister(int response) {
            if (response == 0) {
                TraceUtils2.info("OPPOPush", "[XPN] unreg oppo push succ", "base");
            } else {
                TraceUtils2.info("OPPOPush", "[XPN] unreg oppo push fail " + response, "base");
            }
        }
    };
}
