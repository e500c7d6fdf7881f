/*
 * Callback contract: one typed result with an rtt value, or an error type and message.
 */
package unnamed;

public interface ResponseCallback3<T> {
    void onResponse(int rtt, T result);

    void onError(int errorType, String errorMsg);
}
