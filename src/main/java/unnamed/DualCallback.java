package unnamed;

/**
 * @description 双回调，Success/Failure
 */
public interface DualCallback<T, E> extends FailureCallback<E>, SuccessCallback<T> {
}
