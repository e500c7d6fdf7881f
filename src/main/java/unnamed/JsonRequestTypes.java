/*
 * Declares a private JSON content-type constant with a utf-8 charset.
 */
package unnamed;

public class JsonRequestTypes extends MessageTypes {
    private static final String contentTypeJson = String.format("application/json; charset=%s", "utf-8");
}
