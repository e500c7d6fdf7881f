/*
 * Base for the push channels. It caches the push token and its registration time in
 * PushPreferences, sends the token to the server through DeviceRegistry, and records the outcome
 * in state and smartPushEnabled. A subclass's register asks its vendor SDK for a token. regDevice
 * uploads that token, and on success caches it, so isExpired stays false for a day and register
 * returns early. init must run first: it sets the static context and preferences that every other
 * method reads, and it routes logout and kickout broadcasts to stop(), which subclasses override
 * to clear the cache and unregister.
 */
package com.alibaba.laiwang.alive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.laiwang.alive.idl.xpn.models.UserDeviceModel;
import com.alibaba.laiwang.xpn.XpnMessageReceiver;
import com.alibaba.laiwang.xpn.XpnUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.auth.AuthService;
import com.taobao.dp.DeviceSecuritySDK;

import unnamed.AppInfo3;
import unnamed.ConvertUtils;

public abstract class BasePushChannel {

    /**
     * regDevice sets SUCCESS, REJECT or FAILED, and stop or a successful unregDevice resets it to
     * DEFAULT. It is volatile because RPC callbacks write it without holding the instance lock.
     */
    protected volatile FormulaEncoder state = FormulaEncoder.DEFAULT;
    /**
     * Cleared by every failed upload and by stop. HwPushChannel.init is what sets it true.
     */
    protected volatile boolean smartPushEnabled;

    /**
     * Static, so every channel shares the context and preferences from the first init call, and
     * later calls leave them unchanged.
     */
    protected static Context mContext = null;
    protected static PushPreferences prefs = null;
    /**
     * Set by each subclass's register and cleared by stop, so messages that arrive after stop are
     * not forwarded.
     */
    protected XpnMessageReceiver messageReceiver = null;

