/*
 * Stand-in for the account (sign-in) server that the app's account code talks to. A plain
 * stand-in: it answers from the users put into it and refuses everyone else.
 * - The OAuth calls (unnamed.OAuthClient, AccountServiceImpl.request: /rpc/oauth2/access_token.json,
 *   refresh_token.json, disable_token.json) answer a bare JSON body, or error_code and
 *   error_description.
 * - The account calls that go through the signed gateway (the other /rpc/oauth2/*.json paths and
 *   /rpc/account/*) answer the gateway's envelope (success, content) holding the business response
 *   (success, responseCode, responseMessage, data as JSON text).
 * A user has an account, the password digest the client sends (SM3, as unnamed.CryptoUtil makes
 * it), a phone and area code, admins, a realm; he may need activation (then he cannot sign in until
 * he sets a password by a phone code), a password change at his next sign-in, or a second factor on
 * a device he has not verified by a phone code. A phone code the server "sends" is kept for the
 * phone's owner to read (codeSentTo). A changed password or phone counts from the next call on.
 * A call whose session token has run out (expireAccessTokens) is refused by the gateway with 1207,
 * on which the client refreshes its token and calls again; an unknown token gets 1206.
 */
package standin.signin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import unnamed.CryptoUtil;

public class SignInServer {
    private static final SignInServer INSTANCE = new SignInServer();

    /** A user as the server's operator puts him in; the setters return the user for chaining. */
    public static final class User {
        final String account;
        String passwordDigest;
        final long accountId;
        String name;
        long realmId = 1;
        String realmName;
        String areaCode = "86";
        String phone;
        final List<String[]> admins = new ArrayList<>();
        boolean activated = true;
        boolean mustChangePassword;
        boolean secondFactor;
        final Set<String> verifiedDevices = new HashSet<>();

        User(String account, String passwordDigest, long accountId) {
            this.account = account;
            this.passwordDigest = passwordDigest;
            this.accountId = accountId;
        }

        public User name(String name) {
            this.name = name;
            return this;
        }

        public User realm(long realmId, String realmName) {
            this.realmId = realmId;
            this.realmName = realmName;
            return this;
        }

        public User phone(String areaCode, String phone) {
            this.areaCode = areaCode;
            this.phone = phone;
            return this;
        }

        public User admin(String name, String org) {
            admins.add(new String[] {name, org});
            return this;
        }

        /** Not activated yet: he sets his first password by a code sent to his phone. */
        public User needsActivation() {
            activated = false;
            return this;
        }

        /** Must change his password when he next signs in (the server's code 240125). */
        public User mustChangePassword() {
            mustChangePassword = true;
            return this;
        }

        /** Signing in from a device he has not verified asks for a code sent to his phone. */
        public User needsSecondFactor() {
            secondFactor = true;
            return this;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> accessTokens = new HashMap<>();
    private final Map<String, User> refreshTokens = new HashMap<>();
    private final Set<String> expiredTokens = new HashSet<>();
    /** A second-factor sign-in waiting for its code: ticket -> the device it signs in. */
    private final Map<String, MfaFlow> mfaFlows = new HashMap<>();
    /** A phone change allowed by a verified password: ticket -> its state. */
    private final Map<String, PhoneFlow> phoneFlows = new HashMap<>();
    /** "+area phone" -> the last code sent to that phone. */
    private final Map<String, String> codes = new HashMap<>();

    public static SignInServer getInstance() {
        return INSTANCE;
    }

    /** Puts a user in; passwordDigest is the value the client sends in its "password" field. */
    public synchronized User addUser(String username, String passwordDigest, long accountId) {
        User user = new User(username, passwordDigest, accountId);
        users.put(username, user);
        return user;
    }

    public synchronized void clear() {
        users.clear();
        accessTokens.clear();
        refreshTokens.clear();
        expiredTokens.clear();
        mfaFlows.clear();
        phoneFlows.clear();
        codes.clear();
    }

    /** Ends the lifetime of every access token handed out, as the server's clock passing it would. */
    public synchronized void expireAccessTokens() {
        expiredTokens.addAll(accessTokens.keySet());
        accessTokens.clear();
    }

    /** The last code sent to this phone, as its owner reads it; null if none. */
    public synchronized String codeSentTo(String areaCode, String phone) {
        return codes.get(phoneKey(areaCode, phone));
    }

    /** The name (his account where he has none) and realm id of the account's user; null for one it does not hold. */
    public synchronized String[] nameAndRealmOf(long accountId) {
        for (User user : users.values()) {
            if (user.accountId == accountId) {
                return new String[] {user.name != null ? user.name : user.account, String.valueOf(user.realmId)};
            }
        }
        return null;
    }

    /** The phone on record of the account's user; null for none or for an account it does not hold. */
    public synchronized String phoneOf(long accountId) {
        for (User user : users.values()) {
            if (user.accountId == accountId) {
                return user.phone;
            }
        }
        return null;
    }

    /** The account whose access token this is, or null for a token it did not hand out. */
    public synchronized Long accountOf(String accessToken) {
        User user = accessTokens.get(accessToken);
        return user == null ? null : user.accountId;
    }

    /** True for the paths this server answers. */
    public boolean handles(String path) {
        return path != null && (path.startsWith("/rpc/oauth2/") || path.startsWith("/rpc/account/"));
    }

    /** The body answering a request to path with these form parameters. */
    public synchronized byte[] answer(String path, Map<String, String> params) {
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".json", "");
        String body;
        switch (name) {
            case "access_token":
            case "refresh_token":
                body = token(params);
                break;
            case "disable_token":
                User user = accessTokens.remove(params.get("access_token"));
                body = user != null ? "{\"success\":true}" : error("invalid_token", "not signed in");
                break;
            default:
                body = gateway(name, params).toJSONString();
                break;
        }
        return body.getBytes(StandardCharsets.UTF_8);
    }

