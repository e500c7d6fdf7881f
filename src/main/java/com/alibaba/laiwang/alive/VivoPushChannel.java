/*
 * Singleton channel around PushClient. init initializes the client on supported devices. register
 * switches push on when the cached token is missing or over a day old, and stop switches it off,
 * clears the cached token and time, and unregisters the device on the server. register ignores
 * appId and appKey, and both listeners only log the switch result.
 */
package com.alibaba.laiwang.alive;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.laiwang.xpn.XpnMessageReceiver;
import com.alibaba.laiwang.xpn.XpnUtils;
import com.alibaba.laiwang.xpn.utils.RomUtils;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

import unnamed.TraceUtils2;

public class VivoPushChannel extends BasePushChannel {
    /**
     * Volatile, so the double-checked getInstance hands other threads a fully built object.
     */
    private static volatile VivoPushChannel instance = null;

    public static VivoPushChannel getInstance() {
        if (instance == null) {
            synchronized (VivoPushChannel.class) {
                if (instance == null) {
                    instance = new VivoPushChannel();
                }
            }
        }
        return instance;
    }

    private VivoPushChannel() {
    }


    @Override
    public synchronized void init(Context context) {
        super.init(context);
        // Runs only on supported devices; register and stop later fetch the client through the
        // stored mContext.
        if (isEnabled(context)) {
            PushClient.getInstance(context).initialize();
        }
    }

    @Override
    public synchronized void register(String appId, String appKey, XpnMessageReceiver messageReceiver) {
        if (isEnabled(mContext)) {
            // Set before the early return, so a new receiver takes effect even after registration
            // has succeeded.
            this.messageReceiver = messageReceiver;
            if (this.state == FormulaEncoder.SUCCESS || this.state == FormulaEncoder.REJECT) {//已注册设备token成功或被拒绝
                return;
            }

            TraceUtils2.info(PushLog.TAG, "[XPN] start vivo push", "base");
            // A cached token under a day old skips turnOnPush entirely.
            if (isExpired()) {
                if (XpnUtils.isDebug()) {
                    Log.d("VivoPushChannel", "start reg push");
                }
                try {
                    PushClient.getInstance(mContext).turnOnPush(new IPushActionListener() {
                        @Override
                        public void onStateChanged(int state) {
                            // Only state 0 counts as switched on; both branches just log.
                            if (state != 0) {
                                //开关打开失败
                                if (XpnUtils.isDebug()) {
                                    Log.d("VivoPushChannel", "turn on vivo push fail" + state);
                                }
                            } else {
                                //开关打开成功
                                if (XpnUtils.isDebug()) {
                                    Log.d("VivoPushChannel", "turn on vivo push success");
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.e("VivoPushChannel", "unreg vivo push err", e);
                }
            }
        }
    }

    @Override
    public synchronized void stop() {
        // Gated on RomUtils.isVivoRom rather than isEnabled.
        if (RomUtils.isVivoRom()) {
            String regId = prefs.getString(getKey(), null);
            if (XpnUtils.isDebug()) {
                Log.d("VivoPushChannel", "start unreg oppo push regId: " + regId);
            }
            TraceUtils2.info(PushLog.TAG, "[XPN] stop vivo push", "base");
            // Cleared before the client call, so an exception from turnOffPush cannot keep the old
            // token cached.
            prefs.remove(getKey());
            prefs.remove(KEY_REG_TIME + getType());

            try {
                PushClient.getInstance(mContext).turnOffPush(new IPushActionListener() {
                    @Override
                    public void onStateChanged(int state) {
                        if (state != 0) {
                            //开关关闭失败
                            if (XpnUtils.isDebug()) {
                                Log.d("VivoPushChannel", "turn off vivo push fail" + state);
                            }
                        } else {
                            //开关关闭成功
                            if (XpnUtils.isDebug()) {
                                Log.d("VivoPushChannel", "turn off vivo push success");
                            }
                        }
                    }
                });
            } catch (Exception e) {
                Log.e("VivoPushChannel", "unreg vivo push err", e);
            }

            messageReceiver = null;

            if (!TextUtils.isEmpty(regId)) {
                if (XpnUtils.isDebug()) {
                    Log.d("VivoPushChannel", "start unreg device");
                }
                // Uses the token read before the cache was cleared; it reaches the server only
                // while a login is reported.
                unregDevice(regId);
            }
            super.stop();
        }
    }

    @Override
    protected boolean isEnabled(Context context) {
        return XpnUtils.isSupportVivoPush(context);
    }

    @Override
    protected int getType() {
        return 32;
    }
}
