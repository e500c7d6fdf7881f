package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.component.fence.FenceManager;
import com.obvivex.emmsdk.component.push.processor.BasePushProcessor;
import com.obvivex.emmsdk.component.task.CommandPollTask;
import com.obvivex.emmsdk.service.PushExecuteService;

import java.util.Arrays;

public final class PushCommandManager implements SettingsWriter {
    /**
     * Guards creation of the singleton in getInstance.
     */
    private static final Object lock = new Object();
    /**
     * Volatile so the double-checked read in getInstance sees a fully built object.
     */
    private static volatile PushCommandManager instance;
    private Context context;
    // 配置服务
    private SharedPreferenceManager configPrefs = SharedPreferenceManager.getInstance();

    private PushCommandManager() {
    }

    private PushCommandManager(Context c) {
        context = c;
        configPrefs.init(context);
    }

    /**
     * Only the first caller's context is kept; contexts passed in later calls are ignored.
     */
    public static final PushCommandManager getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PushCommandManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Both outcomes reply with cmd 209, which is in the reply list, so the service is always
     * started. Only success stamps the update time and stores the policy row. Failure calls
     * connectVpn with the flow number and a null type first.
     */
    private void handlePushResult(boolean isSuccess, String flowNum, PushModel pushInfo) {
        Logger8.info("PushCommandManager", "onPushExecuteFinished：flowNum = " + flowNum + ",  isSuccess=" + isSuccess);
        if (isSuccess) {
            configPrefs.putLong("config_update_time_key", System.currentTimeMillis());//记录配置更新时间

            //回传执行结果
            replyPushResult(flowNum, 209, 1);

            savePolicyInfo(pushInfo);
        } else {
            PushPolicyUtil.connectVpn(context, flowNum, (String) null);

            //回传执行结果
            replyPushResult(flowNum, 209, 0);
        }
    }

    /**
     * 根据JSON处理策略
     *
     * @param jsonStr JSON字符串
     */
    public final void analyzeJsonByPolicyRule(String jsonStr, boolean isEnabled) {
        // Results here are only logged and never replied. Handlers that are not
        // PushCommandProcessor do nothing, so their result stays 0.
        PushModel pushInfo = PushJsonUtil.parseMessage(jsonStr);
        if (pushInfo != null) {
            String flowNum = pushInfo.getFlownum();
            int[] cArr = pushInfo.getCmdArray();
            if (cArr != null && cArr.length > 0) {
                for (int i = 0; i < cArr.length; i++) {
                    int cmd = cArr[i];
                    Logger8.info("PushCommandManager", "====analyzeJsonByPolicyRule====" + "cmd===" + cmd + "===enable===" + isEnabled);
                    BasePushProcessor cmdHandler = CommandHandlerFactory.createHandler(context, cmd);
                    int result = 0;
                    if (cmdHandler instanceof PushCommandProcessor) {
                        if (isEnabled) {
                            // processCommand runs only when enabled and the logout manager is
                            // absent or reports not logged out. Being logged out forces
                            // checkCommand even when enabled.
                            if (ServiceLocator4.getLogoutManager() != null && ServiceLocator4.getLogoutManager().isLoggedOut()) {
                                result = ((PushCommandProcessor) cmdHandler).checkCommand(pushInfo);
                            } else {
                                result = ((PushCommandProcessor) cmdHandler).processCommand(pushInfo);
                            }
                        } else {
                            result = ((PushCommandProcessor) cmdHandler).checkCommand(pushInfo);
                        }
                    }
                    Logger8.info("PushCommandManager", "策略已执行结果：" + flowNum + "," + cmd + "," + result);
                }
            }
        }
    }

    /**
     * 回传推送指令执行结果
     * 回传指令合集：
     * 13,14,209,16,29,30,17,46,33,73,74,72,111,97,75,112,120,121,122,123
     */
    private void replyPushResult(String flowNum, int cmd, int result) {
        Logger8.info("PushCommandManager", "准备回传push结果:" + flowNum + "," + cmd + "," + result);
        // Only these cmd values start the service with action 2. For example, cmd 18 is not in the
        // list, so it is only logged here.
        Integer[] arr = new Integer[]{13, 14, 209, 16, 29, 30, 17, 46, 33, 73, 74, 72, 111, 97, 75, 112, 120, 121, 122, 123};
        if (Arrays.asList(arr).contains(cmd)) {
            Intent serviceIntent = new Intent(context, PushExecuteService.class);
            serviceIntent.putExtra("action", 2);
            serviceIntent.putExtra("flowNum", flowNum);
            serviceIntent.putExtra("cmd", cmd);
            serviceIntent.putExtra("result", result);
            context.startService(serviceIntent);
        } else {
            Logger8.info("PushCommandManager", "该指令不进行回传，忽略：" + cmd);
        }
    }

