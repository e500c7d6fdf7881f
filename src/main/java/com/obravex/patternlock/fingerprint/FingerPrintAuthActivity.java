/*
 * A full-screen fingerprint gate. On creation it drops any leftover "fingerPrinter" dialog and
 * shows a fresh one with no alternative-method button and setting mode off. Success and the login
 * link report through PatternLockManager's shared verify callbacks with different codes. Because
 * setting mode is off, the dialog dismisses itself after an init or too-many-attempts error, and
 * tapping the fingerprint area shows a new one.
 */
package com.obravex.patternlock.fingerprint;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.obravex.patternlock.mvp.BaseActivity;

import unnamed.AuthCallback;
import unnamed.PatternLockManager;
import unnamed.PatternLockResources.IdResources;
import unnamed.PatternLockResources.LayoutResources;

public class FingerPrintAuthActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_fingerprint_verify);
        findViewById(IdResources.ll_finger_print).setOnClickListener(this);
        findViewById(IdResources.tv_go_login).setOnClickListener(this);
        // FingerprintDialog retains its instance, so a dialog from before recreation can still be
        // attached. It is removed first so two dialogs do not stack.
        Fragment oldDialog = getSupportFragmentManager().findFragmentByTag("fingerPrinter");
        if (oldDialog != null) {
            getSupportFragmentManager().beginTransaction().remove(oldDialog).commitAllowingStateLoss();
        }
        showFingerprintDialog();
    }

    private void showFingerprintDialog() {
        final FingerprintDialog mFingerprintDialog = new FingerprintDialog();
        mFingerprintDialog.setCancelable(false);
        Bundle bundle = new Bundle();
        // No "setting" argument is set, so the dialog runs in non-setting mode.
        bundle.putBoolean("verify_enable", false);
        mFingerprintDialog.setArguments(bundle);

        mFingerprintDialog.setCallback(new AuthCallback() {
            @Override
            public void onAuthSuccess() {
                // Success goes to every registered verify callback with code 1000001 and this
                // activity.
                PatternLockManager.getInstance().getVerifyCallbacks().dispatchWithActivity(1000001, FingerPrintAuthActivity.this);
            }

            @Override
            public void onAuthError(int failCode, String failMsg) {

            }

            @Override
            public void onAuthCancel() {

            }
        });

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(mFingerprintDialog, "fingerPrinter");
        ft.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips the Activity's default key handling.
        return false;
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdResources.tv_go_login) {
            // The login link dispatches code 1000003 without an activity.
            PatternLockManager.getInstance().getVerifyCallbacks().dispatchType(1000003);
        } else if (v.getId() == IdResources.ll_finger_print) {
            // Shows a new dialog, for example after an earlier one dismissed itself on error.
            showFingerprintDialog();
        }
    }
}
