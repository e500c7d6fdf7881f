/*
 * Singleton channel around the PushReceiver push agent. register asks the agent for a token when
 * the cached one is missing or over a day old. stop deregisters the token, clears the cache and
 * unregisters the device on the server. It also runs a logged-out unbind flow: triggerUnbind
 * starts only when the stored unbind time is unset or a day old, and unbindDevice sends the token
 * to the server and records that time.
 */
package com.alibaba.laiwang.alive;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.laiwang.alive.idl.xpn.models.UnbindDeviceModel;
import com.alibaba.laiwang.xpn.XpnMessageReceiver;
import com.alibaba.laiwang.xpn.XpnUtils;
import com.alibaba.laiwang.xpn.huawei.HwPushReceiver;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.auth.AuthService;
import com.huawei.android.pushagent.PushReceiver;
import com.ta.utdid2.device.UTUtdid;
import com.taobao.dp.DeviceSecuritySDK;

import unnamed.AppInfo3;
import unnamed.TraceUtils2;

public class HwPushChannel extends BasePushChannel {

    private static HwPushChannel instance = null;
    private HwPushChannel(){

    }

    public static synchronized HwPushChannel getInstance(){
        if(instance == null) {
            instance = new HwPushChannel();
        }
        return instance;
    }

    @Override
    public synchronized void init(Context context){
        super.init(context);
        String regId = getToken();
        // True only when a token is cached and the channel is supported, because getToken returns
        // null otherwise.
        smartPushEnabled = !TextUtils.isEmpty(regId);
    }

    @Override
    public synchronized void register(String appId, String appKey, XpnMessageReceiver messageReceiver){
        if(isEnabled(mContext)) {
            // The receiver is replaced even when the early return below skips registration.
            this.messageReceiver = messageReceiver;
            if(this.state == FormulaEncoder.SUCCESS || this.state == FormulaEncoder.REJECT) {//已注册设备token成功或被拒绝
                return;
            }
            TraceUtils2.info(PushLog.TAG, "[XPN] start hw push", "base");
            if (isExpired()) {
                if(XpnUtils.isDebug()) {
                    Log.d("HwPushChannel", "start reg push");
                }
                try {
                    // The agent returns the token asynchronously, outside this method. Action 0 is
                    // set here, while triggerUnbind sets 1 before its own token request.
                    HwPushReceiver.setTokenAction(0);
                    PushReceiver.getToken(mContext);
                    PushReceiver.enableReceiveNotifyMsg(mContext, true);
                    PushReceiver.enableReceiveNormalMsg(mContext, true);
                }catch(Exception e){
                    Log.e("HwPushChannel", "unreg hw push err", e);
                }
            }
        }
    }

    @Override
    public synchronized void stop(){
        if(isEnabled(mContext)) {
            // The token is read before the cache is cleared so the agent and the server can still
            // be told about it. Because the cache is cleared before the agent calls, an exception
            // there cannot leave the token cached.
            String regId = prefs.getString(getKey(), null);
            if(XpnUtils.isDebug()) {
                Log.d("HwPushChannel", "start unreg hw push regId: " + regId);
            }
            TraceUtils2.info(PushLog.TAG, "[XPN] stop hw push", "base");
            prefs.remove(getKey());
            prefs.remove(KEY_REG_TIME + getType());
            try{
                PushReceiver.deregisterToken(mContext, regId);
                PushReceiver.enableReceiveNotifyMsg(mContext, false);
                PushReceiver.enableReceiveNormalMsg(mContext, false);
            }catch(Exception e){
                Log.e("HwPushChannel", "unreg hw push err", e);
            }
            messageReceiver = null;
            if(!TextUtils.isEmpty(regId)) {
                if(XpnUtils.isDebug()) {
                    Log.d("HwPushChannel", "start unreg device");
                }
                // The server call needs a login (see unregDevice). super.stop then resets state
                // and smartPushEnabled whatever that call does.
                unregDevice(regId);
            }

            super.stop();
        }
    }

    @Override
    protected boolean isEnabled(Context context){
        return XpnUtils.isSupportHuaweiPush(context);
    }

    @Override
    protected int getType() {
        return 2;
    }

    /**
     * Requests nothing unless isUnbindDue holds and no user is logged in.
     */
    public void triggerUnbind() {
        if(isUnbindDue()) {
            boolean isLogin = AuthService.getInstance().isLogin();
            if (!isLogin) {
                //如果处于未登录状态
                if(XpnUtils.isDebug()) {
                    Log.d("HwPushChannel", "start unbind device");
                }

                try {
                    HwPushReceiver.setTokenAction(1);
                    HwPushReceiver.getToken(mContext);
                } catch (Exception e) {
                    Log.e("HwPushChannel", "unbind device err", e);
                }
            }
        } else {
            PushLog.info(PushLog.TAG, "HwPushChannel no bind");
        }
    }

    public void unbindDevice(String regId) {
        PushLog.info(PushLog.TAG, "HwPushChannel unbindDevice regId = " + regId);

        if(!TextUtils.isEmpty(regId) && isEnabled(mContext)) {
            boolean isLogin = AuthService.getInstance().isLogin();
            if(!isLogin) {
                Callback<Void> callback = new Callback<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        PushLog.info(PushLog.TAG, "HwPushChannel unbindDevice success");
                    }

                    @Override
                    public void onException(String code, String reason) {
                        PushLog.info(PushLog.TAG, "HwPushChannel unbindDevice failed code = " + code + ", reason =" + reason);
                    }

                    @Override
                    public void onProgress(Void data, int progress) {

                    }
                };

                UnbindDeviceModel model = new UnbindDeviceModel();
                model.deviceToken = regId;
                model.system = getType();
                model.packageName = AppInfo3.getPackageName(mContext);
                model.deviceId = "";
                model.umidToken = DeviceSecuritySDK.getInstance(mContext).getSecurityToken();
                model.utdid = UTUtdid.instance(mContext).getValue();

                DeviceRegistry.unbindDevice2(model, callback);
                // Stored as soon as the request is queued, not on success, so even a failed unbind
                // waits a day before triggerUnbind tries again.
                prefs.setLong(KEY_UNBIND_TIME + getType(), System.currentTimeMillis());
            }
        }
    }

    /**
     * For example, a last unbind 30 h ago is due and one 2 h ago is not. A recorded time later
     * than now gives a negative difference, so it is not due.
     */
    private boolean isUnbindDue() {
        long unbindTime = prefs.getLong(KEY_UNBIND_TIME + getType(), 0);
        long currentTimeMS = System.currentTimeMillis();

        return (currentTimeMS - unbindTime) > XPN_EXPIRATION_TIME_MS || unbindTime == 0;
    }

    /**
     * Set by init from the cached token, and cleared by failed uploads and by stop.
     */
    public boolean isSupportSmartPush(){
        return this.smartPushEnabled;
    }
}