    private String token(Map<String, String> params) {
        User user = null;
        if ("password".equals(params.get("grant_type"))) {
            User candidate = params.containsKey("phone") ? byPhone(params.get("area_code"), params.get("phone"))
                    : users.get(params.get("username"));
            if (candidate == null || !candidate.passwordDigest.equals(params.get("password"))) {
                return error("invalid_grant", "wrong account or password");
            }
            if (!candidate.activated) {
                return error("inactive_account", "the account is not activated");
            }
            if (candidate.mustChangePassword) {
                return error("240125", "the password must be changed");
            }
            String device = params.get("device_id");
            if (candidate.secondFactor && !candidate.verifiedDevices.contains(device)) {
                String ticket = newToken();
                mfaFlows.put(ticket, new MfaFlow(candidate, device));
                JSONObject mfa = new JSONObject();
                mfa.put("access_token", ticket);
                mfa.put("mfa_ticket", ticket);
                return mfa.toJSONString();
            }
            user = candidate;
        } else if ("refresh_token".equals(params.get("grant_type"))) {
            user = refreshTokens.remove(params.get("refresh_token"));
        }
        return user == null ? error("invalid_grant", "the session has ended") : tokens(user).toJSONString();
    }

    private JSONObject tokens(User user) {
        String accessToken = newToken();
        String refreshToken = newToken();
        accessTokens.put(accessToken, user);
        refreshTokens.put(refreshToken, user);
        JSONObject answer = new JSONObject();
        answer.put("access_token", accessToken);
        answer.put("refresh_token", refreshToken);
        answer.put("token_type", "bearer");
        answer.put("expires_in", 7200);
        answer.put("account_id", user.accountId);
        answer.put("realm_id", String.valueOf(user.realmId));
        answer.put("namespace", "local");
        return answer;
    }

    /** The gateway envelope around the business answer of one account call. */
    private JSONObject gateway(String call, Map<String, String> params) {
        JSONObject biz;
        try {
            Object data = business(call, params);
            biz = new JSONObject();
            biz.put("success", true);
            biz.put("responseCode", "200");
            biz.put("data", data instanceof String ? data : JSONObject.toJSONString(data));
        } catch (Refusal refusal) {
            if (refusal.code.startsWith("120")) {   // the session's own refusals are the gateway's
                JSONObject envelope = new JSONObject();
                envelope.put("success", false);
                envelope.put("errorCode", refusal.code);
                envelope.put("errorMsg", refusal.getMessage());
                return envelope;
            }
            biz = new JSONObject();
            biz.put("success", false);
            biz.put("responseCode", refusal.code);
            biz.put("responseMessage", refusal.getMessage());
        }
        JSONObject envelope = new JSONObject();
        envelope.put("success", true);
        envelope.put("content", biz.toJSONString());
        return envelope;
    }

