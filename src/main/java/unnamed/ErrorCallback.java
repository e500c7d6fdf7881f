package unnamed;

/** The error of a portal request: a message (JSON) or a code. */
public interface ErrorCallback {
    void onErrorMessage(String message);
    void onErrorCode(int code);
}
