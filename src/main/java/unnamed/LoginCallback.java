/*
 * Receives the result of IMService.login; a failure carries a code and message.
 */
package unnamed;

public interface LoginCallback {

    void onSuccess();

    void onFailure(String errorCode, String errorMessage);

}
