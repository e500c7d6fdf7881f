/*
 * Account security screen with rows for phone, password, gesture lock on/off, gesture change,
 * logout and fingerprint. Each sensitive change first runs a verification flow through
 * VerifyFlowHelper. Its callbacks apply the change, re-sync the toggles from the stored lock
 * state, and call PatternLockManager.clearCallbacks. The modifyingGesture flag is set before a
 * gesture verification starts and decides whether the shared gestureVerifyCallback opens gesture
 * setup or flips the lock on or off. Toggles are re-synced in onResume and after every flow with
 * their listeners detached, so setChecked in code does not start another verification.
 */
package com.alibaba.taurus.xuexixingshui.activity;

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
import com.taobao.taopai.business.R;

import unnamed.AnalyticsTracker;
import unnamed.DingtalkBase;
import unnamed.PatternCallbackHelper;
import unnamed.PatternLock;
import unnamed.PatternLockCallback2;
import unnamed.PatternLockManager;
import unnamed.Router;
import unnamed.ServiceLocator;
import unnamed.SessionManager;
import unnamed.ToastUtil2;
import unnamed.VerifyCallback;
import unnamed.VerifyFlowHelper;
import unnamed.VerifyResult;

@Route(path = "/xuexixingshui/account_security.html")
public class AccountSecurityActivity extends BaseActionBarActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private View phoneRow;
    private View passwordRow;
    private View gestureSwitchRow;
    private View gestureModifyRow;
    private View logoutRow;
    private ToggleButton gestureToggle;
    private ToggleButton fingerprintToggle;
    // true: verifying to modify the gesture password; false: verifying to switch it on or off
    private boolean modifyingGesture = false;
    /**
     * Shared by the gesture toggle and the change-gesture row; the branch taken depends on
     * modifyingGesture at the moment verification finishes.
     */
    private VerifyCallback gestureVerifyCallback = new VerifyCallback() {
        @Override
        public void onCancel() {
            PatternLockManager.getInstance().clearCallbacks();
            // The user has already flipped the toggle on screen, so a cancelled verification has
            // to flip it back.
            revertGestureToggle();
        }

        @Override
        public void onVerifySuccess(int code, Activity act, VerifyResult msg, String verifyType) {
            // Change path: callbacks are cleared first, then the gesture setup flow starts, which
            // clears callbacks again when it ends.
            if (modifyingGesture) {
                PatternLockManager.getInstance().clearCallbacks();
                startGestureSetup();
            } else {
                // 验证成功，启用或禁用手势密码
                PatternLock patternLockService = ServiceLocator.getService(PatternLock.class);
                // With no stored pattern, turning the lock on means setting one up first; the
                // setup flow's onVerifyResult enables the lock and clears callbacks, so they are
                // not cleared here.
                if (patternLockService.hasPattern()) {
                    if (patternLockService.isEnabled()) {
                        patternLockService.disable();
                    } else {
                        patternLockService.enable();
                    }
                    PatternLockManager.getInstance().clearCallbacks();
                } else {
                    // 如果没有设置手势密码，则跳转到设置页面
                    startGestureSetup();
                }
                // Runs straight after startGestureSetup as well; the lock is still off then, so
                // the toggle shows off until setup succeeds and refreshes it again.
                refreshGestureToggle();
            }
        }

        @Override
        public void onVerifyFailed(int code, String msg, String verifyType) {
            ToastUtil2.showToast(AccountSecurityActivity.this, msg);
            // The toast shows the failure message first, then the toggle returns to its state
            // before the tap.
            revertGestureToggle();
            PatternLockManager.getInstance().clearCallbacks();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.account_security_title));
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lock and fingerprint state can change on other screens such as gesture setup, so both
        // are re-read each time the page returns.
        refreshFingerprintRow();
        refreshGestureToggle();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_security;
    }

    private void initViews() {
        phoneRow = findViewById(R.id.phone_row);
        phoneRow.setOnClickListener(this);
        // The phone row starts hidden, so its click branch runs only if something later makes it
        // visible.
        phoneRow.setVisibility(View.GONE);

        passwordRow = findViewById(R.id.password_row);
        passwordRow.setOnClickListener(this);

        gestureSwitchRow = findViewById(R.id.gesture_switch_row);
        gestureSwitchRow.setOnClickListener(this);

        gestureModifyRow = findViewById(R.id.gesture_modify_row);
        gestureModifyRow.setOnClickListener(this);

        logoutRow = findViewById(R.id.logout_row);
        logoutRow.setOnClickListener(this);

        gestureToggle = findViewById(R.id.gesture_toggle);
        gestureToggle.setVisibility(View.VISIBLE);
        fingerprintToggle = findViewById(R.id.fingerprint_toggle);
    }

    private void refreshFingerprintRow() {
        // 使用PatternLockManager检测指纹策略是否可用
        if (PatternLockManager.getInstance().isFingerprintSupported(this)) {
            findViewById(R.id.fingerprint_row).setVisibility(View.VISIBLE);
            // The listener is removed around setChecked so that syncing from stored state does not
            // fire onCheckedChanged and start a verification.
            fingerprintToggle.setOnCheckedChangeListener(null);
            fingerprintToggle.setChecked(PatternLockManager.getInstance().isFingerprintEnabled());
            fingerprintToggle.setOnCheckedChangeListener(this);
        } else {
            findViewById(R.id.fingerprint_row).setVisibility(View.GONE);
        }
    }

    /**
     * Both the toggle and the change-gesture row follow isEnabled, so the change row is shown only
     * while the lock is on.
     */
    private void refreshGestureToggle() {
        gestureToggle.setOnCheckedChangeListener(null);
        PatternLock patternLockService = ServiceLocator.getService(PatternLock.class);
        gestureToggle.setChecked(patternLockService.isEnabled());
        gestureModifyRow.setVisibility(patternLockService.isEnabled() ? View.VISIBLE : View.GONE);
        gestureToggle.setOnCheckedChangeListener(this);
    }

    /**
     * Acts only on the on/off path: on the change path the toggle was never touched, so there is
     * nothing to undo.
     */
    private void revertGestureToggle() {
        if (!modifyingGesture) {
            gestureToggle.setOnCheckedChangeListener(null);
            // Inverts the current state; for example, a user turns the toggle on (true), cancels,
            // and it goes back to false without firing the listener.
            gestureToggle.setChecked(!gestureToggle.isChecked());
            gestureToggle.setOnCheckedChangeListener(this);
            modifyingGesture = false;
        }
    }

    private void refreshFingerprintToggle() {
        fingerprintToggle.setOnCheckedChangeListener(null);
        fingerprintToggle.setChecked(PatternLockManager.getInstance().isFingerprintEnabled());
        fingerprintToggle.setOnCheckedChangeListener(this);
    }

    /**
     * Runs the GESTURE_VERIFY strategy silently with bizType 1. Only onVerifyResult enables the
     * lock. onBack just re-syncs the toggle, so backing out leaves the lock as it was.
     */
    private void startGestureSetup() {
        PatternLock patternLockService = ServiceLocator.getService(PatternLock.class);
        VerifyInfo verifyInfo = new VerifyInfo();
        verifyInfo.bizType = 1;
        PatternLockManager.getInstance().getVerifyStrategy("GESTURE_VERIFY").verifySilently(this, verifyInfo, new PatternLockCallback2() {
            @Override
            public void onBack() {
                refreshGestureToggle();
                PatternLockManager.getInstance().clearCallbacks();
            }

            @Override
            public void onVerifyResult(int type, Activity activity, VerifyResult verifyResult) {
                // The callback may arrive without an activity, so finish is only called when one
                // is given.
                if (activity != null) {
                    activity.finish();
                }
                // 设置完成后启用手势密码
                patternLockService.enable();
                refreshGestureToggle();
                PatternLockManager.getInstance().clearCallbacks();
            }

            @Override
            public void onMessage(int type, String msg) {
                // Any message from the setup flow ends the session, whatever its type or text.
                SessionManager.getInstance().logout();
                PatternLockManager.getInstance().clearCallbacks();
            }

            @Override
            public void onEvent(int code) {
                PatternCallbackHelper.dispatchEvent(this, code);
            }

            @Override
            public void onEventWithActivity(int code, Activity act) {
                PatternCallbackHelper.dispatchEventWithActivity(this, code, act);
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning the toggle on or off runs the same verification and isChecked is not read; on
        // success the callback inspects the stored lock and flips it.
        if (buttonView.getId() == R.id.gesture_toggle) {
            // Reset so the shared callback takes the on/off branch even if the change row was used
            // before.
            modifyingGesture = false;
            VerifyFlowHelper.startVerifyFlow(this, gestureVerifyCallback, "GESTURE_VERIFY");
            AnalyticsTracker.getInstance().trackClick(getPageName(), "Button-issign");
        } else if (buttonView.getId() == R.id.fingerprint_toggle) {
            // 指纹密码开关变化
            if (isChecked) {
                // 开启指纹验证
                VerifyFlowHelper.startPasswordVerify(this, new VerifyCallback() {
                    @Override
                    public void onCancel() {
                        // 用户取消，恢复开关状态
                        refreshFingerprintToggle();
                        PatternLockManager.getInstance().clearCallbacks();
                    }

                    @Override
                    public void onVerifySuccess(int code, Activity act, VerifyResult msg, String verifyType) {
                        // 验证通过，开启指纹验证
                        PatternLockManager.getInstance().getVerifyStrategy("FINGER_PRINT_VERIFY").setEnabled(isChecked);
                        refreshFingerprintToggle();
                        PatternLockManager.getInstance().clearCallbacks();
                    }

                    @Override
                    public void onVerifyFailed(int code, String msg, String verifyType) {
                        ToastUtil2.showToast(AccountSecurityActivity.this, msg);
                        refreshFingerprintToggle();
                        PatternLockManager.getInstance().clearCallbacks();
                    }
                });
            } else {
                // 关闭指纹验证
                VerifyFlowHelper.startVerifyFlow(this, new VerifyCallback() {
                    @Override
                    public void onCancel() {
                        // 用户取消，恢复开关状态
                        refreshFingerprintToggle();
                        PatternLockManager.getInstance().clearCallbacks();
                    }

                    @Override
                    public void onVerifySuccess(int code, Activity act, VerifyResult msg, String verifyType) {
                        // 验证通过，关闭指纹验证
                        PatternLockManager.getInstance().getVerifyStrategy("FINGER_PRINT_VERIFY").setEnabled(isChecked);
                        refreshFingerprintToggle();
                        PatternLockManager.getInstance().clearCallbacks();
                    }

                    @Override
                    public void onVerifyFailed(int code, String msg, String verifyType) {
                        ToastUtil2.showToast(AccountSecurityActivity.this, msg);
                        refreshFingerprintToggle();
                        PatternLockManager.getInstance().clearCallbacks();
                    }
                }, "FINGER_PRINT_VERIFY");
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.phone_row) {
            // Changing the phone needs a password check; the flow ticket from a successful check
            // is passed to the change-phone page.
            VerifyFlowHelper.startPasswordVerify(this, new VerifyCallback() {
                @Override
                public void onCancel() {
                    PatternLockManager.getInstance().clearCallbacks();
                }

                @Override
                public void onVerifySuccess(int i, Activity activity, VerifyResult verifyResult, String passwordType) {
                    Router.getInstance().build("/account/change_phone.html")
                            .withString("flow_ticket", verifyResult.getFlowTicket()).navigation();
                    PatternLockManager.getInstance().clearCallbacks();
                }

                @Override
                public void onVerifyFailed(int i, String s, String passwordType) {
                    ToastUtil2.showToast(s);
                    PatternLockManager.getInstance().clearCallbacks();
                }
            });
            AnalyticsTracker.getInstance().trackClick(getPageName(), "Button-phonechange");
        } else if (id == R.id.password_row) {
            // The password page opens with no verification step here.
            Router.getInstance().buildUri(Uri.parse("/account/change_password.html")).navigation(this);
            AnalyticsTracker.getInstance().trackClick(getPageName(), "Button-pwdchange");
        } else if (id == R.id.logout_row) {
            showLogoutDialog();
        } else if (id == R.id.gesture_modify_row) {
            // 修改手势密码
            modifyingGesture = true;
            VerifyFlowHelper.startVerifyFlow(this, gestureVerifyCallback, "GESTURE_VERIFY");
        }
    }

    /**
     * Confirming logs out both SessionManager and the DingtalkBase context; cancel only dismisses.
     * The click is tracked when the dialog opens, not when logout is confirmed.
     */
    private void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.account_security_logout_confirm);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.account_security_logout_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 执行退出登录操作
                SessionManager.getInstance().logout();
                DingtalkBase.getInstance().getDDContext().logout(AccountSecurityActivity.this);
            }
        });
        builder.create().show();
        AnalyticsTracker.getInstance().trackClick(getPageName(), "Button-logout");
    }

    @Override
    public String getPageName() {
        // Falls back to the fixed page name only when the inherited mPageName is unset, and keeps
        // any value already there.
        if (mPageName == null) {
            mPageName = "Me_Acountsafe";
        }
        return mPageName;
    }
}
