/*
 * Code and message pair for a failure. The fields are public and also have getters; the no-arg
 * constructor leaves both null.
 */
package unnamed;

public class ErrorResult {

    public ErrorResult() {

    }

    public ErrorResult(String errorCode, String errorMsg) {

        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String errorCode;

    public String errorMsg;

    public String getErrorCode() {
        return errorCode;
    }


    public String getErrorMsg() {
        return errorMsg;
    }
}
