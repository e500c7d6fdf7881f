/*
 * Runnable that waits one second, sends one account request of the given type and applies the
 * reply on whichever thread runs it. A reply reporting a removed device triggers a wipe and ends
 * the run. For type 3002, a successful reply's user info is written into the preference stores,
 * and the Handler gets what 1 with a bundle, or -1 on failure. For type 3004, the log rows
 * awaiting an answer are marked uploaded or not. Any next action in the reply is then executed.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obvivex.emmsdk.component.audit.AuditUtils;
import com.obvivex.emmsdk.component.net.AccountRequestProcessor;
import com.obvivex.emmsdk.component.net.response.info.ReplyInfo;

/**
 * Sends a request to the server and applies the reply.
 */
public final class ServerSyncTask implements Runnable {

    /**
     * Type of processing request
     */
    private int requestType;

    private Context context;
    private RequestParams2 request;
    private SharedPreferenceManager prefs;

    private Handler handler;

    public ServerSyncTask(Context context, int requestType, RequestParams2 request, Handler handler) {
        this.context = context;
        this.request = request;
        this.requestType = requestType;
        this.handler = handler;

        // Initializes the preference singleton with this context before run needs it; prefs is
        // later passed to LocationUtil.
        prefs = SharedPreferenceManager.getInstance();
        prefs.init(context);
    }

