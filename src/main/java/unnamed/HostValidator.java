package unnamed;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Checks a key-server address: an http or https url with a host, used as the base the request
 * paths are appended to.
 */
public final class HostValidator {
    private HostValidator() {
    }

    public static boolean isValidHost(String host) {
        try {
            URL url = new URL(host);
            String protocol = url.getProtocol();
            return ("http".equals(protocol) || "https".equals(protocol)) && !url.getHost().isEmpty();
        } catch (MalformedURLException e) {
            return false;
        }
    }
}