    private Object business(String call, Map<String, String> params) throws Refusal {
        switch (call) {
            case "dingtalk_token": {
                User user = signedIn(params);
                JSONObject answer = new JSONObject();
                answer.put("dd_access_token", newToken());
                answer.put("dd_refresh_token", newToken());
                answer.put("dd_expires_in", 7200);
                answer.put("account_id", user.accountId);
                return answer;
            }
            case "validate_token": {
                User user = signedIn(params);
                JSONObject answer = new JSONObject();
                answer.put("realmId", user.realmId);
                answer.put("realmName", user.realmName);
                answer.put("namespace", "local");
                answer.put("account", user.account);
                answer.put("accountId", user.accountId);
                answer.put("nickNameCn", user.name);
                return answer;
            }
            case "get_mfa_auth_info": {
                User user = mfaFlow(params).user;
                JSONObject answer = new JSONObject();
                answer.put("area_code", user.areaCode);
                answer.put("phone", user.phone);
                return answer;
            }
            case "send_mfa_sms_code": {
                User user = mfaFlow(params).user;
                return result(sendCode(user.areaCode, user.phone));
            }
            case "verify_mfa_sms_code": {
                MfaFlow flow = mfaFlow(params);
                flow.verified = codeMatches(flow.user.areaCode, flow.user.phone, params.get("sms_code"));
                return result(flow.verified);
            }
            case "get_mfa_access_token": {
                MfaFlow flow = mfaFlow(params);
                if (!flow.verified) {
                    throw new Refusal("403", "the phone code is not verified");
                }
                mfaFlows.remove(params.get("mfa_ticket"));
                flow.user.verifiedDevices.add(flow.device);
                return tokens(flow.user);
            }
            case "listWaysToRetrievePassword": {
                User user = named(params);
                JSONArray ways = new JSONArray();
                if (user.phone != null) {
                    ways.add("sms");
                }
                if (!user.admins.isEmpty()) {
                    ways.add("admin");
                }
                return ways;
            }
            case "getAccountAdmins": {
                JSONArray admins = new JSONArray();
                for (String[] admin : named(params).admins) {
                    JSONObject one = new JSONObject();
                    one.put("name", admin[0]);
                    one.put("org", admin[1]);
                    admins.add(one);
                }
                return admins;
            }
            case "getAccountSensitiveDataByAccount": {
                User user = named(params);
                JSONObject answer = new JSONObject();
                answer.put("namespace", "local");
                answer.put("account", user.account);
                answer.put("name", user.name);
                answer.put("mobile", user.phone);
                answer.put("areaCode", user.areaCode);
                answer.put("activeLevel", user.activated ? 1 : 0);
                return answer;
            }
            case "sendPhoneCode": {
                User user = named(params);
                return sendCode(user.areaCode, user.phone);
            }
            case "setAccountPassword": {
                User user = users.get(params.get("account"));
                if (user == null || !codeMatches(user.areaCode, user.phone, params.get("phoneCode"))) {
                    throw new Refusal("400", "wrong verification code");
                }
                codes.remove(phoneKey(user.areaCode, user.phone));
                user.activated = true;
                return setPassword(user, params.get("newPassWord"));
            }
            case "changeAccountPassword":
            case "forceChangeAccountPassword": {
                User user = call.startsWith("force") ? users.get(params.get("account")) : signedIn(params);
                if (user == null && call.startsWith("force")) {
                    user = byPhone(null, params.get("account"));
                }
                if (user == null || !user.passwordDigest.equals(params.get("oldPassWord"))) {
                    throw new Refusal("400", "wrong old password");
                }
                user.mustChangePassword = false;
                return setPassword(user, params.get("newPassWord"));
            }
            case "isSmsGateWayOpen": {
                for (User user : users.values()) {
                    if (String.valueOf(user.realmId).equals(params.get("tenantId"))) {
                        return true;
                    }
                }
                return false;
            }
            case "verify_scene_password": {
                User user = signedIn(params);
                JSONObject answer = new JSONObject();
                boolean right = user.passwordDigest.equals(params.get("password"));
                answer.put("result", right);
                if (right) {
                    String ticket = newToken();
                    phoneFlows.put(ticket, new PhoneFlow(user));
                    answer.put("flowTicket", ticket);
                }
                return answer;
            }
            case "send_change_phone_sms_code": {
                PhoneFlow flow = phoneFlows.get(params.get("flow_ticket"));
                if (flow == null) {
                    throw new Refusal("403", "verify your password first");
                }
                flow.areaCode = params.containsKey("area_code") ? params.get("area_code") : params.get("areaCode");
                flow.phone = params.containsKey("phone") ? params.get("phone") : params.get("mobile");
                return result(sendCode(flow.areaCode, flow.phone));
            }
            case "verify_change_phone_sms_code": {
                PhoneFlow flow = phoneFlows.get(params.get("flow_ticket"));
                if (flow == null || flow.phone == null) {
                    throw new Refusal("403", "verify your password first");
                }
                boolean right = codeMatches(flow.areaCode, flow.phone, params.get("sms_code"));
                if (right) {
                    phoneFlows.remove(params.get("flow_ticket"));
                    flow.user.phone(flow.areaCode, flow.phone);
                }
                return result(right);
            }
            default:
                throw new Refusal("404", "no such call: " + call);
        }
    }

