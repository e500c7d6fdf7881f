/*
 * Chooses among fingerprint, gesture and password verification, each fetched by name from
 * PatternLockManager as a strategy, and turns their PatternLockCallback2 events into calls on the
 * caller's VerifyCallback, tagged with the method used. startVerifyFlow enables password and
 * prefers fingerprint, then a choice dialog when gesture is usable, and otherwise password.
 * startCombinedVerify disables password and chooses fingerprint, gesture or the manager's joint
 * prompt. That password enabled flag is shared state read later: a switch request from the
 * fingerprint prompt consults it to pick the choice dialog, direct gesture, or password. A
 * password failure opens an error dialog that can restart password entry.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.dinggov.ui.BaseActivity;
import com.obravex.patternlock.component.VerifyInfo;
import com.obravex.patternlock.widget.CustomDialog;

/**
 * 验证模式：
 * 组合验证：手势和指纹共存，手势 or 指纹、指纹 & 手势
 */

public class VerifyFlowHelper {
    /**
     * Static and shared by all choice dialogs. The password and gesture buttons set it false
     * before dismissing, so the dismiss listener skips onCancel and resets it to true; any other
     * dismissal leaves it true and reports onCancel.
     */
    public static boolean notifyOnDismiss = true;

    /**
     * 启动默认的密码验证
     */
    public static void startPasswordVerify(Activity activity, VerifyCallback verifyCallback) {
        PatternLockManager.getInstance().getVerifyStrategy("PASSWORD_VERIFY").setEnabled(true);
        startPasswordVerifyWithType(activity, verifyCallback, "PASSWORD_VERIFY");
    }

    /**
     * 判断手势验证抉择框是否能启动
     */
    public static boolean isGestureVerifyEnabled() {
        // Gesture counts as usable only when its strategy reports both isCancelable and isEnabled.
        return PatternLockManager.getInstance().getVerifyStrategy("GESTURE_VERIFY").isCancelable() && PatternLockManager.getInstance().getVerifyStrategy("GESTURE_VERIFY").isEnabled();
    }

    /**
     * 判断指纹抉择框是否能启动
     */
    public static boolean isFingerprintVerifyEnabled() {
        return PatternLockManager.getInstance().getVerifyStrategy("FINGER_PRINT_VERIFY").isEnabled();
    }

    /**
     * 启动验证流程
     */
    public static void startVerifyFlow(final BaseActivity activity, VerifyCallback verifyCallback, String verifyType) {
        // Password is enabled here so that a later switch request from the fingerprint prompt
        // offers the choice dialog. The branch order makes fingerprint win even when gesture is
        // also usable, and fingerprint runs with multiple ways allowed and bizType 1.
        PatternLockManager.getInstance().getVerifyStrategy("PASSWORD_VERIFY").setEnabled(true);
        if (isFingerprintVerifyEnabled()) {
            //启动指纹验证
            startFingerprintWithBizType(activity, verifyCallback, 1, true);
        } else if (isGestureVerifyEnabled()) {
            //启动手势验证的流程
            showVerifyChoiceDialog(activity, verifyCallback, verifyType);
            //统计手势按钮的点击行为
            trackGestureButtonClick(activity);
        } else {
            //启动密码验证的流程
            startPasswordVerifyWithType(activity, verifyCallback, verifyType);
        }
    }

    /**
     * 统计手势按钮的点击行为
     */
    public static void trackGestureButtonClick(BaseActivity activity) {
        // A null activity skips tracking silently.
        if (activity != null) {
            AnalyticsTracker.getInstance().trackClick(activity.getPageName(), "Button-gesturepwd");
        }
    }