    /**
     * 保存推送配置的策略信息本地
     */
    private void savePolicyInfo(PushModel pushInfo) {
        // 将策略下发成功的信息记录到本地
        ContentValues cv = new ContentValues();
        cv.put("NAME", pushInfo.getName());
        cv.put("DESC", pushInfo.getDesc());
        cv.put("IS_REMOVABLE", pushInfo.getIsRemovable());
        cv.put("REMOVAL_PWD", pushInfo.getRemovaPwd());
        Logger8.info("PushCommandManager", "策略执行成功，将策略信息存储到POLICY_INFO表中");

        // 如果记录已存在，不再添加，用更新操作代替
        boolean isExits = false;

        // Any row matching the flow number counts as existing, and moveToFirst returns true. A
        // null cursor is treated as no row, which leads to an insert.
        Cursor c = context.getContentResolver().query(ProviderUris.policyInfoUri, null, "FLOW_NUM=?",
                new String[]{String.valueOf(pushInfo.getFlownum())}, null);
        if (c != null) {
            isExits = c.moveToFirst();
            c.close();
        }

        if (!isExits) {
            Logger8.info("PushCommandManager", "本地记录不存在，新增");
            // FLOW_NUM is added only on insert; the update keeps the key column and rewrites the
            // other four.
            cv.put("FLOW_NUM", pushInfo.getFlownum());
            context.getContentResolver().insert(ProviderUris.policyInfoUri, cv);
        } else {
            Logger8.info("PushCommandManager", "本地记录已存在，进行更新");
            context.getContentResolver().update(ProviderUris.policyInfoUri, cv, "FLOW_NUM=?",
                    new String[]{String.valueOf(pushInfo.getFlownum())});
        }
    }

