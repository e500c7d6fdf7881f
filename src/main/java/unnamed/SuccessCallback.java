/*
 * Single callback that receives the success value of type T.
 */
package unnamed;

/**
 * @description 成功回调
 */
public interface SuccessCallback<T> {
    void onSuccess(T data);
}
