/*
 * Singleton channel around MiPushRegistrar. register requests push registration with appId and
 * appKey when the cached token is missing or over a day old. stop unregisters, clears the cached
 * token and time, and unregisters the device on the server.
 */
package com.alibaba.laiwang.alive;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.laiwang.xpn.XpnMessageReceiver;
import com.alibaba.laiwang.xpn.XpnUtils;

import unnamed.MiPushRegistrar;
import unnamed.TraceUtils2;

public class XiaomiPushChannel extends BasePushChannel{

    private static XiaomiPushChannel instance = null;
    private XiaomiPushChannel(){

    }

    /**
     * Synchronized on the class, so concurrent first calls still create one instance.
     */
    public static synchronized XiaomiPushChannel getInstance(){
        if(instance == null) {
            instance = new XiaomiPushChannel();
        }
        return instance;
    }

    @Override
    public synchronized void register(String appId, String appKey, XpnMessageReceiver messageReceiver){
        if(isEnabled(mContext) &&
                !TextUtils.isEmpty(appId) &&
                !TextUtils.isEmpty(appKey)) {
            // Set before the SUCCESS check, so it is replaced even when registration is skipped.
            this.messageReceiver = messageReceiver;
            // Only SUCCESS stops a retry here, so a REJECT state still lets an expired cache start
            // a new registration, unlike the Hw, Oppo and Vivo channels.
            if(this.state == FormulaEncoder.SUCCESS) {//已注册设备token成功
                return;
            }

            TraceUtils2.info(PushLog.TAG, "[XPN] start mi push", "base");
            if(isExpired()) {
                if(XpnUtils.isDebug()) {
                    Log.d("XiaomiPush", "start reg mi push");
                }
                try {
                    MiPushRegistrar.registerPush(mContext, appId, appKey);
                }catch(Exception e){
                    Log.e("XiaomiPush", "reg mi push err", e);
                }
            }
        }
    }

    @Override
    public synchronized void stop(){
        if(isEnabled(mContext)) {
            if(XpnUtils.isDebug()) {
                Log.d("XiaomiPush", "start unreg mi push");
            }
            TraceUtils2.info(PushLog.TAG, "[XPN] stop mi push", "base");
            // Captured before removal so unregDevice still receives it.
            String regId = prefs.getString(getKey(), null);
            prefs.remove(getKey());
            prefs.remove(KEY_REG_TIME + getType());
            try {
                // Called after the cache is cleared, so an exception here cannot leave the token
                // cached.
                MiPushRegistrar.unregisterPush(mContext);
            }catch(Exception e){
                Log.e("XiaomiPush", "unreg mi push err", e);
            }

            messageReceiver = null;

            if(!TextUtils.isEmpty(regId)) {
                if(XpnUtils.isDebug()) {
                    Log.d("XiaomiPush", "start unreg device");
                }
                unregDevice(regId);
            }
            super.stop();
        }
    }

    @Override
    protected boolean isEnabled(Context context){
        return XpnUtils.isSupportMIUIPush(context);
    }

    @Override
    protected int getType() {
        return 1;
    }
}
