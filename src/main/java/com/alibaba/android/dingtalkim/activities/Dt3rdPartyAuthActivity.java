/*
 * Handles an incoming third-party login authorization request. It reads the caller's package,
 * signature, app id and SDK version, plus a SendAuth.Req, from the launching intent. It rejects
 * requests that are incomplete or not scoped "sns_login", and otherwise opens an authorization web
 * page while it listens for the outcome. Rejections and the final result both go through
 * sendAuthResult, which packs a SendAuth.Resp into extras and starts the caller's DDShareActivity.
 * AuthResultReceiver is registered before the web view opens and unregisters itself on the first
 * matching broadcast; onDestroy also unregisters it in case no result arrives.
 */
package com.alibaba.android.dingtalkim.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.base.model.Dt3rdPartyAuthObject;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;

import java.io.Serializable;

import unnamed.TextHelper;
import unnamed.TraceLogger2;

/**
 * 负责处理第三方授权的页面
 */
public class Dt3rdPartyAuthActivity extends IMBaseActivity {

    private final String logTag = getClass().getSimpleName();
    private final String logPrefix = "[Dt3rdPartyAuthActivity]";

    private boolean isOutShare;
    private String callerAppId;
    private String callerPackageName;
    private String callerSignature;
    private int sdkVersion;
    private BroadcastReceiver authReceiver;
    /**
     * Parsed from the launching intent's extras. Its transaction and state are copied into every
     * response, so the caller can match the reply to its request.
     */
    private SendAuth.Req authRequest;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    private void handleIntent(final Intent intent) {
        // A null intent does nothing at all: no response is sent and the activity is not finished.
        if (intent != null) {
            isOutShare = "outShare".equals(intent
                    .getStringExtra("android.intent.ding.EXTRA_ACTION_TYPE"));
            callerPackageName = intent
                    .getStringExtra("android.intent.ding.EXTRA_MESSAGE_APP_PACKAGE_NAME");
            callerSignature = intent
                    .getStringExtra("android.intent.ding.EXTRA_MESSAGE_APP_SIGNATURE");
            callerAppId = intent
                    .getStringExtra("android.intent.ding.EXTRA_MESSAGE_APP_ID");
            sdkVersion = intent.getIntExtra(
                    "android.intent.ding.EXTRA_MESSAGE_SDK_VERSION", 0);
            // Only command type 100 passes validation below. Any other value fails, including the
            // default 0 used when the extra is absent.
            int type = intent.getIntExtra("android.intent.ding.EXTRA_COMMAND_TYPE", 0);
            authRequest = new SendAuth.Req();
            authRequest.fromBundle(intent.getExtras());
            TraceLogger2.logError("im", null,
                    TextHelper.concat(logPrefix, "version:",String.valueOf(sdkVersion)));
            // If any argument check fails, the caller receives error code -5 with "arguments
            // invalid" and the activity closes before any receiver is registered.
            if (!authRequest.checkArgs() || TextUtils.isEmpty(callerPackageName) ||
                    TextUtils.isEmpty(callerSignature) || TextUtils.isEmpty(callerAppId) ||
                    type != 100) {
                TraceLogger2.logError("im", null,
                        TextHelper.concat(logPrefix, "arguments invalid:"));
                sendAuthResult(-5, "arguments invalid", null);
                Log.e(logTag,
                        "arguments invalid");
                finish();
                return;
            }
            // The scope is checked separately so the caller gets its own message for an
            // unsupported scope, still with code -5.
            if(!"sns_login".equals(authRequest.scope)){
                TraceLogger2.logError("im", null,
                        TextHelper.concat(logPrefix, " none sns_login type, not supported"));
                sendAuthResult(-5, "none sns_login type, not supported", null);
                Log.e(logTag,
                        "none sns_login type, not supported");
                finish();
                return;
            }


            TraceLogger2.logError("im", null,
                    TextHelper.concat(logPrefix, " open webview"));
            // Registered before navigating, so a result broadcast sent while the web page is open
            // can reach this activity.
            registerAuthReceiver();
            Bundle options = new Bundle();
                    // The page receives the caller's app id, signature and package name as the
                    // query parameters appid, signature and identifier.
                    Uri uri = Uri.parse("https://h5.messenger.example/appauth/index.html");
                    Uri.Builder builder = uri.buildUpon();
                    builder.appendQueryParameter("appid", callerAppId);
                    builder.appendQueryParameter("signature", callerSignature);
                    builder.appendQueryParameter("identifier", callerPackageName);
                    final String url = builder.toString();
                    options.putString("url", url);
                    options.putInt("nav_webview_from_model", 1);
            // The activity stays alive while the web view is shown. It finishes only when a valid
            // result broadcast arrives.
            LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(Dt3rdPartyAuthActivity.this,
                    options,0);
        }
    }

