package unnamed;

/**
 * Answer of one request: the result, or an error code, its reason and the error when there is one (may be null).
 */
public interface RequestCallback3<T> {
    void onSuccess(T result);

    void onError(String code, String reason, Throwable error);
}
