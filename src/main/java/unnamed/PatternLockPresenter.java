/*
 * Runs the pattern screen as a state machine over three modes. In set mode the pattern is drawn
 * twice and saved once both drawings match. In verify mode it is checked against the session. In
 * reset mode the old pattern must pass before the presenter switches to set. Each wrong check
 * raises the session's error count, and reaching MAX_FAIL_COUNT locks, clearing the session first
 * when resetMode is on. Results go to the attached PatternLockView and are dropped when no view is
 * attached.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.obravex.patternlock.session.Session;

/**
 * Design and implement PatternLock
 * <p>
 * <li>setup password</li>
 * <li>validate password</li>
 * <li>change password</li>
 */
public class PatternLockPresenter extends BasePresenter2<PatternLockView> {

    private static final int MODE_SET = 1;
    private static final int MODE_VERIFY = 2;
    private static final int MODE_RESET = 3;

    private static final int MAX_FAIL_COUNT = 5;

    private final Session session;
    private int mode;  // one of MODE_SET, MODE_VERIFY, MODE_RESET
    /**
     * Holds the first drawing in set mode until it is confirmed. While null or empty, the next
     * input counts as a first drawing.
     */
    private String pendingPassword;
    private boolean showFingerprint = false;
    private boolean resetMode = true;
    private final Context context;
    private int bizType;

    /**
     * @param reset whether the session is cleared once locked, default true
     */
    public PatternLockPresenter(Context context, boolean reset, int bizType) {
        this.resetMode = reset;
        this.bizType = bizType;
        // The session comes from the manager, so PatternLockManager.init must have run before this
        // presenter is built.
        this.session = PatternLockManager.getInstance().getSession();
        this.context = context.getApplicationContext();
    }

    public void setMode(int mode) {
        // Without a saved password, the requested mode is replaced by MODE_SET, so verify or reset
        // never runs against an empty session.
        if (!session.hasPassword()) {   // SET
            this.mode = MODE_SET;
        } else {
            this.mode = mode;
        }
    }

    public void setShowFingerprint(boolean showFingerPrint) {
        this.showFingerprint = showFingerPrint;
    }

    public int getMode() {
        return mode;
    }

    public void onPasswordInput(String password) {
        switch (mode) {
            case MODE_SET:
                handleFirstInput(password);
                break;
            case MODE_VERIFY:
                handleVerifyInput(password);
                break;
            case MODE_RESET:
                // the old pattern is verified before a new one is set
                handleResetInput(password);
                break;
            // mode stays 0 until setMode is called, so input before that is ignored.
            default:
                break;
        }
    }

    private void handleResetInput(String password) {
        if (session.checkPassword(password)) {
            showTip(context.getString(R.string.patternlock_set_new_first));
            // Reset mode never touches pendingPassword, so the next input after this switch is
            // treated as the first drawing of the new pattern.
            this.mode = MODE_SET;
        } else {
            onValidationFailed();
        }
    }

    private void handleFirstInput(String password) {
        if (TextUtils.isEmpty(pendingPassword)) {
            handleNewPassword(password);
        } else {
            handleConfirmInput(password);
        }
    }

    private void handleConfirmInput(String password) {
        if (password.equals(pendingPassword)) {
            session.savePassword(password);
            notifySuccess();
        } else {
            // A mismatch discards the first drawing, and the user starts over with two new
            // drawings.
            pendingPassword = null;
            showWarning(context.getString(R.string.patternlock_set_not_match));
        }
    }

    private void handleNewPassword(String password) {
        if (!isValidPassword(password)) {
            showWarning(context.getString(R.string.patternlock_set_too_short));
        } else {
            pendingPassword = password;
            showTip(context.getString(R.string.patternlock_set_new_second));
        }
    }

    private void handleVerifyInput(String password) {
        if (session.checkPassword(password)) {
            notifySuccess();
        } else {
            onValidationFailed();
        }
    }

    private void onValidationFailed() {
        // Uses the count after incrementing. With MAX_FAIL_COUNT 5, a count of 3 warns that 2
        // tries remain, and a count of 5 locks.
        int count = session.increaseErrorCount();
        if (count < MAX_FAIL_COUNT) {
            // bizType 1 shows the warning without the number of remaining tries.
            if (bizType == 1) {
                showWarning(context.getString(R.string.patternlock_validate_fail));
            } else {
                showWarning(context.getString(R.string.patternlock_validate_fail_times, MAX_FAIL_COUNT - count));
            }
        } else {
            onLocked();
        }
    }

    /**
     * Counts digits by code point, and any other characters are ignored. For example, "1a2b34" has
     * four digits and passes, while "123" fails. Character.isDigit also accepts non-ASCII digits.
     */
    private boolean isValidPassword(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }

        // validate content
        int count = 0;
        int length = s.length();
        // Steps by charCount, so a surrogate pair advances two chars and is examined once.
        for (int index = 0; index < length; index += Character.charCount(Character
                .codePointAt(s, index))) {
            int c = Character.codePointAt(s, index);
            if (Character.isDigit(c)) {
                count++;
            }
        }

        return count >= 4;
    }

    void notifySuccess() {
        // This notifier and the two below it do nothing when the view has been detached or
        // collected.
        PatternLockView view = getView();
        if (view != null) {
            view.onSuccess();
        }
    }

    void showWarning(String message) {
        PatternLockView view = getView();
        if (view != null) {
            view.showWarning(message);
        }
    }

    public void onLocked() {
        // With resetMode the session is cleared before the view is told about the lock.
        if (resetMode) {
            session.clear();
        }

        PatternLockView view = getView();
        if (view != null) {
            view.onLocked();
        }
    }

    void showTip(String message) {
        PatternLockView view = getView();
        if (view != null) {
            view.showTip(message);
        }
    }

    /**
     * Whether in setting mode, which is, user should draw pattern twice
     */
    public boolean isSettingPassword() {
        // Reset counts as setting, even though its first input verifies the old pattern.
        return mode == MODE_RESET || mode == MODE_SET;
    }

    public boolean isFingerprintEnabled() {
        return session.isFingerprintUsable();
    }

    public boolean isShowFingerprint() {
        return showFingerprint;
    }
}
