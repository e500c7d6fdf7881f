/*
 * Uses a new OAuth2GatewayHandler as the interceptor for both the asynchronous and the synchronous
 * path. It also repeats the base sendForResult, so it serves as the RequestService implementation
 * with a raw ApiResult return type.
 */
package unnamed;

import com.alibaba.dinggov.foundation.network.NetworkRequest;

public class ServerApiExecutor extends BaseApiExecutor implements RequestService {

  @Override
  protected void configureApiExecutor(RequestTask apiExecutor) {
    apiExecutor.handleResponse(new OAuth2GatewayHandler());
  }

  @Override
  protected void configureNetworkClient(NetworkCallExecutor networkClient) {
    networkClient.setInterceptor(new OAuth2GatewayHandler());
  }

  @Override
  public <T> ApiResult sendForResult(NetworkRequest baseRequest, Class<T> responseTargetClazz) {
    NetworkCallExecutor<T> networkClient = new NetworkCallExecutor<T>();
    configureNetworkClient(networkClient);
    return networkClient.execute(baseRequest, responseTargetClazz);
  }
}