    public synchronized void init(Context context){
        // The class lock guards the static fields, since the method's own lock covers only this
        // one channel instance.
        synchronized (BasePushChannel.class) {
            if(mContext == null) {
                mContext = context;
                prefs = new PushPreferences(context);
            }
        }

        if(isEnabled(context)) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.alibaba.wukong.auth.KICKOUT");
            intentFilter.addAction("com.alibaba.wukong.auth.LOGOUT");
            LocalBroadcastManager.getInstance(context).registerReceiver(new LogoutReceiver(), intentFilter);
        }

    }
    /**
     * Empty here; each channel in this document overrides it.
     */
    public synchronized void register(String key1, String key2, XpnMessageReceiver receiver) {}
    public synchronized void stop(){
        state = FormulaEncoder.DEFAULT;
        smartPushEnabled = false;
    }
    /**
     * Returns null when the channel is unsupported or no token is cached.
     */
    public String getToken() {
        return isEnabled(mContext) ? prefs.getString(getKey(), null) : null;
    }

    /**
     * The raw bytes go to the receiver unchanged. Only in debug builds are they also decoded, with
     * the platform default charset, for the log line.
     */
    public void dispatchMessage(byte[] buffer) {
        if (messageReceiver != null) {
            messageReceiver.onReceive(buffer);
        }
        if (XpnUtils.isDebug()) {
            try {
                String msg = new String(buffer);
                Log.v("BasePushChannel", "[onReceived] " + msg);
            } catch (Exception e) {
                Log.e("BasePushChannel", "[onReceived] err: " + e.getMessage());
            }
        }
    }

    protected abstract int getType();

    protected boolean isEnabled(Context context){
        return true;
    }

    /**
     * No channel in this document overrides this, so they all share one token entry, while the
     * registration time is stored per type.
     */
    protected String getKey(){
        return "xpn_key_regid";
    }

    protected static final String KEY_REG_TIME = "xpn_key_reg_time";
    protected static final String KEY_UNBIND_TIME = "xpn_key_unbind_time";
    /**
     * 1000 × 60 × 60 × 24 = 86,400,000 ms, one day. It is used for token expiry here and for
     * unbind throttling in HwPushChannel.
     */
    protected static final long XPN_EXPIRATION_TIME_MS = 1000 * 60 * 60 * 24;
    /**
     * A missing time reads as 0, which is more than a day before any real clock. For example,
     * registered at 09:00 and checked at 10:00 the next day gives 25 h > 24 h, so the token is
     * expired.
     */
    protected synchronized boolean isExpired(){
        String key = prefs.getString(getKey(), null);
        if(TextUtils.isEmpty(key)) {
            return true;
        }

        // The key is the constant joined with the type, e.g. "xpn_key_reg_time" + 2 gives
        // "xpn_key_reg_time2".
        long cacheRegTime = prefs.getLong(KEY_REG_TIME + getType(), 0);
        long currentTimeMS = System.currentTimeMillis();

        // also expired when the stored time lies in the future
        return (currentTimeMS - cacheRegTime) > XPN_EXPIRATION_TIME_MS || cacheRegTime > currentTimeMS;
    }

    public void onAttach(Context context){

    }

    /**
     * Nothing happens, and state stays as it is, unless the token is non-empty and a user is
     * logged in.
     */
    public void regDevice(final String regId) {
        PushLog.info(PushLog.TAG, "BasePushChannel regDevice regId = " + regId);
        if(!TextUtils.isEmpty(regId)) {
            PushLog.info(PushLog.TAG, "BasePushChannel regDevice isLogin = " + AuthService.getInstance().isLogin());
            if (AuthService.getInstance().isLogin()) {
                Callback<Void> callback = new Callback<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        PushLog.info(PushLog.TAG, "BasePushChannel regDevice success");
                        state = FormulaEncoder.SUCCESS;
                        // Caching the token and time here is what keeps isExpired false for the
                        // next day.
                        prefs.setString(getKey(), regId);
                        prefs.setLong(KEY_REG_TIME + getType(), System.currentTimeMillis());
                    }

                    @Override
                    public void onException(String code, String reason) {
                        PushLog.info(PushLog.TAG, "BasePushChannel regDevice failed code = " + code + ", reason =" + reason);

                        int errCode = ConvertUtils.parseIntOrZero(code);
                        smartPushEnabled = false;
                        // An errCode above 1000 (e.g. 1001) leads to REJECT; 1000 or below leads
                        // to FAILED.
                        if(errCode > 1000) {
                            state = FormulaEncoder.REJECT;
                        } else {
                            state = FormulaEncoder.FAILED;
                        }
                    }

                    @Override
                    public void onProgress(Void data, int progress) {

                    }
                };

                uploadDevice(regId, callback);
            }
        }
    }

    /**
     * When the channel is unsupported it neither uploads nor calls back. A failure reading the
     * security token is swallowed, and the upload goes ahead without it.
     */
    protected void uploadDevice(String regId, Callback callback) {
        PushLog.info(PushLog.TAG, "BasePushChannel isEnabled = " + isEnabled(mContext));
        if(isEnabled(mContext)) {
            UserDeviceModel model = new UserDeviceModel();
            model.deviceToken = regId;
            model.system = getType();
            model.packageName = AppInfo3.getPackageName(mContext);
            model.deviceId = "";
            try {
                model.umidToken = DeviceSecuritySDK.getInstance(mContext).getSecurityToken();
            }catch(Exception e) {}

            DeviceRegistry.registerDevice(model, callback);
        }
    }

    /**
     * Skipped for an empty token or when AuthService reports no login, so a stop started by a
     * logout reaches the server only if a login is still reported.
     */
    protected void unregDevice(String regId) {
        PushLog.info(PushLog.TAG, "BasePushChannel unregDevice regId = " + regId);
        if(!TextUtils.isEmpty(regId)) {
            PushLog.info(PushLog.TAG, "BasePushChannel unregDevice isLogin = " + AuthService.getInstance().isLogin());
            if(AuthService.getInstance().isLogin()) {

                Callback<Void> callback = new Callback<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        PushLog.info(PushLog.TAG, "BasePushChannel unregDevice success");
                        // Only success resets state; a failure is only logged.
                        state = FormulaEncoder.DEFAULT;
                        smartPushEnabled = false;
                    }

                    @Override
                    public void onException(String code, String reason) {
                        PushLog.info(PushLog.TAG, "BasePushChannel unregDevice fail code = " + code + ", reason = " + reason);
                    }

                    @Override
                    public void onProgress(Void data, int progress) {

                    }
                };

                DeviceRegistry.unregisterDevice(regId, callback);
            }
        }
    }

    /**
     * Runs stop() on the WKManager executor instead of in onReceive, and checks isEnabled against
     * the shared mContext rather than the context passed in.
     */
    class LogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(isEnabled(mContext)) {
                String action = intent.getAction();
                if ("com.alibaba.wukong.auth.LOGOUT".equals(action)
                        || "com.alibaba.wukong.auth.KICKOUT".equals(action)) {
                    WKManager.getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            stop();
                        }
                    });
                }
            }
        }
    }
}
