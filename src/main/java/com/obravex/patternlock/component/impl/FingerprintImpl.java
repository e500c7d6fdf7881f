/*
 * Fingerprint verification strategy. It reports availability from PatternLockManager and routes
 * each request by VerifyInfo.bizType. For the setting flow it builds a FingerprintDialog whose
 * arguments depend on whether the gesture or password strategies can serve as alternatives. It
 * then translates the dialog's AuthCallback events into PatternLockCallback2 calls. The launcher
 * flow is handed straight to the manager.
 */
package com.obravex.patternlock.component.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.obravex.patternlock.component.VerifyInfo;
import com.obravex.patternlock.component.VerifyType;
import com.obravex.patternlock.fingerprint.FingerprintDialog;

import unnamed.AuthCallback;
import unnamed.PatternLockCallback2;
import unnamed.PatternLockManager;
import unnamed.VerifyStrategy;

public class FingerprintImpl implements VerifyStrategy {

    private Context context;

    public FingerprintImpl(Context context) {
        this.context = context;
    }

    @Override
    public boolean isEnabled() {
        // Enabled only when the device supports fingerprint and the manager's fingerprint flag is
        // on; isCancelable checks hardware support alone.
        return PatternLockManager.getInstance().isFingerprintSupported(context) && PatternLockManager.getInstance().isFingerprintEnabled();
    }

    @Override
    public boolean isCancelable() {
        return PatternLockManager.getInstance().isFingerprintSupported(context);
    }

    @Override
    public void verifyWithCallback(Activity activity, VerifyInfo verifyInfo, PatternLockCallback2 onVerifyCallBack) {
        // The dialog path forwards enableMutipleVerifyWays so the caller can hide the
        // alternative-method button.
        if (verifyInfo.bizType == VerifyInfo.bizTypeSetting) {
            showVerifyDialog(activity, onVerifyCallBack, verifyInfo.enableMutipleVerifyWays);
        } else if (verifyInfo.bizType == VerifyInfo.bizTypeLauncher) {
            verifyByFingerprint(activity, onVerifyCallBack);
        }
    }

    private void verifyByFingerprint(Activity activity, PatternLockCallback2 onVerifyCallBack) {
        PatternLockManager.getInstance().startFingerprintVerify(activity, onVerifyCallBack);
    }

    private void showVerifyDialog(final Activity activity, final PatternLockCallback2 onVerifyCallBack, boolean isOtherVerifyEnable) {
        final FingerprintDialog mFingerprintDialog = new FingerprintDialog();

        boolean isGestureEnable = false;
        // Gesture counts as an alternative only if that strategy is both cancelable and enabled.
        // Password needs only isEnabled.
        if(PatternLockManager.getInstance().getVerifyStrategy(VerifyType.GESTURE).isCancelable() && PatternLockManager.getInstance().getVerifyStrategy(VerifyType.GESTURE).isEnabled())
        {
            isGestureEnable =true;
        }
        boolean isPasswordEnable = PatternLockManager.getInstance().getVerifyStrategy(VerifyType.PASSWORD).isEnabled();
        Bundle bundle = new Bundle();
        // verify_enable is true only when the caller allows other methods and at least one
        // alternative is available. For example, allowed, gesture disabled and password enabled
        // gives true, and the dialog shows its "other way" button.
        if(isOtherVerifyEnable){
            bundle.putBoolean("verify_enable", isGestureEnable || isPasswordEnable);
        }else{
            bundle.putBoolean("verify_enable", false);
        }
        // setting = true puts the dialog in setting mode. After an init or too-many-attempts error
        // it then either stays open with a hint or dismisses, depending on verify_enable.
        bundle.putBoolean("setting", true);
        mFingerprintDialog.setArguments(bundle);
        mFingerprintDialog.setCancelable(false);
        mFingerprintDialog.setCallback(new AuthCallback() {
            @Override
            public void onAuthSuccess() {
                // 1000001 is the same code FingerPrintAuthActivity dispatches on success. The
                // activity is passed along with it.
                onVerifyCallBack.onEventWithActivity(1000001, activity);
            }

            @Override
            public void onAuthError(int failCode, String failMsg) {
                // The dialog's failCode goes through unchanged, for example 1000002 from the
                // other-way button or 1000005 after too many attempts.
                onVerifyCallBack.onEvent(failCode);
            }

            @Override
            public void onAuthCancel() {
                onVerifyCallBack.onBack();
            }
        });
        // The dialog is added only to a FragmentActivity through the support fragment manager. For
        // any other Activity nothing is shown and the callback never fires.
        // commitAllowingStateLoss lets the add go through even after the activity's state has been
        // saved.
        if (activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            if (fragmentActivity != null) {
                FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
                // The tag "fingerPrinter" is the one FingerPrintAuthActivity searches for to
                // remove a leftover dialog.
                ft.add(mFingerprintDialog, "fingerPrinter");
                ft.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void verifySilently(Activity activity, VerifyInfo verifyInfo, PatternLockCallback2 onVerifyCallBack) {
        
    }

    @Override
    public void setEnabled(boolean enable) {
        // Passes the choice to the manager's setFingerprintEnabled; isEnabled reads the manager's
        // isFingerprintEnabled.
        PatternLockManager.getInstance().setFingerprintEnabled(enable);
    }
}
