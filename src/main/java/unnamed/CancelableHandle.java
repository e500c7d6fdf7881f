/*
 * Forwards cancel to the wrapped task's onPrepare; a handle built with null, as for rejected
 * requests, ignores cancel.
 */
package unnamed;

public class CancelableHandle implements RequestHandle {
  private RequestTask executor;

  public CancelableHandle(RequestTask apiExecutor) {
    this.executor = apiExecutor;
  }

  @Override
  public void cancel() {
    if (executor != null) {
      executor.onPrepare();
    }
  }
}