    @Override
    public final void run() {
        // set delay 1 second
        try {
            // An interrupt during the pause is only logged, and the request still goes out.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            Logger8.error("TaskNetTraffic", "exception:" + e);
        }

        AccountRequestProcessor process = new AccountRequestProcessor(context);
        new Handler();
        ReplyInfo replyMsg = process.sendRequest(requestType, this.request);
        // A null reply counts as failure. Only type 3002 with a handler is told, with -1, and type
        // 3004 rows are left unmarked.
        if (replyMsg == null) {
            if (requestType == 3002 && handler != null) {
                handler.sendEmptyMessage(-1);
            }
        } else {
            // The removal check applies only when the result code is 13 or 14 and device status is
            // present.
            if (replyMsg.operInfo != null && (replyMsg.operInfo.result == 14 || replyMsg.operInfo.result == 13) && replyMsg.deviceStatus != null) {

                boolean needWipeData;
                String deviceRemoved = replyMsg.deviceStatus.deviceRemoved;
                // statuses 4, 0, 5 and 6 mean the device was removed
                needWipeData = "4".equals(deviceRemoved) ||
                        "0".equals(deviceRemoved) ||
                        "5".equals(deviceRemoved) ||
                        "6".equals(deviceRemoved);
                // For example, deviceRemoved "5" with result 14 wipes, while "1" falls through to
                // normal handling.
                if (needWipeData) {
                    ToastUtil3.showToastSafely(context, context.getString(ResourceIds13.StringRes2.obvivex_device_removed));
                    AppPrefs.getClearCmdFormatSd();
                    int receivedClearCmd = AppPrefs.getReceiveClearCmd();
                    Logger8.info("TaskNetTraffic", "同步设备信息，设备为擦除状态，开始wipe device... clearCmd=" + receivedClearCmd);
                    // A full wipe goes through the admin helper when either the stored clear
                    // command or this reply's result is 13; otherwise DeviceEraser.erase runs
                    // instead.
                    if (receivedClearCmd == 13 || replyMsg.operInfo.result == 13) {
                        DeviceAdminHelper mDeviceAdminHelper = DeviceAdminHelper.getInstance(context);
                        mDeviceAdminHelper.wipeData();
                    } else {
                        DeviceEraser.erase(context);
                    }
                    // Returns without handling the result code, notifying the handler or running
                    // the next action.
                    return;
                }
            }

            // 1. Request succeeded
            if (replyMsg.operInfo != null && replyMsg.operInfo.result == 1) {
                // Result 1 is success. Any other code, including 13 or 14 without a wipe, takes
                // the failure branch below.
                if (requestType == 3004) {
                    markUploaded(true);
                } else if (requestType == 3002) {
                    // what 1 signals success. The bundle carries PwdDuration and LoginAgain when
                    // user info is present and is empty otherwise.
                    Message msg = new Message();
                    msg.what = 1;
                    Bundle bundle = new Bundle();
                    if (replyMsg.userInfo != null) {
                        // A login-again flag of 1 or a password duration of 0 clears the saved
                        // password, so the user must enter it again.
                        if (1 == replyMsg.userInfo.loginAgain || replyMsg.userInfo.PwdDuration == 0) {
                            // 需要重新输入登陆密码
                            UserPrefs.setUserEmmPassword("");
                        }

                        ChangeChecker.getInstance(context);

                        Logger8.info("TaskNetTraffic", "androidPushTypeId:" + ChangeChecker.getStoredCount());
                        if (!TextUtils.isEmpty(replyMsg.userInfo.pnServer)) {
                            Logger8.info("TaskNetTraffic", " has  readPhone_permission  : "
                                    + PermissionUtil2.hasPermissions(context, "android.permission.READ_PHONE_STATE"));
                        }

                        bundle.putInt("PwdDuration", replyMsg.userInfo.PwdDuration);
                        bundle.putInt("LoginAgain", replyMsg.userInfo.loginAgain);

                        Context mContext = context;
                        if (replyMsg.userInfo != null) {
                            DevicePrefs.setUserDeviceName(replyMsg.userInfo.deviceName);
                            Logger8.info("user_name_key", "saveDeviceInfo ready to save user name : " + replyMsg.userInfo.userName);
                            UserPrefs.setUserName(replyMsg.userInfo.userName);
                            UserPrefs.setGroupName(replyMsg.userInfo.groupName);
                            Logger8.info("user_name_key", "saveDeviceInfo ready to save group name : " + replyMsg.userInfo.groupName);
                            UserPrefs.setCommonName(replyMsg.userInfo.commonName);
                            Logger8.info("user_name_key", "saveDeviceInfo ready to save common name : " + replyMsg.userInfo.commonName);
                            DevicePrefs.setShortUdid(replyMsg.userInfo.ShortUdid);

                            AppPrefs.setEmmForbidUnload(replyMsg.userInfo.forbidUnstall);
                            UserPrefs.setPwStrength(replyMsg.userInfo.pwStrength);
                            Logger8.info("user_name_key", "saveDeviceInfo ready to save pw strength : " + replyMsg.userInfo.pwStrength);
                            UserPrefs.setNeedLockPasswd(replyMsg.userInfo.needLockPasswd);

                            // forbidUnstall "0" sets the cancel flag and sends true to
                            // sendUninstallStatus. Any other value, null included, clears the flag
                            // and sends false.
                            if ("0".equals(replyMsg.userInfo.forbidUnstall)) {
                                AppPrefs.setCancelDeviceAdminPwd(true);
                                SafeLauncherNotifier.sendUninstallStatus(mContext, true, null);
                            } else {
                                AppPrefs.setCancelDeviceAdminPwd(false);
                                SafeLauncherNotifier.sendUninstallStatus(mContext, false, null);
                            }

                            // Push-server settings are replaced only when a server name is
                            // present, so an empty value keeps the old ones.
                            if (!TextUtils.isEmpty(replyMsg.userInfo.pnServer)) {
                                HpnsPrefs.setHpnsServer(replyMsg.userInfo.pnServer);
                                HpnsPrefs.setHpnsPort(replyMsg.userInfo.pnPort);
                                HpnsPrefs.setHpnsPortNumber(replyMsg.userInfo.pnPortNumber);
                                HpnsPrefs.setHpnsTcpPort(replyMsg.userInfo.pnTcpPort);
                            }
                            UserPrefs.setUserEmail(replyMsg.userInfo.email);
                            UserPrefs.setUserPhone(replyMsg.userInfo.phone);
                            PolicyUtil.filterKeywords(mContext);
                        }
                        // 保存服务器时间
                        AppPrefs.setServerTime(replyMsg.userInfo.serverTime);
                        // Geofence detection is rescheduled with the server's interval, and the
                        // server time offset is updated, on each successful sync with user info.
                        FenceUtils.scheduleGeoFenceDetect(ServerSyncTask.this.context, replyMsg.userInfo.fenceInterval);
                        FenceUtils.updateServerTimeOffset(replyMsg.userInfo.serverTime);

                        String serverTime = replyMsg.userInfo.serverTime;
                        if (!TextUtils.isEmpty(serverTime)) {
                            // A non-empty server time is parsed to a number and passed as text to
                            // the sandbox with code 3.
                            long time = TimeUtils.parseTime(serverTime);
                            FenceSandboxBridge.sendToSandbox(ServerSyncTask.this.context, String.valueOf(time), 3);
                        }
                        LocationUtil.applyUserInfo(context, prefs, replyMsg.userInfo);
                        // 同步服务器审计开关
                        int needAuditFlag = replyMsg.userInfo.isNeedAudit;
                        Logger8.info("TaskNetTraffic", "-audit status--" + needAuditFlag);
                        boolean isNeedAuditSetting = AppPrefs.isNeedAudit();
                        // Only flag value 1 enables auditing. A change from the stored setting
                        // updates audit, saves the setting and broadcasts the new value.
                        boolean isNeedAudit = needAuditFlag == 1 ? true : false;
                        if (isNeedAuditSetting != isNeedAudit) {
                            AuditUtils.enableAuditSetting(context, isNeedAudit);
                            AppPrefs.setNeedAudit(isNeedAudit);
                            // 广播审计设置变更
                            Intent intent = new Intent("com.nsky.action.AUDIT_SETTING_CHANGE");
                            intent.putExtra("isNeedAudit", isNeedAudit);
                            context.sendBroadcast(intent);
                        }

                        // 激活管理器
                        String config = replyMsg.userInfo.deviceAdminActive;
                        String localConfig = UserPrefs.getDeviceAdminActive();
                        Logger8.error("TaskNetTraffic", "localConfig:" + localConfig + "，config" + config);
                        // Stores the server's value when the local one is empty or differs, so the
                        // same value is not rewritten.
                        if (TextUtils.isEmpty(localConfig) || !localConfig.equals(config)) {
                            UserPrefs.setDeviceAdminActive(config);
                        }

                        // 退出开关
                        String allowLogOutConfig = replyMsg.userInfo.allowLogOut;
                        // 默认允许用户注销 1 表示服务端允许注销
                        boolean allowLogOut = TextUtils.isEmpty(allowLogOutConfig) || "1".equals(allowLogOutConfig);
                        // For example, an empty allowLogOut or "1" gives true and "0" gives false;
                        // the preference is written only on change.
                        if (allowLogOut != UserPrefs.isAllowLogOut()) {
                            UserPrefs.setAllowLogOut(allowLogOut);
                        }

                        // 权限引导开关
                        boolean enablePermissionGuide = 1 == replyMsg.userInfo.permissionGuide;
                        // Only permissionGuide 1 enables the guide, and the setting is written
                        // only on change.
                        if (enablePermissionGuide != AppPrefs.isEnablePermissionGuide()) {
                            AppPrefs.setEnablePermissionGuide(enablePermissionGuide);
                        }
                    }
                    // Without a handler the result is not reported, though all settings above are
                    // still saved.
                    if (handler != null) {
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }

                }
            }
            // 2. Request failed
            else if (requestType == 3002 && handler != null) {
                // On failure, 3002 sends -1 to the handler and 3004 marks the pending log rows as
                // not uploaded.
                handler.sendEmptyMessage(-1);
            } else if (requestType == 3004) {
                markUploaded(false);
            }
            // Runs whenever the reply carries a next action, whatever the result code, except
            // after a wipe.
            if (replyMsg.nextActionInfo != null) {
                Logger8.info("TaskNetTraffic", "nextAction =" + replyMsg.nextActionInfo.excuteFlag);
                ExecOperatorOrder.execute(context, replyMsg.nextActionInfo);
            }
        }
    }

    /**
     * Rows with UPLOADED "2" are set to "1" on success or "0" on failure. Then every row dated
     * today, as given by TimeUtils.currentDate, is deleted.
     */
    private void markUploaded(boolean success) {
        ContentValues values = new ContentValues();
        String date = TimeUtils.currentDate();
        values.put("UPLOADED", success ? "1" : "0");
        context.getContentResolver().update(ProviderUris.logUri, values, "UPLOADED=? ",
            new String[]{"2"});
        context.getContentResolver()
                .delete(ProviderUris.logUri, "DATE =? ", new String[]{date});
    }
}
