/*
 * Single callback that takes an error value of type E; DualCallback pairs it with SuccessCallback.
 */
package unnamed;

/**
 * @description 失败回调
 */
public interface FailureCallback<E> {
    void onFailure(E error);
}
