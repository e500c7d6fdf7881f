/*
 * Plain mutable pair of a numeric result code and a message.
 */
package unnamed;

public class ResultInfo {

    public int code;
    public String message;

}
