/*
 * Fills the error code and message from the server-error string resources, read through the
 * application context when constructed.
 */
package unnamed;

public class ServerErrorMessage extends ErrorResult {
  public ServerErrorMessage() {
    this.errorCode = AppRuntime.getApplication().getString(ResourceIds.StringIds.response_code_error_server);
    this.errorMsg = AppRuntime.getApplication().getString(ResourceIds.StringIds.response_tip_error_server);
  }
}