    /**
     * 启动指纹验证的流程
     */
    public static void startFingerprintVerify(final BaseActivity activity, VerifyCallback verifyCallback) {
        // This is a two-stage check. The first stage is whatever startVerifyFlow picks, tagged
        // FINGER_PRINT_VERIFY; its cancel and failure go straight to the caller, but its success
        // is not reported. Instead, the manager's callbacks are cleared and a fingerprint
        // verification runs with bizType 1 and no method switching, and its outcome reaches
        // verifyCallback.
        startVerifyFlow(activity, new VerifyCallback() {
            @Override
            public void onCancel() {
                // This wrapper has no null check, so verifyCallback must be non-null here.
                verifyCallback.onCancel();
            }

            @Override
            public void onVerifySuccess(int requestCode, Activity act, VerifyResult verifyResult, String verifyType) {
                PatternLockManager.getInstance().clearCallbacks();
                startFingerprintWithBizType(activity, verifyCallback, 1, false);
            }

            @Override
            public void onVerifyFailed(int requestCode, String message, String verifyType) {
                verifyCallback.onVerifyFailed(requestCode, message, verifyType);
            }
        }, "FINGER_PRINT_VERIFY");
    }

    /**
     * 启动组合验证的流程
     * 组合验证不支持密码验证
     */
    public static void startCombinedVerify(Activity activity, VerifyCallback verifyCallback) {
        // Password is disabled so that a switch request from fingerprint cannot fall back to
        // password and goes straight to gesture. When neither fingerprint nor gesture is usable,
        // no branch runs and verifyCallback is never called. When both are usable, the manager's
        // startVerifyWithoutCheck runs with an adapter tagged GESTURE_VERIFY.
        PatternLockManager.getInstance().getVerifyStrategy("PASSWORD_VERIFY").setEnabled(false);
        if (isFingerprintVerifyEnabled() && !isGestureVerifyEnabled()) {
            //启动指纹验证
            startFingerprintWithBizType(activity, verifyCallback, 2, false);
        } else if (isGestureVerifyEnabled() && !isFingerprintVerifyEnabled()) {
            //启动手势验证的流程
            VerifyInfo verifyInfo = new VerifyInfo();
            // Gesture alone runs with bizType 2 and reports through the adapter under
            // GESTURE_VERIFY.
            verifyInfo.bizType = 2;
            PatternLockManager.getInstance().getVerifyStrategy("GESTURE_VERIFY").verifyWithCallback(activity, verifyInfo, new GestureVerifyCallbackAdapter(verifyCallback, "GESTURE_VERIFY"));
        } else if (isFingerprintVerifyEnabled() && isGestureVerifyEnabled()) {
            //启动指纹 or 手势验证流程
            PatternLockManager.getInstance().startVerifyWithoutCheck(activity, new GestureVerifyCallbackAdapter(verifyCallback, "GESTURE_VERIFY"));
        }
    }

