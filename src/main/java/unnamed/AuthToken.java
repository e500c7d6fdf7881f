/*
 * Carries an access token and a refresh token, both set by the constructor. DingAuthService passes
 * them unchanged into an AIMAuthToken when the engine asks for credentials.
 */
package unnamed;

public class AuthToken {

    private String accessToken;
    private String refreshToken;

    public AuthToken(String accessToken, String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
