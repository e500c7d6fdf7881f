/*
 * Holds the server base URL, which is an HTTPS default unless a host is given, and builds the
 * secure-key endpoint from it.
 */
package unnamed;

import com.dbappsecurity.utl.JZVerifyType;

public class ServerConfig {
    private final String defaultHost = "server.corp.example:8080";
    public String baseUrl = "https://" + defaultHost;
    public ServerConfig(String host) {

        // A non-empty host replaces the whole base URL as given, so it needs its own scheme.
        if (!JZVerifyType.isEmpty(host)) {
            baseUrl = host;
        }
    }

    public static ServerConfig create(String host) {
        return new ServerConfig(host);
    }

    public String getDefaultUrl() {
        return "https://" + defaultHost;
    }

    public String getCorpSecureKeyUrl() {
        return baseUrl + "/DDSecureInter/getCorpSecureKey";
    }


}
