package unnamed;

/**
 * Told when the light app runtime could not prepare an app.
 */
public interface PrepareCallback {
    void onFail(String code, String reason);
}
