/*
 * Logging contract with a validity check, a level query, and methods from debug through error,
 * where warn and error can also take a Throwable.
 */
package unnamed;

public interface Logger4 {
    boolean isValid();

    int getLogLevel();

    // log
    void logd(String tag, String message);

    void logi(String tag, String message);

    void logw(String tag, String message);

    void logw(String tag, String message, Throwable tr);

    void loge(String tag, String message);

    void loge(String tag, String message, Throwable tr);
}
