/*
 * Fills the error code and message from the default response-error string resources, read through
 * the application context when constructed.
 */
package unnamed;

public class DefaultErrorMessage extends ErrorResult {
  public DefaultErrorMessage() {
    this.errorCode = AppRuntime.getApplication().getString(ResourceIds.StringIds.response_code_error_default);
    this.errorMsg = AppRuntime.getApplication().getString(ResourceIds.StringIds.response_tip_error_default);
  }

}
