package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obvivex.emmsdk.api.EmmInternal;
import com.obvivex.emmsdk.base.model.PushApsModel;
import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.component.net.response.info.DeviceConfig;
import com.obvivex.emmsdk.component.net.response.info.NextActionInfo;
import com.obvivex.emmsdk.component.policy.PolicyTypeEnums;
import com.obvivex.emmsdk.component.push.processor.BasePushProcessor;
import com.obvivex.emmsdk.component.ui.ReplyActivity;

import org.json.JSONObject;

/**
 * 设备相关指令
 */
public final class DevicePushCommand extends BasePushProcessor {
    /**
     * The -1 default is always replaced by the constructor argument.
     */
    private int cmd = -1;
    private SamsungPushManager knoxPolicy;

    public DevicePushCommand(Context context, int cmd) {
        super(context);
        this.cmd = cmd;
        knoxPolicy = SamsungPushManager.getInstance(context);
    }

    @Override
    public final int handlePush(PushModel pushInfo) {
        // Fetched once for the password-policy and encryption branches; the clear-password branch
        // fetches its own reference.
        DeviceAdminHelper deviceAdminHelper = DeviceAdminHelper.getInstance(context);
        switch (cmd) {
            case 2:// 设备定位
                Logger8.info(logTag, "设备定位cmd=2");
                String lastLocationTime = LocationPrefs.getLocationTime();
                boolean isInterval = false;
                if (!TextUtils.isEmpty(lastLocationTime)) {
                    long nowTime = System.currentTimeMillis();
                    long dateMill = TimeUtils.parseTime(lastLocationTime);
                    if (dateMill != -1) {
                        // Elapsed minutes since the stored location time, using integer division.
                        // For example, 330000 ms elapsed gives 5, and the cached path is taken
                        // when LocationConfig.interval is 5 or more.
                        long spaceTime = (nowTime - dateMill) / (60 * 1000);
                        Logger8.info(logTag, "与上次定位时间间隔："
                                + spaceTime + "分钟");
                        if (spaceTime <= LocationConfig.interval) {
                            isInterval = true;
                        }
                    }
                }
                // Only a parseable last time that is within the interval leads to the request
                // below. Otherwise just a log line is written, and resultCode is still set to 1.
                if (isInterval) {// 在规定的间隔之内，就走缓存数据
                    NextActionInfo nextAction = new NextActionInfo(3005);
                    ExecOperatorOrder.execute(context, nextAction,
                            buildFlowResult(pushInfo.getFlownum()));
                } else {
                    //超过间隔时间重新定位
                    Logger8.info(logTag, "没有缓存数据，重新定位");
                }
                resultCode = 1;
                break;
            case 3:// 应用更新通知
                Logger8.info(logTag, "应用更新通知");
                PushApsModel pushContent = PushJsonUtil
                        .parseApsModel(pushInfo.getApsCnt());
                Logger8.debug(logTag, "aps="
                        + pushContent);
                String appId = pushInfo.getId();
                String alert = pushContent.getAlert();
                if (!TextUtils.isEmpty(appId)) {
                    // Integer.valueOf throws NumberFormatException for a non-numeric id, and
                    // nothing here catches it, so the exception leaves handlePush.
                    int appIdValue = Integer.valueOf(appId);
                    if (appIdValue > 0) {
                        context.sendBroadcast(new Intent("com.nq.mam.broadcast.refresh"));
                        Intent appIntent = AppIntentFactory.createAppIntent(true, appIdValue);
                        // Offsets the id handed to showNotification. App 7 gives 20007 here, while
                        // the add branch gives 30007, so ids below 10000 fall in separate ranges
                        // for update and add notices.
                        appIdValue += 20000;
                        NotifyUtil.showNotification(context, appIntent, appIdValue, alert, alert, "");
                    }
                }
                resultCode = 1;
                break;
            case 4:// 应用新增通知
                Logger8.info(logTag, " 应用新增通知cmd=4");
                PushApsModel pushContent2 = PushJsonUtil
                        .parseApsModel(pushInfo.getApsCnt());
                Logger8.debug(logTag, "aps="
                        + pushContent2);
                String appId2 = pushInfo.getId();
                String alert2 = pushContent2.getAlert();
                // Same flow as the update branch, but createAppIntent gets false and the offset is
                // 30000.
                if (!TextUtils.isEmpty(appId2)) {
                    int appIdValue2 = Integer.valueOf(appId2);
                    if (appIdValue2 > 0) {
                        context.sendBroadcast(new Intent("com.nq.mam.broadcast.refresh"));
                        Intent appIntent2 = AppIntentFactory.createAppIntent(false, appIdValue2);
                        appIdValue2 += 30000;
                        NotifyUtil.showNotification(context, appIntent2, appIdValue2, alert2, alert2, "");
                    }
                }
                resultCode = 1;
                // 应用调用更新接口
                context.sendBroadcast(new Intent(
                        "com.nq.mdm.action.receive.message"));
                break;
            case 5:// 文档更新通知
                Logger8.info(logTag, " 文档更新通知cmd=5");
                PushApsModel pushContent3 = PushJsonUtil
                        .parseApsModel(pushInfo.getApsCnt());
                Logger8.debug(logTag, "aps="
                        + pushContent3);
                String tempId = pushInfo.getId();
                // The id is passed as a string without parsing, unlike the app branches, so no
                // numeric check applies.
                NotifyUtil.notifyDocumentUpdate(context, tempId, pushContent3.getAlert());
                resultCode = 1;
                break;
            case 6:// 文档新增通知
                Logger8.info(logTag, "  文档新增通知cmd=6");
                PushApsModel pushContent4 = PushJsonUtil
                        .parseApsModel(pushInfo.getApsCnt());
                Logger8.info(logTag, "aps="
                        + pushContent4);
                String tempId2 = pushInfo.getId();
                NotifyUtil.notifyNewDocument(context, tempId2, pushContent4.getAlert());
                resultCode = 1;
                break;
            case 8:// 应用列表上传
                Logger8.info(logTag, "  应用列表上传cmd=8");
                NextActionInfo nextAction2 = new NextActionInfo(3107);
                ExecOperatorOrder.execute(context, nextAction2,
                        buildFlowResult(pushInfo.getFlownum()));
                resultCode = 1;
                break;
            case 12:
                Logger8.info(logTag, "  清除密码cmd=12 ");
                DeviceAdminHelper deviceAdmin = DeviceAdminHelper.getInstance(context);
                // The password policy is cleared before the reset. The result reflects only the
                // resetPassword outcome, not whether clearing the policy succeeded.
                deviceAdmin.applyPasswordPolicy((DeviceConfig.Password) null);
                String tempPwd = "";
                boolean isRemove = deviceAdmin.resetPassword(tempPwd);
                resultCode = isRemove ? 1 : 0;
                break;
            case 13:// 设备擦除
                Logger8.info(logTag, "  设备擦除cmd=13");
                Logger8.warn(logTag, "收到了push 13：设备淘汰。");
                // The cmd value is passed on so DeviceEraser can tell the three erase kinds apart.
                // The formatSDcard value is passed through unchanged.
                DeviceEraser.erase(13, pushInfo.getFlownum(), pushInfo.getFormatSDcard());
                // Sent after the erase call returns; the reply itself runs on a background thread.
                sendWipeConfirm(pushInfo.getFlownum());
                resultCode = 1;
                break;
            case 14:// 选择性擦除
                Logger8.info(logTag, "  选择性擦除cmd=14");
                Logger8.warn(logTag, "收到了push 14：选择性擦除。");
                DeviceEraser.erase(14, pushInfo.getFlownum(), pushInfo.getFormatSDcard());
                sendWipeConfirm(pushInfo.getFlownum());
                // Only this selective erase also clears stored configuration, and it formats the
                // SD card only when formatSDcard is exactly "1".
                PushPolicyUtil.clearAllConfig(context, "1".equals(pushInfo.getFormatSDcard()), true, true);
                resultCode = 1;
                break;
            case 15: // 淘汰设备
                Logger8.info(logTag, "   淘汰设备cmd=15");
                Logger8.warn(logTag, "收到了push 15：淘汰设备。");
                DeviceEraser.erase(15, pushInfo.getFlownum(), pushInfo.getFormatSDcard());
                sendWipeConfirm(pushInfo.getFlownum());
                resultCode = 1;
                break;
            case 18:
                Logger8.info(logTag, "  下发密码策略cmd=18");
                // The old password history for this flow number is deleted and the new one stored
                // before applying. getPasswordPolicy then reads back what was just saved, so the
                // stored entry stays in place even if applying fails.
                PolicyUtil.deletePolicyHistory(context, pushInfo.getFlownum(), PolicyTypeEnums.POLICY_PWD.getCode());
                PolicyUtil.addPwdHistory(context, pushInfo.getFlownum(), pushInfo.getPasswordCnt());
                resultCode = deviceAdminHelper.applyPasswordPolicy(PolicyUtil.getPasswordPolicy(context)) ? 1 : 0;
                if (resultCode == 1) {
                    // The follow-up runs only after a successful apply, and which one runs depends
                    // on the brand string matching case-insensitively.
                    if ("Coolpad".equalsIgnoreCase(DeviceUtil2.getBrand())) {
                        ViolationUtil.checkPasswordPolicy(context);
                    } else {
                        ActionRecorder.getInstance().record(context, "setpwd", 2);
                    }
                }
                break;
            case 20:
                Logger8.info(logTag, "  下发加密策略cmd=20");
                // 保存加密策略
                int isStorageEncryption = PushJsonUtil.getIntByTag(
                        pushInfo.getEncryptionCnt(), "storageEncryption");
                Logger8.info(logTag, "isStorageEncryption="
                        + isStorageEncryption);// 1 加密,0 不加密
                // A negative value skips the branch and leaves resultCode untouched. Any
                // non-negative value other than 1 turns encryption off.
                if (isStorageEncryption >= 0) {
                    resultCode = deviceAdminHelper.startStorageEncryption(isStorageEncryption == 1) ? 1 : 0;

                    // Unlike the password branch, history is replaced only after the device
                    // accepted the setting, so a failure keeps the previous record.
                    if (resultCode == 1) {// 策略设置成功
                        PolicyUtil.deletePolicyHistory(context, pushInfo.getFlownum(), PolicyTypeEnums.POLICY_ENCRYPTION.getCode());
                        PolicyUtil.addEncryptionHistory(context, pushInfo.getFlownum(), pushInfo.getEncryptionCnt());
                    }
                }
                break;
            case 24:
                Logger8.info(logTag, "  删除策略cmd=24");
                // With an empty del value, resultCode is not set and keeps whatever value it had
                // before.
                if (!TextUtils.isEmpty(pushInfo.getDel())) {
                    PushPolicyUtil.connectVpn(context, pushInfo.getDel(), pushInfo.getPolicyType());
                    resultCode = 1;
                }
                break;
            case 25:
                Logger8.info(logTag, "上传策略列表cmd=25");
                // 记录策略上传时间
                StrategyPrefs.setStrategyLastUploadTime(
                        TimeUtils.currentDateTime());
                NextActionInfo nextAction3 = new NextActionInfo(3114);
                ExecOperatorOrder.execute(context, nextAction3,
                        buildFlowResult(pushInfo.getFlownum()));
                resultCode = 1;
                break;
            case 39:// 设备管理
                Logger8.info(logTag, "设备管理cmd=39");
                resultCode = manageDevice(pushInfo);
                break;
            case 77:
                boolean state = "1".equals(pushInfo.getDeviceLost());
                // Writes only on a change. Any value other than "1", including null, counts as not
                // lost.
                if (state != DevicePrefs.isDeviceLost()) {
                    DevicePrefs
                            .setDeviceLost(state);
                }
                resultCode = 1;
                break;
            case 80:
                Logger8.info(logTag, "  下发点名 cmd=80");
                Intent call = new Intent(context,
                        ReplyActivity.class);
                // Needed because the activity is started from a Context rather than an Activity,
                // and Android requires a new task in that case.
                call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                call.putExtra("Phone", pushInfo.getMessage());
                context.startActivity(call);
                resultCode = 1;
                break;
            case 97:
                // Nothing is saved and resultCode is unchanged when the package name is empty.
                if (pushInfo != null && !TextUtils.isEmpty(pushInfo.getStartUpPackage())) {
                    String startUpPackage = pushInfo.getStartUpPackage();
                    DefaultAppPrefs.saveDefaultAppByServer(startUpPackage, pushInfo.getFlownum());
                    resultCode = 1;
                }
                break;
            default:
                break;
        }
        return resultCode;
    }