    /**
     * bizType is passed to the strategy, and it later decides whether gesture failures after a
     * switch raise the session error count. mutilpleVerify is copied to enableMutipleVerifyWays.
     * The same verifyInfo is handed on if the user switches to gesture.
     */
    public static void startFingerprintWithBizType(final Activity activity, final VerifyCallback verifyCallback, final int bizType, boolean mutilpleVerify) {
        final VerifyInfo verifyInfo = new VerifyInfo();
        verifyInfo.enableMutipleVerifyWays = mutilpleVerify;
        verifyInfo.bizType = bizType;
        // Back becomes onCancel, and an activity event becomes success under FINGER_PRINT_VERIFY.
        // A plain event is either a switch request or a failure.
        PatternLockManager.getInstance().getVerifyStrategy("FINGER_PRINT_VERIFY").verifyWithCallback(activity, verifyInfo, new PatternLockCallback2() {
            @Override
            public void onBack() {
                if (verifyCallback != null) {
                    verifyCallback.onCancel();
                }
            }

            @Override
            public void onEventWithActivity(int requestCode, Activity activity) {
                if (verifyCallback != null) {
                    verifyCallback.onVerifySuccess(requestCode, activity, new VerifyResult("指纹验证成功"), "FINGER_PRINT_VERIFY");
                }
            }

            @Override
            public void onEvent(int requestCode) {
                // 切换到其他验证方式
                if (requestCode == 1000002) {
                    // On a switch request with gesture usable, an enabled password (the
                    // startVerifyFlow case) shows the choice dialog tagged FINGER_PRINT_VERIFY,
                    // while a disabled one (the combined case) goes straight to gesture. If
                    // gesture isn't usable, password starts only when enabled; otherwise the
                    // caller hears nothing.
                    if (isGestureVerifyEnabled()) {
                        if (PatternLockManager.getInstance().getVerifyStrategy("PASSWORD_VERIFY").isEnabled()) {
                            showVerifyChoiceDialog(activity, verifyCallback, "FINGER_PRINT_VERIFY");
                        } else {
                            //启动手势验证的流程
                            PatternLockManager.getInstance().getVerifyStrategy("GESTURE_VERIFY").verifyWithCallback(activity, verifyInfo, new PatternLockCallback2() {
                                @Override
                                public void onBack() {
                                    if (verifyCallback != null) {
                                        verifyCallback.onCancel();
                                    }
                                }

                                @Override
                                public void onVerifyResult(int requestCode, Activity activity, VerifyResult verifyResult) {
                                    // The gesture screen is finished before either outcome is
                                    // reported.
                                    if (activity != null) {
                                        activity.finish();
                                    }
                                    if (verifyCallback != null) {
                                        verifyCallback.onVerifySuccess(requestCode, activity, new VerifyResult(verifyResult.getVerifyMessage()), "GESTURE_VERIFY");
                                    }
                                }

                                @Override
                                public void onMessage(int requestCode, String message) {
                                    if (activity != null) {
                                        activity.finish();
                                    }
                                    if (verifyCallback != null) {
                                        verifyCallback.onVerifyFailed(requestCode, message, "GESTURE_VERIFY");
                                        // Only bizType 1 raises the session error count, and only
                                        // when a callback is set.
                                        if (bizType == 1) {
                                            PatternLockManager.getInstance().getSession().increaseErrorCount();
                                        }
                                    }
                                }
                            });
                        }
                    } else {
                        //启动密码验证
                        if (PatternLockManager.getInstance().getVerifyStrategy("PASSWORD_VERIFY").isEnabled()) {
                            startPasswordVerifyWithType(activity, verifyCallback, "FINGER_PRINT_VERIFY");
                        }
                    }
                } else {
                    //指纹验证失败
                    if (verifyCallback != null) {
                        // Every request code other than the switch code counts as a fingerprint
                        // failure, with a fixed message.
                        verifyCallback.onVerifyFailed(requestCode, "指纹验证失败", "FINGER_PRINT_VERIFY");
                    }
                }
            }
        });
    }

    /**
     * 启动密码验证逻辑
     */
    private static void startPasswordVerifyWithType(final Activity activity, final VerifyCallback verifyCallback, final String verifyType) {
        // Back goes to onCancel with no null check, so verifyCallback must be non-null. Success is
        // always tagged PASSWORD_VERIFY, whatever verifyType is. A failure never reaches
        // verifyCallback directly; it opens the error dialog, which keeps verifyType for any
        // retry.
        PatternLockManager.getInstance().showPasswordDialog(activity, verifyType, new PatternLockCallback2() {
            @Override
            public void onBack() {
                //用户点击返回按钮
                verifyCallback.onCancel();
            }

            @Override
            public void onVerifyResult(int requestCode, Activity callback, VerifyResult verifyResult) {
                //密码验证成功
                if (verifyCallback != null) {
                    // Reports the activity that started the flow, not the one the dialog passes
                    // back.
                    verifyCallback.onVerifySuccess(requestCode, activity, verifyResult, "PASSWORD_VERIFY");
                }
            }

            @Override
            public void onMessage(int requestCode, String message) {
                //密码验证失败
                showPasswordErrorDialog(activity, verifyCallback, message, verifyType);
            }
        });
    }

