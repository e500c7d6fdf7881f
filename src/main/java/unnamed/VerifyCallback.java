/*
 * Receives the outcome of a verification: a cancel, or a success or failure tagged with the
 * verification type that produced it.
 */
package unnamed;

import android.app.Activity;

/**
 * 说明: 验证回调
 */

public interface VerifyCallback {
    void onCancel();

    void onVerifySuccess(int requestCode, Activity activity, VerifyResult verifyResult, String verifyType);

    void onVerifyFailed(int requestCode, String message, String verifyType);
}
