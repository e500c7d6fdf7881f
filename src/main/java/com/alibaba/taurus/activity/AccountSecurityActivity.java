/*
 * Runs the account-and-security screen: rows for changing phone and password, switches for the
 * gesture and fingerprint locks, a change-gesture row and logout. Phone change, both lock switches
 * and gesture change first go through VerifyFlowHelper. Their callbacks apply the change and then
 * re-read state from PatternLock or PatternLockManager to redraw the switches. Switches are always
 * set with their listener detached, so programmatic updates never re-enter onCheckedChanged and
 * open another verification. The changingGesture flag, set before the shared verifyCallback runs,
 * tells it whether a gesture change or a toggle was requested.
 */
package com.alibaba.taurus.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.obravex.patternlock.component.VerifyInfo;

import unnamed.AnalyticsTracker;
import unnamed.DingtalkBase;
import unnamed.PatternCallbackHelper;
import unnamed.PatternLock;
import unnamed.PatternLockCallback2;
import unnamed.PatternLockManager;
import unnamed.ResourceIds7;
import unnamed.Router;
import unnamed.ServiceLocator;
import unnamed.SessionManager;
import unnamed.ToastUtil2;
import unnamed.VerifyCallback;
import unnamed.VerifyFlowHelper;
import unnamed.VerifyResult;

/**
 * 账户与安全
 */
