/*
 * Translates PatternLockCallback2 events into VerifyCallback calls, stamping each with the
 * verifyType given at construction. Back maps to onCancel, onVerifyResult and onEventWithActivity
 * both report success, and onMessage and onEvent both report failure. Nothing is forwarded when
 * the callback is null.
 */
package unnamed;

import android.app.Activity;

/**
 * GestureCallback 适配器
 */

public class GestureVerifyCallbackAdapter implements PatternLockCallback2 {


	private VerifyCallback callback;
	private String verifyType;

	public GestureVerifyCallbackAdapter(VerifyCallback callback, String verifyType) {
		this.callback = callback;
		this.verifyType = verifyType;
	}

	@Override
	public void onBack() {
		// 手势验证点击返回按钮
		if (callback != null) {
			callback.onCancel();
		}
	}

	@Override
	public void onVerifyResult(int requestCode, Activity activity, VerifyResult verifyResult) {
		if (callback != null) {
			// Only the message is copied into a new VerifyResult, so verifyResult must be non-null
			// whenever a callback is set.
			callback.onVerifySuccess(requestCode, activity, new VerifyResult(verifyResult.getVerifyMessage()), verifyType);
		}
	}

	@Override
	public void onMessage(int requestCode, String message) {
		// 手势验证失败
		if(callback != null){
			callback.onVerifyFailed(requestCode, message, verifyType);
		}
	}

	@Override
	public void onEventWithActivity(int requestCode, Activity activity) {
		// 手势验证成功
		if(callback != null){
			callback.onVerifySuccess(requestCode, activity, new VerifyResult("手势验证成功"), verifyType);
		}
	}

	@Override
	public void onEvent(int requestCode) {
		// 手势验证失败
		if(callback != null){
			callback.onVerifyFailed(requestCode, "手势验证失败", verifyType);
		}
	}
}
