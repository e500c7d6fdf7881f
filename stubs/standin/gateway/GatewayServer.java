/*
 * Stand-in for the government gateway that the work apps call over HTTP (the base URL of
 * ConfigProvider's entry 2): the staff directory (/rpc/fusion/*, /rpc/vds/*: StaffRemoteService),
 * dings (/gov/ding/*: DingServiceImpl) and the calendar (/calendar/*: CalendarServiceImpl). It
 * answers in process, through anetwork.channel.degrade.DegradableNetwork as the sign-in and meeting
 * stand-ins do, with the gateway's envelope (success and the business answer's JSON text as content,
 * or an error code and message).
 * Every call is checked as the gateway checks it: its HMAC signature (AecpSignatureHandler) against
 * the API secret that goes with its apiKey header, from the install's settings that the app ships
 * (assets/security_guard_static.properties, the security guard's static store); the caller is the
 * account whose access_token standin.signin.SignInServer handed out.
 * What it answers comes from what it holds: the organisations and staff its operator puts in
 * (Directory), the dings its callers send with their receivers' read state (Dings), and the
 * schedules they make (Schedules).
 */
package standin.gateway;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import standin.signin.SignInServer;
import unnamed.AppRuntime;

public class GatewayServer {
    private static final GatewayServer INSTANCE = new GatewayServer();

    private final Directory directory = new Directory();
    private final Dings dings = new Dings(directory);
    private final Schedules schedules = new Schedules(directory);

    public static GatewayServer getInstance() {
        return INSTANCE;
    }

    /** The staff directory its operator fills. */
    public Directory directory() {
        return directory;
    }

    /** Forgets everything it holds. */
    public synchronized void clear() {
        directory.clear();
        dings.clear();
        schedules.clear();
    }

    /** True for the paths this server answers. */
    public boolean handles(String path) {
        return path != null && (path.startsWith("/rpc/fusion/") || path.startsWith("/rpc/vds/")
                || path.startsWith("/gov/ding/") || path.startsWith("/calendar/"));
    }

    /** A call's parameters, in the order sent; a name may come more than once. */
    static final class Params {
        final List<Map.Entry<String, String>> list = new ArrayList<>();

        String get(String name) {
            for (Map.Entry<String, String> e : list) {
                if (e.getKey().equals(name)) {
                    return e.getValue();
                }
            }
            return null;
        }

        List<String> all(String name) {
            List<String> values = new ArrayList<>();
            for (Map.Entry<String, String> e : list) {
                if (e.getKey().equals(name) && !e.getValue().isEmpty()) {
                    values.add(e.getValue());
                }
            }
            return values;
        }

        int number(String name, int otherwise) {
            String v = get(name);
            try {
                return v == null || v.isEmpty() ? otherwise : Integer.parseInt(v);
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }
    }

    /**
     * The envelope answering a call: method and path, the URL's query, the headers and the body (a
     * form, as the client sends its parameters).
     */
    public synchronized byte[] answer(String method, String path, String query, Map<String, String> headers, byte[] body) {
        Params params = new Params();
        parseForm(query, params);
        parseForm(new String(body, StandardCharsets.UTF_8), params);
        JSONObject envelope = new JSONObject();
        String secret = settings().getProperty(secretNameOf(headers.get("apiKey")));
        Long caller = SignInServer.getInstance().accountOf(params.get("access_token"));
        if (secret == null || !signatureOf(method, path, headers, params, secret).equals(headers.get("X-Hmac-Auth-Signature"))) {
            envelope.put("success", false);
            envelope.put("errorCode", "InvalidSignature");
            envelope.put("errorMsg", "the signature does not match the API key");
        } else if (caller == null) {
            envelope.put("success", false);
            envelope.put("errorCode", "InvalidToken");
            envelope.put("errorMsg", "no session with this access token");
        } else {
            JSONObject content = path.startsWith("/gov/ding/") ? dings.answer(caller, path, params)
                    : path.startsWith("/calendar/") ? schedules.answer(caller, path, params)
                    : directory.answer(caller, path, params);
            envelope.put("success", true);
            envelope.put("content", content.toJSONString());
        }
        return envelope.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    /** The name of the setting holding the secret of an API key ("apiKeyOnline" -> "apiSecretOnline"). */
    private String secretNameOf(String apiKey) {
        for (Map.Entry<Object, Object> e : settings().entrySet()) {
            String name = (String) e.getKey();
            if (name.startsWith("apiKey") && e.getValue().equals(apiKey)) {
                return "apiSecret" + name.substring("apiKey".length());
            }
        }
        return "";
    }

    /** The install's settings, as the app ships them. */
    private static Properties settings() {
        Properties settings = new Properties();
        try (InputStream in = AppRuntime.getApplication().getAssets().open("security_guard_static.properties")) {
            settings.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return settings;
    }

    /** Base64 of the HMAC-SHA256 of method, timestamp, nonce, path and the sorted parameters, one a line. */
    private static String signatureOf(String method, String path, Map<String, String> headers, Params params, String secret) {
        List<Map.Entry<String, String>> sorted = new ArrayList<>(params.list);
        Collections.sort(sorted, (a, b) -> {
            int byName = a.getKey().compareTo(b.getKey());
            return byName != 0 ? byName : a.getValue().compareTo(b.getValue());
        });
        StringBuilder text = new StringBuilder(method).append('\n').append(headers.get("X-Hmac-Auth-Timestamp"))
                .append('\n').append(headers.get("X-Hmac-Auth-Nonce")).append('\n').append(path);
        for (int i = 0; i < sorted.size(); i++) {
            text.append(i == 0 ? '\n' : '&').append(sorted.get(i).getKey()).append('=').append(sorted.get(i).getValue());
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseForm(String form, Params into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        try {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (!pair.isEmpty()) {
                    into.list.add(new AbstractMap.SimpleEntry<>(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8")));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A business answer: success and its data. */
    static JSONObject ok(Object data) {
        JSONObject answer = new JSONObject();
        answer.put("success", true);
        answer.put("responseCode", "200");
        answer.put("data", data);
        return answer;
    }

    /** A business refusal: its code and message. */
    static JSONObject refused(String code, String message) {
        JSONObject answer = new JSONObject();
        answer.put("success", false);
        answer.put("responseCode", code);
        answer.put("responseMessage", message);
        return answer;
    }
}
