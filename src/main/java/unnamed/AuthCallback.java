package unnamed;

/**
 * Listener for one authentication attempt: success, error with code and message, or cancel.
 */
public interface AuthCallback {

    /**
     * Success
     */
    void onAuthSuccess();

    /**
     * Error
     *
     * @param code
     * @param msg
     */
    void onAuthError(int code, String msg);

    /**
     * Cancel
     */
    void onAuthCancel();
}
