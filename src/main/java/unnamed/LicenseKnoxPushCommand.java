package unnamed;

import android.content.Context;

import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.component.push.processor.BasePushProcessor;

/**
 * 三星and Knox相关指令
 */
public final class LicenseKnoxPushCommand extends BasePushProcessor {
    private int cmd;

    public LicenseKnoxPushCommand(Context context, int cmd) {
        super(context);
        this.cmd = cmd;
    }

    @Override
    public final int handlePush(PushModel pushInfo) {
        SamsungPushManager knoxPolicy = SamsungPushManager.getInstance(context);

        switch (cmd) {
            case 34:
                // 注册三星License
                Logger8.info(logTag, "注册三星License");
                resultCode = knoxPolicy.injectSamsungLicense(pushInfo.getPolicyCnt());
                break;
            case 35: //管理容器
                Logger8.info(logTag, "管理Knox容器cmd=35");
                resultCode = knoxPolicy.dealKnoxsafeOper(pushInfo);
                break;
            case 36:
                Logger8.info(logTag, "收到Safe策略");
                // When this check fails, the safe policy counts as applied and 1 is returned, so
                // the server sees success without any work done.
                if (DeviceUtil2.isEnterpriseDevice(context)) {
                    resultCode = knoxPolicy.applySafePolicy(pushInfo);
                } else {
                    Logger8.info(logTag, "非三星设备，直接返回成功");
                    return 1;
                }
                break;
            case 37:
                Logger8.info(logTag, "收到Knox策略");
                // When this check fails, 0 is returned directly, so the policy is reported as
                // failed and resultCode is left as it was.
                if (DeviceUtil2.isKnoxSupported()) {
                    resultCode = knoxPolicy.applyKnoxPolicy(pushInfo);
                } else {
                    return 0;
                }
                break;
            default:
                break;
        }

        return resultCode;
    }
}
