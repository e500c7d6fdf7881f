/*
 * Minimal outcome contract: a success flag plus a message string.
 */
package unnamed;

public interface ResultStatus {

    public boolean isSuccess();

    public String getMessage();
}
