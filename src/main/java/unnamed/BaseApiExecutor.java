/*
 * Turns a NetworkRequest into an API call in one of two ways. The asynchronous path uses an
 * ApiExecutorTask whose interceptor a subclass sets in configureApiExecutor. The synchronous path
 * uses a NetworkCallExecutor configured by configureNetworkClient. The asynchronous path returns a
 * handle whose cancel reaches the task.
 */
package unnamed;

import com.alibaba.dinggov.foundation.network.NetworkRequest;

public abstract class BaseApiExecutor implements RequestSender {
  protected HttpClient2 httpClient;

  @Override
  public <T> RequestHandle send(NetworkRequest request, ApiCallback<T> callback) {
    RequestHandle handle;
    // A null request, or an empty base URL in debug mode, yields a handle with no task: cancel
    // does nothing and the callback is never called.
    if (request == null) {
      return new CancelableHandle(null);
    }

    if (AppRuntime.isDebugMode() && StringUtils2.isEmpty(request.getBaseUrl())) {
      handle = new CancelableHandle(null);
    } else {
      String url = StringUtils2.concat(request.getBaseUrl(), request.getPath());
      //设置请求URL
      ApiExecutorTask degradableApiExecutor = new ApiExecutorTask<>(callback);
      degradableApiExecutor.setUrl(url);
      //设置请求参数
      degradableApiExecutor.setRequest(request);
      //设置拦截器
      configureApiExecutor(degradableApiExecutor);
      // httpClient is not set in this class; when it is null, the task runs on the IO executor and
      // posts its results to the main thread.
      if (httpClient != null) {
        httpClient.post(url, request.getParams(), callback, degradableApiExecutor);
        handle = degradableApiExecutor.getHandle();
      } else {
        TaskExecutor.getInstance().getIoExecutor().execute(degradableApiExecutor);
        handle = degradableApiExecutor.getHandle();
      }
    }

    return handle;
  }

  public <T> ApiResult<T> sendForResult(NetworkRequest request, Class<T> responseTargetClazz) {
    NetworkCallExecutor<T> networkClient = new NetworkCallExecutor<T>();
    configureNetworkClient(networkClient);
    return networkClient.execute(request, responseTargetClazz);
  }

  // Configure specific interceptor for asynchronous request
  protected abstract void configureApiExecutor(RequestTask apiExecutor);

  // Configure specific interceptor for synchronous request
  protected abstract void configureNetworkClient(NetworkCallExecutor networkClient);
}
