/*
 * Callback contract that receives either a typed result or a failure code with a message.
 */
package unnamed;

public interface DataCallback<T> {
    void onSuccess(T result);

    void onFailure(String code, String message);
}
