/*
 * Wraps the platform fingerprint API, available from API 23. authenticate checks readiness and the
 * key object, then starts a scan tied to a fresh CancellationSignal, passing this object as the
 * system callback. Each outcome goes to an optional view callback. Errors, help messages and
 * rejected fingers also send a numeric event to the shared pattern-lock callbacks.
 * cancelAuthentication sets the cancelled flag so the error the system then reports is ignored,
 * and listening tracks whether a scan is in progress.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

@TargetApi(Build.VERSION_CODES.M)
public class FingerprintAuthenticator extends FingerprintManager.AuthenticationCallback {

    private final FingerprintManager fingerprintManager;
    private CancellationSignal cancellationSignal;

    /**
     * Set by cancelAuthentication so that the error the system reports for a cancelled scan is not
     * forwarded to the view or the shared callbacks.
     */
    boolean cancelled;
    private boolean listening = false;
    private FingerprintViewCallback viewCallback;


    public FingerprintAuthenticator(FingerprintManager fingerprintManager) {
        this.fingerprintManager = fingerprintManager;
    }

    public void setViewCallback(FingerprintViewCallback viewCallback) {
        this.viewCallback = viewCallback;
    }

    public void clearViewCallback() {
        this.viewCallback = null;
    }


    public boolean isFingerprintAvailable(Context context) {
        return FingerprintUtils.isFingerprintReady(context, fingerprintManager);
    }

    /**
     * Returns false without starting anything when fingerprint is not ready, the key object is
     * null, or its key is invalid. Otherwise it starts the scan, marks listening, calls onStart
     * and returns true.
     */
    public boolean authenticate(Context context, CryptoKeyObject mKeyObject) {
        if (!isFingerprintAvailable(context) || mKeyObject == null || !mKeyObject.isKeyValid()) {
            // fail to start authenticating
            return false;
        }

        // Each attempt needs a new signal because a CancellationSignal stays cancelled once
        // cancelled. Resetting cancelled lets errors from this attempt reach the view.
        cancellationSignal = new CancellationSignal();
        cancelled = false;
        fingerprintManager.authenticate(
                mKeyObject.getCryptoObject(),
                cancellationSignal,
                0 /* flags */,
                this,
                null);
        listening = true;

        if (viewCallback != null) {
            viewCallback.onStart();
        }

        return true;
    }

    /**
     * When no signal exists, this only clears listening, so calling it twice cancels the scan at
     * most once.
     */
    public void cancelAuthentication() {
        listening = false;
        if (cancellationSignal != null) {
            cancelled = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        listening = false;
        if (!cancelled) {
            // The shared callbacks are told first, then the view receives the error text with kind
            // 2.
            PatternLockManager.getInstance().getVerifyCallbacks().dispatchType(1000005);
            notifyError(errString, 2);
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        // help message id sent by MIUI, ignored
        if (helpMsgId == 1021)
            return;
        // Any help message other than the ignored one clears listening and reaches the view as
        // error kind 0.
        listening = false;
        PatternLockManager.getInstance().getVerifyCallbacks().dispatchType(1000006);
        notifyError(helpString, 0);
    }

    @Override
    public void onAuthenticationFailed() {
        // A rejected finger leaves listening set, because the system keeps scanning after this
        // callback.
        PatternLockManager.getInstance().getVerifyCallbacks().dispatchType(1000004);
        if (viewCallback != null) {
            viewCallback.onFailed();
        }
    }

    @Override
    public void onAuthenticationSucceeded(
            FingerprintManager.AuthenticationResult result) {
        listening = false;
        if (viewCallback != null) {
            viewCallback.onSuccess();
        }
    }

    private void notifyError(CharSequence error, int which) {
        if (viewCallback != null) {
            viewCallback.onError(error, which);
        }
    }

    public boolean isListening() {
        return listening;
    }

    /**
     * Receives UI events: onStart when a scan begins, onFailed for each unrecognized finger,
     * onSuccess on a match, and onError with kind 2 for errors or kind 0 for help messages.
     */
    public interface FingerprintViewCallback {

        void onSuccess();

        void onError(CharSequence error, int which);

        void onFailed();

        void onStart();
    }
}
