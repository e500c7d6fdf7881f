/*
 * Gives each asynchronous task and each synchronous executor its own new AecpSignatureHandler as
 * interceptor.
 */
package unnamed;

public class DefaultApiExecutor extends BaseApiExecutor {
  @Override
  protected void configureApiExecutor(RequestTask apiExecutor) {
    apiExecutor.handleResponse(new AecpSignatureHandler());
  }

  @Override
  protected void configureNetworkClient(NetworkCallExecutor networkClient) {
    networkClient.setInterceptor(new AecpSignatureHandler());
  }
}