    /**
     * 设备管理
     */
    private int manageDevice(PushModel pushInfo) {
        // The result stays 0 when the JSON is malformed, when order is not an integer (getInt
        // throws JSONException and the handler below catches it), and in device-admin mode.
        int result = 0;
        if (TextUtils.isEmpty(pushInfo.getManager())) {
            result = 0;
            return result;
        }
        try {
            JSONObject jsonObj = new JSONObject(pushInfo.getManager());
            // Stays -1 when order is missing or null. Neither shutdown nor reboot matches that
            // value, so later steps can still set the result to 1.
            int order = -1;// 0关机，1重启
            if (!jsonObj.isNull("order")) {
                order = jsonObj.getInt("order");
            }

            if (EmmInternal.isDeviceAdminMode()) {
                DeviceAdminHelper.getInstance(context);
                PushPolicyUtil.noOp();
            } else {
                // This step does not return. On a device where this check passes and
                // bindMiuiService also returns true, both paths can act on the same order.
                if (DeviceUtil2.isEnterpriseDevice(context)) {// 是三星设备
                    switch (order) {
                        case 0:// 关机
                            SafeUtil.shutdownDevice();
                            break;
                        case 1:// 重启
                            SafeUtil.rebootDevice();
                            break;
                        default:
                            break;
                    }
                }

                // For order 0 or 1 the plugin's boolean is returned directly. Any other order, or
                // an unbound service, falls through to 1. For example, {"order":5} gives 1 and
                // nothing is done.
                if (AppContextHolder.bindMiuiService()) {
                    if (order == 0) {// 关机
                        boolean isShutdown = MiuiPluginManager.getInstance(context).shutdownDevice();
                        result = isShutdown ? 1 : 0;
                        return result;
                    }
                    if (order == 1) {// 重启
                        boolean isReboot = MiuiPluginManager.getInstance(context).rebootDevice();
                        result = isReboot ? 1 : 0;
                        return result;
                    }
                }
                result = 1;
            }

        } catch (Exception e) {
            Logger8.error(logTag, "exception:" + e);
            Logger8.error(getClass().getSimpleName(),
                    "dealKnoxsafeOper method get error："
                            + e.getMessage());
        }

        return result;
    }

    // 设备擦除确认回传
    private void sendWipeConfirm(final String flowNum) {
        // Runs on a separate thread so handlePush returns without waiting for the reply. flowNum
        // is final so the Runnable can capture it.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                RequestParams2 flowResult = buildFlowResult(flowNum);
                Logger8.info(logTag, "发送设备擦除确认cmd3119");
                NextActionInfo next = new NextActionInfo(3119);
                ExecOperatorOrder.execute(context, next, flowResult);
            }
        }).start();
    }
}
