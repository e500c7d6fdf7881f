/*
 * Parses Samsung-specific policy JSON into model objects: a top-level bundle, a Knox bundle, URL
 * lists, a safe policy, an email account, a password policy and an APN. Each parser builds a new
 * model and copies only keys that are present and non-null. The result variable is assigned only
 * after every key has been read, so a caught error returns null instead of a half-filled model.
 * Where a key holds a nested object, getString stores it as its JSON text. Two private helpers
 * turn arrays of objects into string lists, and one of them also strips URL schemes.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SamsungJsonAnalyzer extends JsonAnalyzer {

    /**
     * license, safe and knox are each stored as a string, with a nested object kept as its JSON
     * text. Because Exception is caught, malformed input also returns null.
     */
    public static SamsungPolicyModel parseSamsungPolicyModel(String json) {
        SamsungPolicyModel model = null;
        try {
            JSONObject object = new JSONObject(json);
            SamsungPolicyModel samsungPolicyModel = new SamsungPolicyModel();
            if (!object.isNull("license")) {
                samsungPolicyModel.setLicenseJson(object.getString("license"));
            }
            if (!object.isNull("safe")) {
                samsungPolicyModel.setSafePolicy(object.getString("safe"));
            }
            if (!object.isNull("knox")) {
                samsungPolicyModel.setKnoxPolicy(object.getString("knox"));
            }
            // Reached only when every present key was read, so a failure part way leaves model
            // null.
            model = samsungPolicyModel;
        } catch (Exception e) {
            Logger8.error("SamsungJsonAnalyzer", "dealSamsungJson exception:" + e);
        }
        return model;
    }

    /**
     * Keys map to setters in this order: email to the app policy, password to the SD-card policy,
     * restriction to the container policy, browserlist to the Knox policy, firewall to the
     * password policy. Any exception gives null.
     */
    public static KnoxPolicyModel parseKnoxPolicyModel(String json) {
        KnoxPolicyModel model = null;
        try {
            JSONObject object = new JSONObject(json);
            KnoxPolicyModel knoxPolicyModel = new KnoxPolicyModel();
            if (!object.isNull("email")) {
                knoxPolicyModel.setAppPolicy(object.getString("email"));
            }
            if (!object.isNull("password")) {
                knoxPolicyModel.setSdCardPolicy(object.getString("password"));
            }
            if (!object.isNull("restriction")) {
                knoxPolicyModel.setContainerPolicy(object.getString("restriction"));
            }
            if (!object.isNull("browserlist")) {
                knoxPolicyModel.setKnoxPolicy(object.getString("browserlist"));
            }
            if (!object.isNull("firewall")) {
                knoxPolicyModel.setPasswordPolicy(object.getString("firewall"));
            }
            model = knoxPolicyModel;
        } catch (Exception e) {
            Logger8.error("SamsungJsonAnalyzer", "dealKnoxJson exception:" + e);
        }
        return model;
    }

    public static LicenseModel parseUrlListModel(String json) {
        LicenseModel model = null;
        try {
            JSONObject object = new JSONObject(json);
            LicenseModel licenseModel = new LicenseModel();
            if (!object.isNull("listid")) {
                licenseModel.setToken(object.getString("listid"));
            }
            if (!object.isNull("listtype")) {
                licenseModel.setLicense(object.getString("listtype"));
            }
            if (!object.isNull("urllist")) {
                licenseModel.setAllowList(parseUrlItems(object.getJSONArray("urllist").toString(), "url"));
            }
            if (!object.isNull("blacklist")) {
                licenseModel.setDenyList(parseStrippedUrlList(object.getJSONArray("blacklist").toString(), "ip"));
            }
            if (!object.isNull("whitelist")) {
                licenseModel.setPendingList(parseStrippedUrlList(object.getJSONArray("whitelist").toString(), "ip"));
            }
            model = licenseModel;
        } catch (JSONException e) {
            Logger8.error("SamsungJsonAnalyzer", "dealListJson exception:" + e);
        }
        return model;
    }

    private static List<String> parseUrlItems(String json, String sign) {
        List<String> lists = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            // sign names the field read from each element. A failing element stops the loop, and
            // the items already added are still returned.
            for (int i = 0; i < array.length(); i++) {
                JSONObject objectList = array.getJSONObject(i);
                lists.add(objectList.getString(sign));
            }
        } catch (JSONException e) {
            Logger8.error("SamsungJsonAnalyzer", "dealListItemJson exception:" + e);
            Logger8.error("SamsungJsonAnalyzer", e.getMessage());
        }
        return lists;
    }

    private static List<String> parseStrippedUrlList(String json, String sign) {
        List<String> lists = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject objectList = array.getJSONObject(i);
                String item = objectList.getString(sign);
                // replace removes every occurrence, not only a leading scheme. A scheme-prefixed
                // host keeps just its host and path, and a scheme in the middle of the text is
                // removed too.
                if (item.contains("http://") || item.contains("https://"))
                    item = item.replace("http://", "").replace("https://", "");
                lists.add(item);
            }
        } catch (JSONException e) {
            Logger8.error("SamsungJsonAnalyzer", "dealListRemoveHttp exception:" + e);
            Logger8.error("SamsungJsonAnalyzer", e.getMessage());
        }
        return lists;
    }


    public static SafePolicyModel parseSafePolicyModel(String json) {
        SafePolicyModel model = null;
        try {
            // Empty input, null, and the text NULL in any letter case all return null without
            // parsing or logging.
            if (!TextUtils.isEmpty(json) && !"NULL".equalsIgnoreCase(json)) {
                // Other text that is not a JSON object makes this constructor throw.
                // The exception is caught below and null is returned.
                JSONObject object = new JSONObject(json);
                SafePolicyModel safePolicyModel = new SafePolicyModel();
                // Keys map to setters in this order: restriction to Knox install, browserlist to
                // license policy, apppolicy to app-list policy, encrytion to SD-card policy,
                // emailrestriction to wipe policy, password to scan policy, apn to install policy.
                if (!object.isNull("restriction")) {
                    safePolicyModel.setKnoxInstall(object.getString("restriction"));
                }
                if (!object.isNull("browserlist")) {
                    safePolicyModel.setLicensePolicy(object.getString("browserlist"));
                }
                if (!object.isNull("apppolicy")) {
                    safePolicyModel.setAppListPolicy(object.getString("apppolicy"));
                }
                if (!object.isNull("encrytion")) {
                    safePolicyModel.setSdCardPolicy(object.getString("encrytion"));
                }
                if (!object.isNull("emailrestriction")) {
                    safePolicyModel.setWipePolicy(object.getString("emailrestriction"));
                }
                if (!object.isNull("password")) {
                    safePolicyModel.setScanPolicy(object.getString("password"));
                }
                if (!object.isNull("apn")) {
                    safePolicyModel.setInstallPolicy(object.getString("apn"));
                }
                model = safePolicyModel;
            }
        } catch (Exception e) {
            Logger8.error("SamsungJsonAnalyzer", "dealSafeJson exception:" + e);
        }
        return model;
    }

    /**
     * Empty input returns null without parsing. The ports and flags go through getInt, so a
     * non-numeric value for any of them throws JSONException and the result is null.
     */
    public static PolicyConfig parseEmailAccountModel(String json) {
        PolicyConfig model = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                PolicyConfig mailConfig = new PolicyConfig();
                if (!object.isNull("emailAddress")) {
                    mailConfig.setTitle(object.getString("emailAddress"));
                }
                if (!object.isNull("inComingServerAddress")) {
                    mailConfig.setDetail(object.getString("inComingServerAddress"));
                }
                if (!object.isNull("inComingServerPort")) {
                    mailConfig.setMode(object.getInt("inComingServerPort"));
                }
                if (!object.isNull("inComingProtocol")) {
                    mailConfig.setSummary(object.getString("inComingProtocol"));
                }
                if (!object.isNull("inComingServerUseSSL")) {
                    // A flag is true only for exactly 1, so 0, 2 and -1 all give false. getInt
                    // also accepts the string "1".
                    mailConfig.setLocked(1 == object.getInt("inComingServerUseSSL"));
                }

                if (!object.isNull("outGoingServerAddress")) {
                    mailConfig.setToken(object.getString("outGoingServerAddress"));
                }
                if (!object.isNull("outGoingServerPort")) {
                    mailConfig.setLevel(object.getInt("outGoingServerPort"));
                }
                if (!object.isNull("outGoingProtocol")) {
                    mailConfig.setCode(object.getString("outGoingProtocol"));
                }
                if (!object.isNull("outGoingServerUseSSL")) {
                    mailConfig.setEnabled(1 == object.getInt("outGoingServerUseSSL"));
                }
                if (!object.isNull("userNameForLogin")) {
                    mailConfig.setMessage(object.getString("userNameForLogin"));
                }
                if (!object.isNull("password")) {
                    mailConfig.setHint(object.getString("password"));
                }
                if (!object.isNull("isAllowSafeEmail")) {
                    mailConfig.setHidden(1 == object.getInt("isAllowSafeEmail"));
                }
                if (!object.isNull("inComingServerUseTLS")) {
                    mailConfig.setOptional(1 == object.getInt("inComingServerUseTLS"));
                }
                if (!object.isNull("outGoingServerUseTLS")) {
                    mailConfig.setSilent(1 == object.getInt("outGoingServerUseTLS"));
                }
                model = mailConfig;

            } catch (JSONException e) {
                Logger8.error("SamsungJsonAnalyzer", "dealEmailJson exception:" + e);
            }
        }
        return model;
    }

    /**
     * Empty input returns null. Values are read with optInt and a default of -1, so a value that
     * is present but non-numeric is stored as -1 instead of failing. For example,
     * {"expires":"abc"} sets -1 and {"expires":"30"} sets 30. A key that is absent or null leaves
     * its setter uncalled, so the model keeps its own default.
     */
    public static PasswordPolicy parsePasswordPolicyModel(String json) {
        PasswordPolicy model = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                PasswordPolicy passwordPolicy = new PasswordPolicy();
                if (!object.isNull("expires")) {
                    passwordPolicy.setExpires(object.optInt("expires", -1));
                }
                if (!object.isNull("history")) {
                    passwordPolicy.setHistory(object.optInt("history", -1));
                }
                if (!object.isNull("minimumLength")) {
                    passwordPolicy.setMinLength(object.optInt("minimumLength", -1));
                }
                if (!object.isNull("quality")) {
                    passwordPolicy.setQuality(object.optInt("quality", -1));
                }
                if (!object.isNull("visibilityEnabled")) {
                    // Visible is true only for 1; a non-numeric value falls back to -1 and gives
                    // false.
                    passwordPolicy.setVisible(1 == object.optInt("visibilityEnabled", -1));
                }
                if (!object.isNull("maxTimetoLock")) {
                    passwordPolicy.setMaxTimeToLock(object.optInt("maxTimetoLock", -1));
                }
                if (!object.isNull("minChangeWord")) {
                    passwordPolicy.setMinCharacterChangeLength(object.optInt("minChangeWord", -1));
                }
                if (!object.isNull("maxFailedAttempts")) {
                    passwordPolicy.setMaxFailed(object.optInt("maxFailedAttempts", -1));
                }
                if (!object.isNull("maxCharacterOccurrences")) {
                    passwordPolicy.setMaxCharacterOccurrences(object.optInt("maxCharacterOccurrences", -1));
                }
                if (!object.isNull("maxCharacterSequenceLength")) {
                    passwordPolicy.setMaxCharacterSequenceLength(object.optInt("maxCharacterSequenceLength", -1));
                }
                if (!object.isNull("maxNumericSequenceLength")) {
                    passwordPolicy.setMaxNumericSequenceLength(object.optInt("maxNumericSequenceLength", -1));
                }
                if (!object.isNull("visibilityEnabled")) {
                    passwordPolicy.setVisible(object.optInt("visibilityEnabled", -1) == 1);
                }
                model = passwordPolicy;
            } catch (JSONException e) {
                Logger8.error("SamsungJsonAnalyzer", "dealPasswordJson exception:" + e);
                Logger8.error("SamsungJsonAnalyzer", "解析Password Json 异常：" + e.getMessage());
            }
        }
        return model;
    }


    /**
     * Empty input returns null. Most APN fields are copied as strings. authType and port use
     * getInt, so a non-numeric value there throws JSONException and the whole model is null.
     */
    public static final AppPolicyModel parseApnModel(String json) {
        AppPolicyModel model = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                AppPolicyModel appPolicyModel = new AppPolicyModel();
                if (!object.isNull("sam-s-name")) {
                    appPolicyModel.name = object.getString("sam-s-name");
                }
                if (!object.isNull("sam-s-apn")) {
                    appPolicyModel.apn = object.getString("sam-s-apn");
                }
                // The plain key is tried first. Only if it is absent or null is the same key with
                // a trailing space read, so input using either spelling fills authType.
                if (!object.isNull("sam-s-authType")) {
                    appPolicyModel.authType = object.getInt("sam-s-authType");
                } else if (!object.isNull("sam-s-authType ")) {
                    appPolicyModel.authType = object.getInt("sam-s-authType ");
                }
                if (!object.isNull("sam-s-mcc")) {
                    appPolicyModel.mcc = object.getString("sam-s-mcc");
                }

                // mmsPort is kept as a string while port below is an int, so a non-numeric mmsPort
                // is stored as given, whereas a non-numeric port fails the parse.
                if (!object.isNull("sam-s-mmsPort")) {
                    appPolicyModel.mmsPort = object.getString("sam-s-mmsPort");
                }

                if (!object.isNull("sam-s-mmsProxy")) {
                    appPolicyModel.mmsProxy = object.getString("sam-s-mmsProxy");
                }
                if (!object.isNull("sam-s-mmsc")) {
                    appPolicyModel.mmsc = object.getString("sam-s-mmsc");
                }
                if (!object.isNull("sam-s-mnc")) {
                    appPolicyModel.mnc = object.getString("sam-s-mnc");
                }
                if (!object.isNull("sam-s-password")) {
                    appPolicyModel.password = object.getString("sam-s-password");
                }
                if (!object.isNull("sam-s-port")) {
                    appPolicyModel.port = object.getInt("sam-s-port");
                }

                if (!object.isNull("sam-s-proxy")) {
                    appPolicyModel.proxy = object.getString("sam-s-proxy");
                }

                if (!object.isNull("sam-s-server")) {
                    appPolicyModel.server = object.getString("sam-s-server");
                }
                if (!object.isNull("sam-s-type")) {
                    appPolicyModel.type = object.getString("sam-s-type");
                }
                if (!object.isNull("sam-s-user")) {
                    appPolicyModel.user = object.getString("sam-s-user");
                }
                model = appPolicyModel;
            } catch (JSONException e) {
                Logger8.error("SamsungJsonAnalyzer", "dealApnJson exception:" + e);
            }

        }
        return model;
    }

}
