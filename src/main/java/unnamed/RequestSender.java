package unnamed;

import com.alibaba.dinggov.foundation.network.NetworkRequest;

/**
 * @description 请求发送接口
 */
public interface RequestSender {

    /**
     * 发送新请求
     * @param request 要发送的请求
     * @param callback 请求的回调
     * @param <T> 回调类型
     * @return 请求句柄
     */
    public <T> RequestHandle send(NetworkRequest request, ApiCallback<T> callback);
}
