/*
 * Entry points for handling policy violations. They start the repeat-check service, issue
 * next-action orders 12003 and 12012 with empty request params, and check whether the current
 * lock-screen password meets device policy.
 */
package unnamed;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;

import com.obvivex.emmsdk.component.net.response.info.NextActionInfo;
import com.obvivex.emmsdk.service.ViolationRepeatCheckService;

public final class ViolationUtil {
	public static void startViolationCheck(Context context) {
		Logger8.info("TimerTaskUtil", "start check violation strategy");
		context.startService(new Intent(context, ViolationRepeatCheckService.class));
	}

	public static void sendNextAction12003(Context context) {
		ExecOperatorOrder.execute(context, new NextActionInfo(12003), new RequestParams2());
	}

	public static void sendNextAction12012(Context context) {
		ExecOperatorOrder.execute(context, new NextActionInfo(12012), new RequestParams2());
	}

	public static void checkPasswordPolicy(Context context) {
		// isActivePasswordSufficient needs an active device admin, so the check runs only when one
		// is active.
		if (DeviceAdminChecker.getInstance().isAdminActive2()) {
			DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
			if (devicePolicyManager != null) {
				boolean isSecureSufficient = devicePolicyManager.isActivePasswordSufficient();
				Logger8.info("TimerTaskUtil", "setpwd : isSecureSufficient = " + isSecureSufficient);
				// 手机对当前密码安全级别的满足情况
				if (isSecureSufficient) {
					// Both branches reset the record and record 1. Only the failing branch also
					// starts the top activity monitor.
					ActionRecorder.reset();
					ActionRecorder.record(1);
				} else {
					ActionRecorder.reset();
					ActionRecorder.record(1);
					// 未通过检测-通知top窗口显示
					TopActivityMonitor.getInstance().setContext(context.getApplicationContext());
					TopActivityMonitor.getInstance().startMonitor();
				}
			}
		}
	}
}