@Route(path = "/account/account_security.html")
public class AccountSecurityActivity extends BaseActionBarActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private View changePhoneView;
    private View changePasswordView;
    private View gestureLockView;
    private View gestureChangeView;
    private View logoutView;

    /**
     * gestureLockSwitch is bound to item_finger_lock_switch in initViews, and onCheckedChanged
     * treats that id as the gesture switch.
     */
    private ToggleButton gestureLockSwitch;
    private ToggleButton fingerprintLockSwitch;

    /**
     * Set to true only by a click on the change-gesture row; the gesture switch handler sets it
     * back to false before verifying.
     */
    private boolean changingGesture = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(ResourceIds7.StringIds.account_security));
        initViews();
    }

    @Override
    protected void onResume() {
        // Both lock states are re-read every time the screen resumes, so the switches show the
        // stored state after returning from verification screens.
        super.onResume();
        refreshFingerprintLock();
        refreshGestureLock();
    }

    @Override
    public int getLayoutId() {
        return ResourceIds7.LayoutIds.activity_account_security;
    }


    private void initViews() {
        changePhoneView = findViewById(ResourceIds7.Id.item_change_phone);
        changePhoneView.setOnClickListener(this);

        changePasswordView = findViewById(ResourceIds7.Id.item_change_password);
        changePasswordView.setOnClickListener(this);

        gestureLockView = findViewById(ResourceIds7.Id.item_gesture_lock);
        gestureLockView.setOnClickListener(this);

        gestureChangeView = findViewById(ResourceIds7.Id.rl_change_gesture);
        gestureChangeView.setOnClickListener(this);

        logoutView = findViewById(ResourceIds7.Id.item_logout);
        logoutView.setOnClickListener(this);

        gestureLockSwitch = (ToggleButton) findViewById(ResourceIds7.Id.item_finger_lock_switch);
        gestureLockSwitch.setVisibility(View.VISIBLE);
        fingerprintLockSwitch = (ToggleButton) findViewById(ResourceIds7.Id.item_fingerprint_lock_switch);
    }

    private void refreshFingerprintLock() {
        // The fingerprint row is hidden entirely when fingerprints are unsupported; otherwise its
        // switch mirrors isFingerprintEnabled.
        if (PatternLockManager.getInstance().isFingerprintSupported(this)) {
            findViewById(ResourceIds7.Id.item_fingerprint_lock).setVisibility(View.VISIBLE);
            fingerprintLockSwitch.setOnCheckedChangeListener(null);
            fingerprintLockSwitch.setChecked(PatternLockManager.getInstance().isFingerprintEnabled());
            fingerprintLockSwitch.setOnCheckedChangeListener(this);
        } else {
            findViewById(ResourceIds7.Id.item_fingerprint_lock).setVisibility(View.GONE);
        }
    }

    private void refreshGestureLock() {

        // The listener is removed before setChecked so that syncing the switch does not fire
        // onCheckedChanged and launch a verification dialog.
        gestureLockSwitch.setOnCheckedChangeListener(null);
        PatternLock patternLockService = ServiceLocator.getService(PatternLock.class);
        gestureLockSwitch.setChecked(patternLockService.isEnabled());
        // The change-gesture row is visible only while the gesture lock is enabled.
        gestureChangeView.setVisibility(patternLockService.isEnabled() ? View.VISIBLE : View.GONE);
        gestureLockSwitch.setOnCheckedChangeListener(this);
    }

    private void revertGestureSwitch() {
        // Flips the switch back to undo a user toggle that was cancelled or failed verification;
        // it acts only when changingGesture is false, because a change-gesture request never moved
        // the switch.
        if (!changingGesture) {
            gestureLockSwitch.setOnCheckedChangeListener(null);
            gestureLockSwitch.setChecked(!gestureLockSwitch.isChecked());
            gestureLockSwitch.setOnCheckedChangeListener(this);
            changingGesture = false;
        }
    }


    private void refreshFingerprintSwitch() {
        fingerprintLockSwitch.setOnCheckedChangeListener(null);
        fingerprintLockSwitch.setChecked(PatternLockManager.getInstance().isFingerprintEnabled());
        fingerprintLockSwitch.setOnCheckedChangeListener(this);
    }


    /**
     * 验证手势密码
     */
    private void verifyGesture() {
        // Starts the silent GESTURE_VERIFY strategy with bizType 1. Any result, whatever its
        // status, finishes the returned activity and enables the gesture lock; back resyncs the
        // switch; a message logs the session out. Each of these three callbacks clears
        // PatternLockManager's callbacks.
        final PatternLock patternLockService = ServiceLocator.getService(PatternLock.class);
        VerifyInfo verifyInfo = new VerifyInfo();
        verifyInfo.bizType = 1;
        PatternLockManager.getInstance().getVerifyStrategy("GESTURE_VERIFY").verifySilently(this, verifyInfo, new PatternLockCallback2() {
            @Override
            public void onBack() {
                refreshGestureLock();
                PatternLockManager.getInstance().clearCallbacks();
            }

            @Override
            public void onVerifyResult(int status, Activity activityInfo, VerifyResult verifyResult) {
                if (null != activityInfo) {
                    activityInfo.finish();
                }

                patternLockService.enable();
                refreshGestureLock();
                PatternLockManager.getInstance().clearCallbacks();
            }

            @Override
            public void onMessage(int status, String message) {
                SessionManager.getInstance().logout();
                PatternLockManager.getInstance().clearCallbacks();
            }

            @Override
            public void onEvent(int i) {
                // Events are forwarded to PatternCallbackHelper with this callback as the target.
                PatternCallbackHelper.dispatchEvent(this, i);
            }

            @Override
            public void onEventWithActivity(int i, Activity activity) {
                PatternCallbackHelper.dispatchEventWithActivity(this, i, activity);
            }
        });
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The gesture switch ignores isChecked: turning it either way opens the verification
        // choice, and verifyCallback later enables or disables based on the service's current
        // state.
        if (buttonView.getId() == ResourceIds7.Id.item_finger_lock_switch) {
            changingGesture = false;
            VerifyFlowHelper.showVerifyChoiceDialog(this, verifyCallback, "GESTURE_VERIFY");
            AnalyticsTracker.getInstance().trackClick(getPageName(), "Button-issign");
        } else if (buttonView.getId() == ResourceIds7.Id.item_fingerprint_lock_switch) {
            // Turning fingerprint on requires password verification; turning it off offers the
            // verification choice dialog for FINGER_PRINT_VERIFY.
            if (isChecked) {
                VerifyFlowHelper.startPasswordVerify(this, new VerifyCallback() {
                    @Override
                    public void onCancel() {
                        refreshFingerprintSwitch();
                    }

                    @Override
                    public void onVerifySuccess(int code, Activity activity, VerifyResult verifyResult, String verifyType) {
                        // The requested state is applied only on success; every outcome ends in
                        // refreshFingerprintSwitch, which resets the switch to the stored value
                        // and so undoes the toggle on cancel or failure.
                        PatternLockManager.getInstance().getVerifyStrategy("FINGER_PRINT_VERIFY").setEnabled(isChecked);
                        refreshFingerprintSwitch();
                    }

                    @Override
                    public void onVerifyFailed(int code, String msg, String verifyType) {
                        ToastUtil2.showToast(AccountSecurityActivity.this, msg);
                        refreshFingerprintSwitch();
                    }
                });
            } else {
                VerifyFlowHelper.showVerifyChoiceDialog(AccountSecurityActivity.this, new VerifyCallback() {
                    @Override
                    public void onCancel() {
                        refreshFingerprintSwitch();
                        // Unlike the enabling path, this branch also clears PatternLockManager's
                        // callbacks on every outcome.
                        PatternLockManager.getInstance().clearCallbacks();
                    }

                    @Override
                    public void onVerifySuccess(int code, Activity activity, VerifyResult verifyResult, String verifyType) {
                        PatternLockManager.getInstance().getVerifyStrategy("FINGER_PRINT_VERIFY").setEnabled(isChecked);
                        refreshFingerprintSwitch();
                        PatternLockManager.getInstance().clearCallbacks();
                    }

                    @Override
                    public void onVerifyFailed(int code, String msg, String verifyType) {
                        ToastUtil2.showToast(AccountSecurityActivity.this, msg);
                        refreshFingerprintSwitch();
                        PatternLockManager.getInstance().clearCallbacks();
                    }
                }, "FINGER_PRINT_VERIFY");
            }
        }
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == ResourceIds7.Id.item_change_phone) {
            // 1、通过密码验证身份，2、验证通过后跳转页面
            VerifyFlowHelper.startPasswordVerify((Activity) this, (VerifyCallback) new VerifyCallback() {
                @Override
                public void onCancel() {
                    PatternLockManager.getInstance().clearCallbacks();
                }

                @Override
                public void onVerifySuccess(int code, Activity activity, VerifyResult verifyResult, String verifyType) {
                    Router.getInstance().build("/account/change_phone.html").withString("flow_ticket", verifyResult.getFlowTicket()).navigation();
                    PatternLockManager.getInstance().clearCallbacks();
                }

                @Override
                public void onVerifyFailed(int code, String msg, String verifyType) {
                    ToastUtil2.showToast(msg);
                    PatternLockManager.getInstance().clearCallbacks();
                }
            });

            AnalyticsTracker.getInstance().trackClick(getPageName(), "Button-phonechange");
        } else if (resId == ResourceIds7.Id.item_change_password) {
            // Password change opens directly, with no prior verification.
            Router.getInstance().build(Uri.parse("/account/change_password.html")).navigation(this);
            AnalyticsTracker.getInstance().trackClick(getPageName(), "Button-pwdchange");
        } else if (resId == ResourceIds7.Id.item_logout) {
            showLogoutDialog();
        } else if (resId == ResourceIds7.Id.rl_change_gesture) {
            // Marks the request as a gesture change before opening the same choice dialog the
            // switch uses, so verifyCallback routes success to verifyGesture.
            changingGesture = true;
            VerifyFlowHelper.showVerifyChoiceDialog(AccountSecurityActivity.this, verifyCallback, "GESTURE_VERIFY");
        }

    }

    // 验证回调
    private VerifyCallback verifyCallback = new VerifyCallback() {
        // Cancel clears callbacks and then lets revertGestureSwitch undo the user's toggle.
        @Override
        public void onCancel() {
            PatternLockManager.getInstance().clearCallbacks();
            revertGestureSwitch();
        }

        @Override
        public void onVerifySuccess(int code, Activity activity, VerifyResult verifyResult, String verifyType) {
            // For a gesture change, old callbacks are cleared before verifyGesture starts a fresh
            // flow.
            if (changingGesture) {//更改手势密码
                PatternLockManager.getInstance().clearCallbacks();
                verifyGesture();
            } else {//开启或关闭手势密码
                final PatternLock patternLockService = ServiceLocator.getService(PatternLock.class);
                // For a toggle: with a saved pattern the lock state is flipped directly; without
                // one, verifyGesture runs and its result enables the lock. refreshGestureLock then
                // syncs the switch and the change-gesture row.
                if (patternLockService.hasPattern()) {
                    if (patternLockService.isEnabled()) {
                        patternLockService.disable();
                    } else {
                        patternLockService.enable();
                    }
                    PatternLockManager.getInstance().clearCallbacks();
                } else {
                    verifyGesture();
                }
                refreshGestureLock();
            }
        }

        @Override
        public void onVerifyFailed(int code, String msg, String verifyType) {
            // Failure shows the message, then undoes the toggle before clearing callbacks.
            ToastUtil2.showToast(AccountSecurityActivity.this, msg);
            revertGestureSwitch();
            PatternLockManager.getInstance().clearCallbacks();
        }
    };

    /**
     * 退出登录
     */
    private void showLogoutDialog() {
        // Confirmation dialog; the positive button ends the SessionManager session and then calls
        // the DDContext logout with this activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(ResourceIds7.StringIds.logout_tips);
        builder.setNegativeButton(ResourceIds7.StringIds.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(ResourceIds7.StringIds.logout, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SessionManager.getInstance().logout();
                DingtalkBase.getInstance().getDDContext().logout(AccountSecurityActivity.this);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // The click is tracked when the dialog is shown, not when logout is confirmed.
        AnalyticsTracker.getInstance().trackClick(getPageName(), "Button-logout");
    }

    @Override
    public String getPageName() {
        // The page name is set on the first call and reused afterwards.
        if (mPageName == null) {
            mPageName = "Me_Acountsafe";
        }
        return mPageName;
    }
}
