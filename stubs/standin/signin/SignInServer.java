/*
 * Stand-in for the account (sign-in) server that the OAuth client of the app talks to
 * (unnamed.OAuthClient: /rpc/oauth2/*.json, form parameters in, a JSON body out). A plain
 * stand-in: it accepts the users put into it with the password the client sends, and refuses
 * everyone else. It keeps no state but its users and the tokens it has handed out.
 */
package standin.signin;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SignInServer {
    private static final SignInServer INSTANCE = new SignInServer();

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> accessTokens = new HashMap<>();
    private final Map<String, User> refreshTokens = new HashMap<>();

    public static SignInServer getInstance() {
        return INSTANCE;
    }

    /** Puts a user in; password is the value the client sends in its "password" field. */
    public synchronized void addUser(String username, String password, long accountId) {
        users.put(username, new User(username, password, accountId));
    }

    public synchronized void clear() {
        users.clear();
        accessTokens.clear();
        refreshTokens.clear();
    }

    /** The account whose access token this is, or null for a token it did not hand out. */
    public synchronized Long accountOf(String accessToken) {
        User user = accessTokens.get(accessToken);
        return user == null ? null : user.accountId;
    }

    /** True for the paths this server answers. */
    public boolean handles(String path) {
        return path != null && path.startsWith("/rpc/oauth2/");
    }

    /** The JSON body answering a request to path with these form parameters. */
    public synchronized byte[] answer(String path, Map<String, String> params) {
        String body;
        if (path.endsWith("/access_token.json")) {
            body = token(params);
        } else if (path.endsWith("/disable_token.json")) {
            User user = accessTokens.remove(params.get("access_token"));
            body = user != null ? "{\"success\":true}" : error("invalid_token");
        } else {
            body = error("unsupported_path");
        }
        return body.getBytes(StandardCharsets.UTF_8);
    }

    private String token(Map<String, String> params) {
        String grantType = params.get("grant_type");
        User user = null;
        if ("password".equals(grantType)) {
            User candidate = users.get(params.get("username"));
            if (candidate != null && candidate.password.equals(params.get("password"))) {
                user = candidate;
            }
        } else if ("refresh_token".equals(grantType)) {
            user = refreshTokens.remove(params.get("refresh_token"));
        }
        if (user == null) {
            return error("invalid_grant");
        }
        String accessToken = UUID.randomUUID().toString();
        String refreshToken = UUID.randomUUID().toString();
        accessTokens.put(accessToken, user);
        refreshTokens.put(refreshToken, user);
        return "{\"access_token\":\"" + accessToken + "\",\"refresh_token\":\"" + refreshToken
                + "\",\"token_type\":\"bearer\",\"expires_in\":7200,\"account_id\":" + user.accountId
                + ",\"namespace\":\"local\"}";
    }

    /** A refusal: an error code and no description, so the app shows its own message. */
    private static String error(String code) {
        return "{\"error_code\":\"" + code + "\"}";
    }

    private static class User {
        final String username;
        final String password;
        final long accountId;

        User(String username, String password, long accountId) {
            this.username = username;
            this.password = password;
            this.accountId = accountId;
        }
    }
}