    /**
     * 推送指令消息统一分析处理接口
     *
     * @param json JSON内容
     */
    public final void analyzeJson(String json) {

        if (json == null) {
            Logger8.info("PushCommandManager", "analyzeJson para json is null!");
            return;
        }
        PushModel pushInfo = PushJsonUtil.parseMessage(json);

        if (pushInfo != null) {
            String flowNum = pushInfo.getFlownum();
            long now = System.currentTimeMillis();
            String timeStr = String.valueOf(now);
            // Appends the last three digits of the millisecond clock as a millisecond field. For
            // example, a value ending in 456 gives ":456".
            Logger8.debug((TimeUtils.formatDateTime(now) + ":" + timeStr.substring(timeStr.length() - 3, timeStr.length())) + "|Received" + "|" + flowNum);
            // 处理策略下发
            int[] cArr = pushInfo.getCmdArray();

            if (cArr != null && cArr.length > 0) {
                boolean isSetDown = false;
                for (int i = 0; i < cArr.length; i++) {
                    int cmd = cArr[i];
                    Logger8.info("PushCommandManager", "====analyzeJson====" + "cmd=" + cmd);

                    BasePushProcessor cmdHandler = CommandHandlerFactory.createHandler(context, cmd);
                    int result;

                    // A PushCommandProcessor is not run when any fence string is present, and its
                    // result is taken as 1. The rule block below saves the message for later.
                    if (cmdHandler instanceof PushCommandProcessor && (!TextUtils.isEmpty(pushInfo.getMixFence())
                            || !TextUtils.isEmpty(pushInfo.getTimeFence()) || !TextUtils.isEmpty(pushInfo.getGeoFence()))) {
                        Logger8.info("PushCommandManager", "支持规则，忽略本次执行");
                        result = 1;
                    } else {
                        result = cmdHandler.handlePush(pushInfo);
                    }

                    Logger8.info("PushCommandManager", "push执行结果：" + flowNum + "," + cmd + "," + result);

                    long now2 = System.currentTimeMillis();
                    String timeStr2 = String.valueOf(now2);
                    Logger8.debug((TimeUtils.formatDateTime(now2) + ":" + timeStr2.substring(timeStr2.length() - 3, timeStr2.length())) + "|Finish" + "|" + flowNum + "|" + cmd + "|" + result);

                    // 支持动态策略指令列表
                    boolean isSupportPolicyCmd = (cmd >= 18 && cmd <= 23)
                            || cmd == 26 || cmd == 68 || cmd == 36 || cmd == 37 || cmd == 44 || cmd == 43
                            || cmd == 59 || cmd == 46 || cmd == 47 || cmd == 99 || cmd == 49 || cmd == 55
                            || cmd == 57 || cmd == 58 || cmd == 61 || cmd == 64 || cmd == 62 || cmd == 66
                            || cmd == 63 || cmd == 69 || cmd == 70 || cmd == 98 || cmd == 110 || cmd == 106
                            || cmd == 108 || cmd == 107 || cmd == 82 || cmd == 83 || cmd == 76 || cmd == 120
                            || cmd == 121 || cmd == 122 || cmd == 123;

                    // Cmds 120 to 123 are both policy cmds and reply cmds, so they reply with
                    // their own result and do not affect isSetDown.
                    if (isSupportPolicyCmd) {
                        if (cmd == 120 || cmd == 121 || cmd == 122 || cmd == 123) {
                            replyPushResult(flowNum, cmd, result);
                        } else {
                            // On the first policy failure, the rollback sends a single 209 failure
                            // reply. The break then skips any remaining cmds, including reply cmds
                            // after it.
                            if (result == 0) {
                                isSetDown = false;
                                Logger8.info("PushCommandManager", "策略：" + flowNum + "," + cmd + "执行失败，进行回滚");
                                handlePushResult(false, flowNum, pushInfo);
                                break;
                            }
                            Logger8.info("PushCommandManager", "策略：" + flowNum + "," + cmd + "执行成功");
                            isSetDown = true;
                        }
                    } else {
                        replyPushResult(flowNum, cmd, result);
                    }
                }

                // True only when at least one policy cmd other than 120 to 123 succeeded and none
                // failed. A message with only reply cmds never reaches the success path.
                if (isSetDown) {
                    boolean isSupportRule = !TextUtils.isEmpty(pushInfo.getTimeFence())
                            || !TextUtils.isEmpty(pushInfo.getGeoFence()) || !TextUtils.isEmpty(pushInfo.getMixFence());
                    if (isSupportRule) {
                        // The fence handler is switched off before the rule is saved and checked.
                        FencePolicyHandler.enabled = false;
                        PushPolicyUtil.connectVpn(context, flowNum, (String) null);

                        String timeFence = pushInfo.getTimeFence();
                        String geoFence = pushInfo.getGeoFence();
                        String mixFence = pushInfo.getMixFence();

                        // 不存在围栏策略时，记录地理围栏检测动作
                        boolean hasFencePolicy = new FencePolicyDao().hasFencePolicy(context);
                        if (!hasFencePolicy) {
                            ActionRecorder actionRecorder = ActionRecorder.getInstance();
                            actionRecorder.record(context, "geo_fence_detect", 2);
                        }
                        // 保存规则
                        PushPolicyUtil.savePolicyRule(context, flowNum, json, timeFence, geoFence, mixFence);
                        // Immediate evaluation is skipped whenever a geo fence is given. With an
                        // empty geo fence, a mix fence is analysed only if it has no inner
                        // geoFence tag. A time fence is checked only when there is no mix fence.
                        if (TextUtils.isEmpty(geoFence)) {
                            if (!TextUtils.isEmpty(mixFence)) {
                                String geoFencePolicy = PushJsonUtil.getStringByTag(mixFence, "geoFence");
                                if (TextUtils.isEmpty(geoFencePolicy)) {
                                    FenceUtils.analysisGeoAndMixFencePolicy(context, flowNum);
                                }
                            } else if (!TextUtils.isEmpty(timeFence)) {
                                FenceManager fenceManager = new FenceManager(context);
                                fenceManager.checkTimeFenceByFlow(flowNum);
                            }
                        }
                        // Each of the three fence strings is sent to the sandbox, including empty
                        // ones.
                        FenceSandboxBridge.sendToSandbox(context, timeFence, 1);
                        FenceSandboxBridge.sendToSandbox(context, geoFence, 1);
                        FenceSandboxBridge.sendToSandbox(context, mixFence, 1);
                    }
                    handlePushResult(true, flowNum, pushInfo);
                }
            } else {
                // A message without cmds is still recorded and replied as a success, provided it
                // has an isRemovable value. Otherwise it is ignored.
                String isRemovable = pushInfo.getIsRemovable();
                if (!TextUtils.isEmpty(isRemovable)) {
                    savePolicyInfo(pushInfo);
                    // 回传执行结果
                    replyPushResult(flowNum, 209, 1);
                }
            }
        }
    }

    @Override
    public final void setServerAddress(String pushMsg) {
        Logger8.info("PushCommandManager", "start service processPushJson pushContent = " + pushMsg);

        try {
            Intent serviceIntent;
            // An empty message starts nothing. Exceptions from startService are logged rather than
            // thrown.
            if (!TextUtils.isEmpty(pushMsg)) {
                serviceIntent = new Intent(context, PushExecuteService.class);
                serviceIntent.putExtra("action", 1);
                serviceIntent.putExtra("msg", pushMsg);
                context.startService(serviceIntent);
            }
        } catch (Exception e) {
            Logger8.error("PushCommandManager", "exception process push info:"
                    + Log.getStackTraceString(e));
        }
    }

    @Override
    public final void clearData(Context context) {
        try {
            // Uses the context passed as a parameter, not the stored field. Start-up failures are
            // logged and swallowed.
            CommandPollTask taskToGetCmd = new CommandPollTask(context);
            taskToGetCmd.start();
        } catch (Exception e) {
            Logger8.error("TimerTaskUtil",
                    "startGetCmdList:" + Log.getStackTraceString(e));
        }
    }
}
