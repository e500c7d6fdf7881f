/*
 * Base for checks against a pushed device-violation model. Subclasses supply isViolation and
 * initDescription, and handleViolation runs both and acts on the result. It broadcasts the
 * PROHIBIT_VPN action with a prohibit flag and records any version violation. When remote policy
 * control is on and the flag status is 1, it also records a root violation and may clear a key or
 * local data.
 */
package unnamed;

import unnamed.ResourceIds13.StringRes2;
import android.content.Context;
import android.content.Intent;

import com.obvivex.emmsdk.base.model.PushDeviceViolationModel;

public abstract class DeviceViolationHandler
{

    protected Context context;
    protected PushDeviceViolationModel model;
    protected String description;
    private static final String TAG = DeviceViolationHandler.class.getSimpleName();
    /**
     * Root handling code sent with the root report; as an instance field it keeps its last value,
     * starting at 0, when none of the three root flags is set.
     */
    private int rootHandleMode;//上报服务器参数

    public DeviceViolationHandler(Context context, PushDeviceViolationModel model)
    {
        this.context = context;
        this.model = model;
    }

    //判断违规处理
    public final void handleViolation() {
        // Must run first so description is set before any log line below uses it.
        initDescription();
        //进行违规判断处理
        boolean isViolated = isViolation();
        if (isViolated) {
            Logger8.debug(TAG, description + " [NPLY] is  violation");
            Intent tempIntent = new Intent();
            tempIntent.setAction("com.obvivex.ddrouter.PROHIBIT_VPN");
            //Android版本违规
            if (model.androidSysVerLowViolation == 1) {
                tempIntent.putExtra("prohibit", true);
                ViolationRecorder.recordViolation(context, 1, 1, 2);
            } else {
                tempIntent.putExtra("prohibit", false);
            }
            context.sendBroadcast(tempIntent);
        } else {
            Logger8.debug(TAG, description + " [NPLY]  is  compliance ");
            Intent tempIntent = new Intent();
            tempIntent.setAction("com.obvivex.ddrouter.PROHIBIT_VPN");
            tempIntent.putExtra("prohibit", false);
            context.sendBroadcast(tempIntent);
            // ViolationRecorder returns early on status 0, so this call, like
            // uploadRootViolation(0, 0) below, reports nothing.
            ViolationRecorder.recordViolation(context, 0, 1, 0);
        }

        ChangeChecker.getInstance(context);
        boolean isRemoteControl = ChangeChecker.isPolicyEnabled();
        // 启用了策略远程控制且SU检测结果为1时
        if (isRemoteControl && DeviceUtil2.getFlagStatus() == 1){
            // The order makes the last matching flag win: with rootRemoteDestroy and rootClearData
            // both 1 the mode ends as 1, not 3.
            if (model.rootSendAlarm == 1) {
                rootHandleMode = 0;
            }
            if (model.rootRemoteDestroy == 1) {
                rootHandleMode = 3;
            }
            if (model.rootClearData == 1) {
                rootHandleMode = 1;
            }
            uploadRootViolation(1, rootHandleMode);

            if (model.rootClearData == 1 || model.rootRemoteDestroy == 1) {
                ToastUtil3.showToast(context, context.getString(StringRes2.obvivex_zwdd_root_violation));
                if(model.rootRemoteDestroy == 1){
                    Logger8.debug(TAG, description + " [NPLY] upload rootRemoteDestroy and sendMsg2DingMX");
                    //通知安全加固清除密钥
                    Intent clearCipherIntent = new Intent();
                    clearCipherIntent.setAction("com.obvivex.dguard.clearCipher");
                    context.sendBroadcast(clearCipherIntent);
                }
                if (model.rootClearData == 1) {
                    Logger8.debug(TAG, description + " [NPLY] upload and rootClearData");
                    ViolationHandler2.clearData(context);
                }
            }
        }else {
            uploadRootViolation(0, 0);
        }
    }

    private void uploadRootViolation(int violationStatus, int violationProcess){
        Logger8.debug(TAG, description + " [NPLY] upload root violation violationStatus=" + violationStatus + " violationType= 0 violationProcess=" + violationProcess);
        ViolationRecorder.recordViolation(context, violationStatus, 0, violationProcess);
    }

    public abstract boolean isViolation();

    public abstract void initDescription();

}
