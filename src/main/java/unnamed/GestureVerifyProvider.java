/*
 * Implements VerifyStrategy over the PatternLock service fetched from ServiceLocator at
 * construction, passing enable, disable and status queries straight to it. verifyWithCallback
 * picks a path by VerifyInfo.bizType: 2 runs the service's verify, and 1 runs PatternLockManager's
 * reset verification. Any other value, or a null info, does nothing and calls no callback. Both
 * paths turn their events into PatternLockCallback2 calls: back, a result with a fixed success
 * message, or a message with a fixed failure message.
 */
package unnamed;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.obravex.patternlock.component.VerifyInfo;

/**
 * 说明: 手势验证的实现者
 */

public class GestureVerifyProvider implements VerifyStrategy {

	private PatternLock gestureService;

	public GestureVerifyProvider() {
		if(gestureService == null) {
			gestureService = ServiceLocator.getService(PatternLock.class);
		}
	}

	@Override
	public boolean isEnabled() {
		return gestureService.isEnabled();
	}

	@Override
	public boolean isCancelable() {
		// Reports whether a pattern exists, not a cancel setting.
		return gestureService.hasPattern();
	}

	@Override
	public void verifyWithCallback(Activity context, @Nullable VerifyInfo info, PatternLockCallback2 onVerifyCallBack) {

		if(info == null) {
			return;
		}
		//手势验证
		if (info.bizType == 2) {
			// In this callback, onSuccess is forwarded as onBack, and onStep, which carries the
			// activity, is the success signal.
			gestureService.verify(new PatternLockCallback() {
				@Override
				public void onSuccess() {
					// 手势验证点击返回按钮
					if (onVerifyCallBack != null) {
						onVerifyCallBack.onBack();
					}
				}

				@Override
				public void onStep(int requestCode, Activity callback) {
					// 手势验证成功
					if (onVerifyCallBack != null) {
						onVerifyCallBack.onVerifyResult(requestCode, callback, new VerifyResult("手势验证成功"));
					}
				}

				@Override
				public void onFailure(int requestCode) {
					// 手势验证失败
					if (onVerifyCallBack != null) {
						onVerifyCallBack.onMessage(requestCode, "手势验证失败");
					}
				}
			});
		} else if (info.bizType == 1) {
			PatternLockManager.getInstance().startResetVerify(context, 1, false, new PatternLockCallback2() {
				@Override
				public void onBack() {
					// 手势验证点击返回按钮
					if (onVerifyCallBack != null) {
						onVerifyCallBack.onBack();
					}
				}

				@Override
				public void onEventWithActivity(int requestCode, @Nullable Activity activity) {
					// 手势验证成功
					if (onVerifyCallBack != null) {
						onVerifyCallBack.onVerifyResult(requestCode, activity, new VerifyResult("手势验证成功"));
					}
				}

				@Override
				public void onEvent(int requestCode) {
					// 手势验证失败
					if (onVerifyCallBack != null) {
						onVerifyCallBack.onMessage(requestCode, "手势验证失败");
					}
				}
			});
		}
	}

	@Override
	public void verifySilently(Activity context, VerifyInfo info, PatternLockCallback2 onVerifyCallBack) {
		// Unlike verifyWithCallback, this ignores info and context and never null-checks
		// onVerifyCallBack, so that callback must be non-null. Events map as in the bizType 2 path
		// but with different messages.
		gestureService.verifyWithOldPattern(false, new PatternLockCallback() {
			@Override
			public void onSuccess() {
				onVerifyCallBack.onBack();
			}

			@Override
			public void onStep(int requestCode, Activity activity) {
				onVerifyCallBack.onVerifyResult(requestCode, activity, new VerifyResult("手势修改成功"));
			}

			@Override
			public void onFailure(int requestCode) {
				onVerifyCallBack.onMessage(requestCode, "手势修改失败");
			}
		});
	}

	@Override
	public void setEnabled(boolean enable) {
		if(enable) {
			gestureService.enable();
		} else {
			gestureService.disable();
		}
	}
}
