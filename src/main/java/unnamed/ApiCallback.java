package unnamed;

/**
 * @description 接口回调
 */
public interface ApiCallback<T> extends DualCallback<T, ErrorResult> {
    // no body
}
