/*
 * Turns an alert push into local actions. The aps payload is parsed, and if it carries an alert
 * text and cmd is 0 or 1, a notification is shown unless isCacheFresh reports the derived key as
 * fresh. A message broadcast is always sent in that case. After that, cmd 1 starts the alarm
 * ringer, and cmd 0 with infoType 1 passes the named package to SandboxUtil. The outcome is kept
 * in the inherited resultCode, which is what the method normally returns.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.PushApsModel;
import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.component.push.processor.BasePushProcessor;

public final class AlertCommandProcessor extends BasePushProcessor {
    /**
     * Fixed at construction; only 0 and 1 select behaviour below, and any other value skips both
     * the notification and the alarm branches.
     */
    private int cmd;

    public AlertCommandProcessor(Context context, int cmd) {
        super(context);
        this.cmd = cmd;
    }

    @Override
    public final int handlePush(PushModel pushInfo) {
        int result;
        Logger8.info(logTag, "PUSH_OPERO_ALERT");
        // This local 1 is returned only by the early exit for infoType 1 with no package; every
        // other path returns the inherited resultCode.
        result = 1;
        PushApsModel apsModel = PushJsonUtil.parseApsModel(pushInfo.getApsCnt());
        if (apsModel != null && !TextUtils.isEmpty(apsModel.getAlert())) {
            if (cmd == 0 || cmd == 1) {
                int msgType = apsModel.getInfoType();
                // The cache key mixes two values; cmd is 0 or 1 here. cmd 0 with a positive
                // infoType takes a negative key, so each pair gets its own freshness slot and the
                // other pairs keep their stored slots.
                int cacheKey = cmd == 0 && msgType > 0 ? -msgType : cmd + msgType;
                boolean isCache = isCacheFresh(cacheKey);
                if (!isCache) {// 防止警报和消息重复弹出
                    NotifyUtil.notifyMessage(context, apsModel.getAlert());
                }
            }
            // 推送提醒消息，发送广播
            PushPolicyUtil.sendMessageBroadcast(context);
            // 备份日志
            if ("cmd_mdm_debug".equals(apsModel.getAlert())) {
                LogBackup.backupLogs(context);
            }
            resultCode = 1;
        }
        // Runs even when parsing failed or the alert was empty, so cmd 1 always starts the alarm
        // and sets resultCode to 1.
        if (cmd == 1) {
            Logger8.info(logTag, "sound");
            //启动闹铃
            initSoundApp();
            resultCode = 1;
            PushPolicyUtil.refreshServices();
        } else if (cmd == 0) {
            if (apsModel != null && apsModel.getInfoType() == 0) {// 消息
                apsModel.getAlert();
                PushPolicyUtil.noOp();
            } else if (apsModel != null && apsModel.getInfoType() == 1) {// 移除沙盒
                if (TextUtils.isEmpty(apsModel.getWipeDataPkg())) {
                    // Returns before resultCode is read, so the sandbox routine is skipped and the
                    // caller still gets 1.
                    return result;
                }
                SandboxUtil.onSandboxRemoved(apsModel.getWipeDataPkg());
            }
        }

        result = resultCode;
        return result;
    }

    /**
     * 开启闹铃
     */
    private void initSoundApp() {
        AlarmRinger.getInstance(context).startAlarm();
    }
}
