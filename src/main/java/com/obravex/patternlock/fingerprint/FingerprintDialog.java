/*
 * A fingerprint prompt dialog. FingerprintAuthenticator runs the scan with a FingerKey and reports
 * back through the FingerprintViewCallback methods. Those update the icon and title, then call the
 * caller's AuthCallback. Authentication starts in onResume only if not already listening. Results
 * stop reaching the view after onPause, and authentication is cancelled in onDestroyView or when
 * the dialog closes itself. Each error shows a warning, then ErrorResetTask restores the normal
 * hint after one second. For error levels 1 and 2 it also dismisses, or in setting mode with
 * alternatives allowed, stops scanning and asks the user to choose another method.
 */
package com.obravex.patternlock.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.AuthCallback;
import unnamed.DebugLog2;
import unnamed.FingerKey;
import unnamed.FingerprintAuthenticator;
import unnamed.PatternLockManager;
import unnamed.PatternLockResources.ColorResources;
import unnamed.PatternLockResources.DrawableResources;
import unnamed.PatternLockResources.IdResources;
import unnamed.PatternLockResources.LayoutResources;
import unnamed.PatternLockResources.StringResources;
import unnamed.PatternLockResources.StyleResources;

public class FingerprintDialog extends DialogFragment implements FingerprintAuthenticator.FingerprintViewCallback {
    private static final String logTag = DebugLog2.getTag(FingerprintDialog.class);

    private FingerprintAuthenticator fingerprintHelper;
    private ImageView fingerprintIcon;
    private TextView titleText;
    private TextView otherVerifyButton;
    private ImageView closeButton;

    /**
     * One reusable reset task, so a new error can cancel a pending reset before posting again.
     */
    private ErrorResetTask resetHintTask = new ErrorResetTask();
    private AuthCallback callback;
    private FingerKey fingerKey;
    /**
     * Defaults apply when no arguments are set: alternative button shown, setting mode off.
     */
    private boolean verifyEnable = true;
    private boolean settingMode = false;

    private int themeColor;

