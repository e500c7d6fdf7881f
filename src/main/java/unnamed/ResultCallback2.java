package unnamed;

/**
 * 请求结果的回调接口
 * @param <T> 泛型
 */
public interface ResultCallback2<T> {
	/**
	 * Receives the result on success; onError gets the code instead.
	 */
	void onResult(T result);
	/**
	 * 请求错误的回调
	 *
	 * @param code 错误码
	 */
	void onError(int code);
}
