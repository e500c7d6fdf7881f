/*
 * Tells whether a non-empty string begins with "http".
 */
package unnamed;

public class UrlUtils2 {
    public static boolean isHttpUrl(String url) {
        return !StringUtils2.isEmpty(url) && url.startsWith("http");
    }
}