    /**
     * The null check keeps the receiver from being registered twice with LocalBroadcastManager.
     */
    private void registerAuthReceiver() {
        if (authReceiver == null) {
            authReceiver = new AuthResultReceiver();
            IntentFilter intentFilter = new IntentFilter("com.alibaba.android.dingtalk.im.action_dd_auth_result");
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(authReceiver, intentFilter);
        }
    }

    /**
     * Resetting the field to null makes a second call a no-op, which matters when the receiver has
     * already unregistered itself before onDestroy runs.
     */
    private void unregisterAuthReceiver() {
        if (authReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(authReceiver);
            authReceiver = null;
        }
    }

    /**
     * Builds the reply for both rejections and real results. authCode is null for rejections. The
     * authRequest guard means that, without a request, the reply would carry no transaction or
     * state.
     */
    private void sendAuthResult(int code, String msg, String authCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = authCode;
        resp.mErrCode = code;
        resp.mErrStr = msg;
        if (authRequest != null) {
            resp.mTransaction = authRequest.mTransaction;
            resp.state = authRequest.state;
        }
        Bundle extras = new Bundle();
        // The caller's package name is placed in the bundle first; resp.toBundle then adds the
        // response fields to the same bundle.
        extras.putString("android.intent.ding.EXTRA_MESSAGE_APP_PACKAGE_NAME", callerPackageName);
        resp.toBundle(extras);
        TraceLogger2.logError("im", null,
                TextHelper.concat(logPrefix, " callbackMessage2ThirdApp"));
        callbackToThirdApp(this, callerPackageName, extras);
    }

    /**
     * Targets pkgName plus ".ddshare.DDShareActivity". For example, the package com.example.app
     * gives com.example.app.ddshare.DDShareActivity, started with NEW_TASK and CLEAR_TOP. Every
     * failure path is only logged, so in those cases the caller never receives a reply.
     */
    private void callbackToThirdApp(Activity context,
                                    String pkgName, Bundle extras) {
        if (isPackageInstalled(context, pkgName)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(pkgName, pkgName
                    + ".ddshare.DDShareActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtras(extras);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                TraceLogger2.logError("im", null,
                        TextHelper.concat(logPrefix, " callbackMessage2ThirdApp exception:",e.toString()));
                Log.e(
                        logTag,
                        "callback to 3rd app failed , 3rd app callbackActivity not found");
            } catch (Exception e) {
                e.printStackTrace();
                TraceLogger2.logError("im", null,
                        TextHelper.concat(logPrefix, " callbackMessage2ThirdApp exception:",e.toString()));
                Log.e(logTag,
                        TextHelper.concat("callback to 3rd app failed,exception",e.toString()));
            }
        } else {
            TraceLogger2.logError("im", null,
                    TextHelper.concat(logPrefix, " callbackMessage2ThirdApp failed, 3rd app not found"));
            Log.e(logTag,
                    "callback to 3rd app failed , 3rd app not found");
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not installed, which is
     * mapped to false.
     */
    private boolean isPackageInstalled(Context context,
                                       String pkgName) {
        try {
            PackageManager pm = context.getPackageManager();
            pm.getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterAuthReceiver();
    }

    /**
     * A non-static inner class, so it can call sendAuthResult and finish on the enclosing
     * activity.
     */
    class AuthResultReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.alibaba.android.dingtalk.im.action_dd_auth_result".equals(intent.getAction())) {
                // Unregistering before reading the payload means only the first matching broadcast
                // is ever processed.
                unregisterAuthReceiver();
                Serializable obj = intent.getSerializableExtra("com.alibaba.android.dingtalk.im.action_dd_auth_data");
                // A payload of any other type is only logged. At this point the receiver is
                // already unregistered and the activity is not finished.
                if (obj instanceof Dt3rdPartyAuthObject) {
                    Dt3rdPartyAuthObject authObject = (Dt3rdPartyAuthObject)obj;
                    int errorCode = authObject.getErrorCode();
                    String errorMsg = authObject.getErrorMsg();
                    String authCode = authObject.getAuthCode();
                    sendAuthResult(errorCode, errorMsg, authCode);
                    finish();
                } else {
                    TraceLogger2.logError("im", null,
                            TextHelper.concat(logPrefix, " onReceive not instanceof Dt3rdPartyAuthObject"));
                }
            }
        }
    }
}