    /**
     * 显示验证方式抉择框
     */
    public static void showVerifyChoiceDialog(final Activity activity, final VerifyCallback verifyCallback, final String verifyType) {

        DialogUtils.DialogClickListener passwordClick = new DialogUtils.DialogClickListener() {
            @Override
            public void onClick(CustomDialog.Builder builder, View view) {
                //密码验证流程
                startPasswordVerifyWithType(activity, verifyCallback, verifyType);
                // Cleared so the dismiss listener treats this dismissal as a method choice rather
                // than a cancel; the password dialog has already been requested at this point.
                notifyOnDismiss = false;
                builder.dismiss();
            }
        };
        DialogUtils.DialogClickListener gestureClick = new DialogUtils.DialogClickListener() {
            @Override
            public void onClick(CustomDialog.Builder builder, View view) {
                //手势验证流程
                notifyOnDismiss = false;
                builder.dismiss();
                VerifyInfo verifyInfo = new VerifyInfo();
                // Gesture started from this dialog runs with bizType 1, so its failures raise the
                // session error count.
                verifyInfo.bizType = 1;
                PatternLockManager.getInstance().getVerifyStrategy("GESTURE_VERIFY").verifyWithCallback(activity, verifyInfo, new PatternLockCallback2() {
                    @Override
                    public void onBack() {
                        if (verifyCallback != null) {
                            verifyCallback.onCancel();
                        }
                    }

                    @Override
                    public void onVerifyResult(int requestCode, Activity activity, VerifyResult verifyResult) {
                        // The gesture screen is finished only on success; on failure it stays open
                        // while the failure is reported.
                        if (activity != null) {
                            activity.finish();
                        }
                        if (verifyCallback != null) {
                            verifyCallback.onVerifySuccess(requestCode, activity, new VerifyResult(verifyResult.getVerifyMessage()), "GESTURE_VERIFY");
                        }
                    }

                    @Override
                    public void onMessage(int requestCode, String message) {
                        if (verifyCallback != null) {
                            verifyCallback.onVerifyFailed(requestCode, message, "GESTURE_VERIFY");
                            PatternLockManager.getInstance().getSession().increaseErrorCount();
                        }
                    }
                });
            }
        };
        DialogUtils.DialogClickListener cancelClick = new DialogUtils.DialogClickListener() {
            @Override
            public void onClick(CustomDialog.Builder builder, View view) {
                //点击取消
                builder.dismiss();
                // Left true so the dismiss listener reports the cancel to verifyCallback.
                notifyOnDismiss = true;
            }
        };
        DialogUtils.showVerifyTypeDialog(activity, passwordClick, gestureClick, cancelClick, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // True means the dismissal did not come from the password or gesture button, so it
                // is reported as a cancel. False is consumed and reset, so the next dialog reports
                // cancels again.
                if (notifyOnDismiss) {
                    if (verifyCallback != null) {
                        verifyCallback.onCancel();
                    }
                } else {
                    notifyOnDismiss = true;
                }
            }
        });
    }

    /**
     * 显示输入密码错误导致验证失败的错误提示框
     */
    public static void showPasswordErrorDialog(final Activity activity, final VerifyCallback verifyCallback, final String errorMsg, final String verifyType) {
        // With a null activity, nothing is shown and verifyCallback is never told of the failure.
        if (activity != null) {
            final CustomDialog.Builder builder = new CustomDialog.Builder(activity);
            View content = LayoutInflater.from(activity).inflate(R.layout.dialog_password_error, null);
            ((TextView) content.findViewById(R.id.tv_dialog_title)).setText(errorMsg);
            builder.setContentView(content);
            builder.setViewClickListener(R.id.tv_sure, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A message containing 过多 ends the flow: the dialog just closes and
                    // verifyCallback is never told of the failure. Any other message reopens
                    // password entry with the same verifyType.
                    if (!errorMsg.contains("过多")) {
                        //如果密码输入次数没超过最大限制，则可继续验证密码
                        startPasswordVerifyWithType(activity, verifyCallback, verifyType);
                    }
                    builder.dismiss();
                }
            });
            builder.create().show();
        }
    }
}
