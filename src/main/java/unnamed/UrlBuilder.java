package unnamed;

import android.net.Uri;

import java.util.Map;

/**
 * Builds the app's own page urls (scheme and host of the home screen's intent filter) from a
 * page path and its query values.
 */
public final class UrlBuilder {

    private static final String BASE = "https://portal.example";

    private UrlBuilder() {
    }

    public static String buildUrl(String path) {
        return buildUrl(path, null);
    }

    public static String buildUrl(String path, Map<String, Object> values) {
        Uri.Builder builder = Uri.parse(BASE + path).buildUpon();
        if (values != null) {
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return builder.build().toString();
    }

    /** The url with the values added as query parameters. */
    public static String appendParams(String url, Map<String, Object> values) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (values != null) {
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return builder.build().toString();
    }
}