    /** The user with this account whose name is the one given. */
    private User named(Map<String, String> params) throws Refusal {
        User user = users.get(params.get("account"));
        if (user == null || user.name == null || !user.name.equals(params.get("name"))) {
            throw new Refusal("404", "no account with this name");
        }
        return user;
    }

    private MfaFlow mfaFlow(Map<String, String> params) throws Refusal {
        MfaFlow flow = mfaFlows.get(params.get("mfa_ticket"));
        if (flow == null || !params.get("mfa_ticket").equals(params.get("access_token"))) {
            throw new Refusal("403", "sign in again");
        }
        return flow;
    }

    /** A password the user typed, kept as the digest his next sign-in sends. */
    private boolean setPassword(User user, String password) throws Refusal {
        if (password == null || password.isEmpty()) {
            throw new Refusal("400", "no new password");
        }
        user.passwordDigest = CryptoUtil.sm3Hash(password);
        return true;
    }

    /** "Sends" a new code to the phone: its owner reads it with codeSentTo. */
    private boolean sendCode(String areaCode, String phone) throws Refusal {
        if (phone == null) {
            throw new Refusal("400", "no phone to send a code to");
        }
        codes.put(phoneKey(areaCode, phone), String.format("%06d", random.nextInt(1000000)));
        return true;
    }

    private boolean codeMatches(String areaCode, String phone, String code) {
        return code != null && code.equals(codes.get(phoneKey(areaCode, phone)));
    }

    /** The yes/no answer (BoolResult) of the code calls. */
    private static JSONObject result(boolean value) {
        JSONObject answer = new JSONObject();
        answer.put("result", value);
        return answer;
    }

    /** The user whose session the request's access_token is (1207: refresh it; 1206: none). */
    private User signedIn(Map<String, String> params) throws Refusal {
        User user = accessTokens.get(params.get("access_token"));
        if (user == null) {
            throw expiredTokens.contains(params.get("access_token")) ? new Refusal("1207", "the session has expired")
                    : new Refusal("1206", "not signed in");
        }
        return user;
    }

    private User byPhone(String areaCode, String phone) {
        for (User user : users.values()) {
            if (phone != null && phone.equals(user.phone) && (areaCode == null || areaCode.equals(user.areaCode))) {
                return user;
            }
        }
        return null;
    }

    private static String phoneKey(String areaCode, String phone) {
        return "+" + areaCode + " " + phone;
    }

    private String newToken() {
        return UUID.randomUUID().toString();
    }

    /** An OAuth refusal: its code and the message the app shows. */
    private static String error(String code, String description) {
        JSONObject answer = new JSONObject();
        answer.put("error_code", code);
        answer.put("error_description", description);
        return answer.toJSONString();
    }

    /** A refused account call: its response code and the message the app shows. */
    private static final class Refusal extends Exception {
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class MfaFlow {
        final User user;
        final String device;
        boolean verified;

        MfaFlow(User user, String device) {
            this.user = user;
            this.device = device;
        }
    }

    private static final class PhoneFlow {
        final User user;
        String areaCode;
        String phone;

        PhoneFlow(User user) {
            this.user = user;
        }
    }
}
