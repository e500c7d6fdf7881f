package unnamed;

import com.alibaba.dinggov.foundation.network.NetworkRequest;

/**
 * send reports through a callback and returns a handle. sendForResult returns the result object
 * directly.
 */
public interface RequestService {

    /**
     * 发送新的请求
     * @param request 要发送的请求
     * @param callback 请求的回调
     * @param <T> 回调类型
     * @return 请求的执行句柄
     */
    public <T> RequestHandle send(NetworkRequest request, ApiCallback<T> callback);

    /**
     * 发送新的请求
     * @param request 要发送的请求
     * @param clazz 返回值类型
     * @param <T> 返回值类型
     * @return 返回值对象
     */
    public <T> ApiResult<T> sendForResult(NetworkRequest request, Class<T> clazz);
}
