/*
 * Delivers either a result, or an error code string with a message.
 */
package unnamed;

public interface ResultCallback<T> {
    void onSuccess(T t);
    void onError(String error, String msg);
}
