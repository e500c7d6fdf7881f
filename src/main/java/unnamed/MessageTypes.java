/*
 * Private string constants for a msgtype key and text, link, markdown values.
 */
package unnamed;

public class MessageTypes {
    private static String msgTypeKey = "msgtype";
    private static String textType = "text";
    private static String linkType = "link";
    private static String markdownType = "markdown";
}
