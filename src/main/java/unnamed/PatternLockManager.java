/*
 * Process-wide entry point for the pattern lock, built around a singleton. After init it owns the
 * Session, the UI theme, the table of verification strategies and one CallbackManager. Each start
 * method first hands the caller's callback to that manager and then opens a screen. init must run
 * before any session or strategy method. showPasswordDialog collects a typed password and passes
 * it to whatever strategy is registered under PASSWORD_VERIFY.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.obravex.patternlock.PatternLockAuthActivity;
import com.obravex.patternlock.component.VerifyInfo;
import com.obravex.patternlock.component.impl.FingerprintImpl;
import com.obravex.patternlock.fingerprint.FingerPrintAuthActivity;
import com.obravex.patternlock.session.Session;
import com.obravex.patternlock.widget.CustomDialog;

import java.util.Hashtable;

/**
 * Manager of the SDK
 */
public class PatternLockManager {
    private StyleConfig uiConfig;
    /**
     * Null until init, so hasPattern and the fingerprint settings throw NullPointerException if
     * called earlier.
     */
    private Session session;
    private final CallbackManager verifyCallbacks = new CallbackManager();
    /**
     * Null until init; registerVerifyStrategy and getVerifyStrategy throw NullPointerException
     * before it.
     */
    private Hashtable<String, VerifyStrategy> verifyStrategies;

    /**
     * Internal use
     */
    PatternLockManager() {
        this.uiConfig = new DefaultPatternTheme();
    }

    public static PatternLockManager getInstance() {
        return InstanceHolder.INSTANCE;
    }


    /**
     * Each call builds a new Session and a fresh strategy table, so a repeated init drops
     * strategies registered earlier and keeps only the fingerprint one.
     */
    public void init(Context context, boolean debugMode) {
        this.session = new Session(context);
        if (debugMode) {
            DebugLog2.enableLogging();
        }

        verifyStrategies = new Hashtable<>();
        // The application context is used, so the strategy does not keep an Activity alive.
        verifyStrategies.put("FINGER_PRINT_VERIFY", new FingerprintImpl(context.getApplicationContext()));

    }

    /**
     * Get current session
     *
     * @return {@link Session}
     */
    public Session getSession() {
        return session;
    }

    /**
     * Get UI theme
     */
    public StyleConfig getUiConfig() {
        return uiConfig;
    }

    /**
     * Whether user has set pattern lock
     */
    public boolean hasPattern() {
        return session.hasPassword();
    }

    /**
     * Enable fingerprint verify
     *
     * @param enabled
     */
    public void setFingerprintEnabled(boolean enabled) {
        session.setFingerprintEnabled(enabled);
    }

    /**
     * Whether fingerprint is enabled
     */
    public boolean isFingerprintEnabled() {
        return session.isFingerprintEnabled();
    }

    /**
     * Whether device supports fingerprint verify
     */
    public boolean isFingerprintSupported(Context context) {
        return FingerprintUtils.isFingerprintAvailable(context);
    }

    public CallbackManager getVerifyCallbacks() {
        return verifyCallbacks;
    }

    /**
     * Start Pattern verify UI
     *
     * @param context  Context
     * @param callback Callback
     */
    public void startVerify(Context context, final PatternLockCallback2 callback) {
        this.verifyCallbacks.setCallback(callback);
        // The mode values 2, 3 and 1 used by these start methods equal PatternLockPresenter's
        // MODE_VERIFY, MODE_RESET and MODE_SET.
        PatternLockAuthActivity.start(context, 2, null);
    }

    public void startVerifyWithoutCheck(Context context, final PatternLockCallback2 callback) {
        this.verifyCallbacks.setCallback(callback);
        PatternLockAuthActivity.startWithFingerprint(context, 2, null, true);

    }


    public void startFingerprintVerify(Context context, final PatternLockCallback2 callback) {
        this.verifyCallbacks.setCallback(callback);
        Intent intent = new Intent(context, FingerPrintAuthActivity.class);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, requires FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    public void clearCallbacks() {
        this.verifyCallbacks.clearCallback();
    }


    /**
     * Start Setting Pattern UI
     *
     * @param context
     * @param needCheckOldPwd
     */
    public void startSetPattern(Context context, final PatternLockCallback2 callback, boolean needCheckOldPwd) {
        verifyCallbacks.setCallback(callback);
        // Mode 3 first checks the old pattern and then asks for a new one. Mode 1 sets a new
        // pattern directly. The presenter still forces set mode when no password is saved.
        if (needCheckOldPwd)
            PatternLockAuthActivity.start(context, 3, null);
        else
            PatternLockAuthActivity.start(context, 1, null);
    }


    /**
     * Replaces any strategy already stored under the same key. Hashtable throws
     * NullPointerException for a null key or strategy.
     */
    public void registerVerifyStrategy(String key, VerifyStrategy strategy) {
        verifyStrategies.put(key, strategy);
    }

    /**
     * Returns null for a key that was never registered.
     */
    public VerifyStrategy getVerifyStrategy(String key) {
        return verifyStrategies.get(key);
    }

    public void startResetVerify(Context context, int from, boolean needShowFingerprint, final PatternLockCallback2 callback) {
        verifyCallbacks.setCallback(callback);
        PatternLockAuthActivity.startForReset(context, 2, null, from, needShowFingerprint);
    }

    /**
     * The instance holder
     */
    static class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded, on the first getInstance call. The JVM runs
         * class initialization once, even with concurrent callers.
         */
        static PatternLockManager INSTANCE = new PatternLockManager();

        private InstanceHolder() {
        }
    }

    public void showPasswordDialog(final Activity context, String mobile, final PatternLockCallback2 callback) {
        // The first listener reports onBack and closes the dialog. The second reads and trims the
        // input field, then verifies the text.
        DialogUtils.showVerifyInputDialog(context, mobile, new DialogUtils.DialogClickListener() {
            @Override
            public void onClick(CustomDialog.Builder dialogBuilder, View view) {
                if (callback != null)
                    callback.onBack();

                dialogBuilder.dismiss();
            }
        }, new DialogUtils.DialogClickListener() {
            @Override
            public void onClick(CustomDialog.Builder dialogBuilder, View view) {
                VerifyInfo verifyInfo = new VerifyInfo();
                verifyInfo.inputCode = ((EditText) dialogBuilder.getDialog().findViewById(R.id.et_input)).getText().toString().trim();
                // A strategy must already be registered under PASSWORD_VERIFY, because init
                // registers only the fingerprint one and getVerifyStrategy returns null for
                // unknown keys.
                PatternLockManager.getInstance().getVerifyStrategy("PASSWORD_VERIFY").verifyWithCallback(context, verifyInfo, callback);
                dialogBuilder.dismiss();
            }
        });

    }

}
