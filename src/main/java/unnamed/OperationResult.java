/*
 * Holds a result code and message; only code 0 counts as success, and the default -1 does not.
 */
package unnamed;

public class OperationResult {
    public int code = -1;
    public String message;

    public boolean isSuccess() {
        return this.code == 0;
    }
}
