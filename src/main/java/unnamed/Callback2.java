/*
 * Callback contract: onSuccess carries the result, onError an error code and message.
 */
package unnamed;

/**
 * 用来获取回调的返回值
 */
public interface Callback2<T> {
    void onSuccess(T result);
    void onError(String errorCode, String msg);
}