    public FingerprintDialog() {
        // The value is later passed to getColor as a resource id. A configured value of zero or
        // below falls back to the library's theme color resource.
        int themeColor = PatternLockManager.getInstance().getUiConfig().getThemeColor();
        if (themeColor <= 0) {
            themeColor = ColorResources.patternlock_theme_color;
        }
        this.themeColor = themeColor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, keeping its helper, key and callback. The
        // null checks below create each only once.
        setRetainInstance(true);
        setStyle(STYLE_NORMAL, StyleResources.VerifyDialogStyle);
        if (getArguments() != null) {
            // Arguments override the field defaults. A missing key gives true for verify_enable
            // and false for setting.
            verifyEnable = getArguments().getBoolean("verify_enable", true);
            settingMode = getArguments().getBoolean("setting", false);
        }

        if (fingerprintHelper == null) {
            fingerprintHelper = new FingerprintAuthenticator(getContext().getSystemService(FingerprintManager.class));
        }
        if (fingerKey == null) {
            try {
                fingerKey = new FingerKey("Android_finger_key");
            } catch (FingerKeyException e) {
                DebugLog2.error(logTag, e.getMessage());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(getString(StringResources.patternlock_fingerprint_description));
        View v = inflater.inflate(LayoutResources.dialog_user_verify_view, container, false);
        closeButton = (ImageView) v.findViewById(IdResources.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the cancel callback runs. Authentication itself
                // is cancelled in onDestroyView.
                dismissAllowingStateLoss();
                if (callback != null) {
                    callback.onAuthCancel();
                }
            }
        });
        fingerprintIcon = (ImageView) v.findViewById(IdResources.iv_fingerprint_icon);
        titleText = (TextView) v.findViewById(IdResources.tv_user_dialog_title);
        otherVerifyButton = (TextView) v.findViewById(IdResources.tv_other_verify_way);
        otherVerifyButton.setVisibility(verifyEnable ? View.VISIBLE : View.GONE);
        otherVerifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopAndDismiss();
                if (callback != null) {
                    // Code 1000002 with the message meaning "choose another verification method".
                    callback.onAuthError(1000002, "选择其他验证方式");
                }
            }
        });
        otherVerifyButton.setTextColor(getResources().getColor(themeColor, null));

        resetViews();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        fingerprintHelper.setViewCallback(this);
        // Skipping when already listening keeps a resume after a pause from restarting a scan
        // still in progress.
        if (!fingerprintHelper.isListening()) {
            if (!fingerprintHelper.authenticate(getContext(), fingerKey)) {
                // Level 1 marks an init failure, which ErrorResetTask treats as terminal.
                onError(getString(StringResources.patternlock_fingerprint_init_error), 1);
            }
        }
    }

    private void resetViews() {
        fingerprintIcon.setImageResource(DrawableResources.icon_user_fingerprint);
        titleText.setText(StringResources.fingerprint_verify);
        otherVerifyButton.setText(StringResources.other_verify_way);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the view callback is cleared; listening goes on until cancelAuthentication.
        fingerprintHelper.clearViewCallback();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        fingerprintHelper.cancelAuthentication();
    }

    public FingerprintDialog setCallback(AuthCallback listener) {
        callback = listener;
        return this;
    }

    private void stopAndDismiss() {
        fingerprintHelper.cancelAuthentication();
        dismissAllowingStateLoss();
    }

    @Override
    public void onSuccess() {
        // Cancels any pending error reset so it cannot overwrite the success state.
        titleText.removeCallbacks(resetHintTask);
        fingerprintIcon.setImageResource(DrawableResources.ic_fingerprint_success);
        titleText.setTextColor(titleText.getResources().getColor(themeColor, null));
        titleText.setText(titleText.getResources().getString(StringResources.patternlock_fingerprint_success));
        if (callback != null) {
            callback.onAuthSuccess();
        }
        // The callback runs at once, and the dialog closes 800 ms later so the success state stays
        // visible.
        dismissDelayed(800);
    }

    private void dismissDelayed(long time) {
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissAllowingStateLoss();
            }
        }, time);
    }

    @Override
    public void onFailed() {
        Context context = getContext();
        if (context != null) {
            // A mismatch is reported as level 0: the warning shows, then resets without closing.
            // It is skipped when the fragment has no context.
            onError(context.getString(StringResources.patternlock_fingerprint_not_recognized), 0);
        }
    }

    @Override
    public void onError(CharSequence errorMsg, int errorLevel) {
        // An empty message makes the whole error report a no-op, including the callback for level
        // 2.
        if (!TextUtils.isEmpty(errorMsg)) {
            fingerprintIcon.setImageResource(DrawableResources.ic_fingerprint_error);
            // level 2: too many attempts
            if (errorLevel == 2) {
                titleText.setText(getResources().getText(StringResources.patternlock_fingerprint_error_too_many));
                if (callback != null) {
                    // Code 1000005 with the message meaning "fingerprint verification failed". It
                    // is sent before the one-second reset decides whether to dismiss.
                    callback.onAuthError(1000005, "指纹验证失败");
                }
            } else {
                titleText.setText(errorMsg);
            }
            titleText.setTextColor(titleText.getResources().getColor(ColorResources.patternlock_text_warning, null));
            // Removing before posting keeps only the latest error's reset, with that error's
            // level.
            titleText.removeCallbacks(resetHintTask);
            resetHintTask.setErrorLevel(errorLevel);
            titleText.postDelayed(resetHintTask, 1000);
        }
    }

    /**
     * Restores the default icon and texts without touching the title color.
     */
    public void onReset() {
        resetViews();
    }

    class ErrorResetTask implements Runnable {
        private int errorLevel = 0;

        void setErrorLevel(int errorLevel) {
            this.errorLevel = errorLevel;
        }

        @Override
        public void run() {
            titleText.setTextColor(titleText.getResources().getColor(ColorResources.patternlock_text_secondary, null));
            titleText.setText(StringResources.fingerprint_verify);
            fingerprintIcon.setImageResource(DrawableResources.icon_user_fingerprint);

            // In setting mode without alternatives, and outside setting mode, the dialog stops and
            // closes. In setting mode with alternatives it stays open, stops scanning and replaces
            // the restored hint with a prompt to choose another method.
            if (errorLevel == 1 || errorLevel == 2) {
                if (settingMode && !verifyEnable) {
                    stopAndDismiss();
                } else if (settingMode) {
                    fingerprintHelper.cancelAuthentication();
                    titleText.setText(getResources().getString(StringResources.choose_other_verify_way));
                } else {
                    stopAndDismiss();
                }
            }
        }
    }
}
