/*
 * Groups callback types; StringCallback delivers one string result.
 */
package unnamed;

public interface ResultCallbacks {
    interface StringCallback {
        void onResult(String sessionId);
    }
}
