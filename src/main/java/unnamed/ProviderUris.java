package unnamed;

import android.content.Context;
import android.net.Uri;

import com.obvivex.emmsdk.base.db.dao.SensitiveWordsDAOImpl;

import java.util.HashMap;

/**
 * The URIs of the MDM provider's tables (authority: the app's package + ".mdmprovider", set by
 * setPackageName at start) and the action prefix of the broadcasts to the EMM's companion apps.
 * Several names stand for one table: they are the names its callers use.
 */
public final class ProviderUris {
    /** Prefix of the actions broadcast to companion apps (followed by package_receiverClass). */
    public static final String PACKAGE_PREFIX = "com.obvivex.intent.action.";
    public static final String authorityPrefix = PACKAGE_PREFIX;

    public static String AUTHORITY;

    public static Uri POLICY_HISTORY_URI;
    public static Uri HISTORY_URI;
    public static Uri POLICY_URI;
    public static Uri CONTENT_URI_POLICY;
    public static Uri POLICY_INFO_URI;
    public static Uri policyInfoUri;
    public static Uri CONTENT_URI_POLICY_ENTRY;
    public static Uri VPN_URI;
    public static Uri vpnConfigUri;
    public static Uri CONTENT_URI_VPN_CONFIG;
    public static Uri PROFILE_URI;
    public static Uri CERT_HISTORY_URI;
    public static Uri CONTENT_URI_CERTIFICATE;
    public static Uri LAUNCHER_URI;
    public static Uri LAUNCHER_APPS_URI;
    public static Uri APP_CONFIG_URI;
    public static Uri APP_CONTENT_URI;
    public static Uri appUri;
    public static Uri appInfoUri;
    public static Uri CONTENT_URI_APP_INSTALL;
    public static Uri FENCE_POLICY_URI;
    public static Uri FENCE_URI;
    public static Uri CONTENT_URI_POLICY_RULE;
    public static Uri CONTENT_URI_FENCE_STATE;
    public static Uri TRAFFIC_EVENT_URI;
    public static Uri TRAFFIC_DAILY_URI;
    public static Uri logUri;
    public static Uri APP_TRAFFIC_URI;
    public static Uri REQUEST_FAIL_URI;
    public static Uri REPLAY_INFO_URI;
    public static Uri APP_VIOLATION_URI;
    public static Uri CONTENT_URI_VIOLATION_RECORD;
    public static Uri CONTENT_URI_SENSITIVE_WORD;
    public static Uri APPLICATION_URI;
    public static Uri CONTENT_URI_APP_STRATEGY;
    public static Uri CONTENT_URI_DEVICE_CONFIG;
    public static Uri SP_KEYS_URI;
    public static Uri CONTENT_URI_PROXY_CONFIG;

    /** Version codes of the apps the EMM asked to install, by package name + version code. */
    public static HashMap<String, Integer> expectedVersionCodes;

    static {
        setPackageName("com.alibaba.taurus");
    }

    private ProviderUris() {
    }

    private static Uri table(String path) {
        return Uri.parse("content://" + AUTHORITY + "/" + path);
    }

    public static synchronized void setPackageName(String packageName) {
        AUTHORITY = packageName + ".mdmprovider";
        POLICY_HISTORY_URI = HISTORY_URI = POLICY_URI = CONTENT_URI_POLICY = table("policyhistories");
        POLICY_INFO_URI = policyInfoUri = CONTENT_URI_POLICY_ENTRY = table("policyinfos");
        VPN_URI = vpnConfigUri = CONTENT_URI_VPN_CONFIG = PROFILE_URI = table("vpnlist");
        CERT_HISTORY_URI = CONTENT_URI_CERTIFICATE = table("cerhistories");
        LAUNCHER_URI = table("safelauncherset");
        LAUNCHER_APPS_URI = table("safelauncherapp");
        APP_CONFIG_URI = APP_CONTENT_URI = appUri = appInfoUri = CONTENT_URI_APP_INSTALL = table("appconfig");
        FENCE_POLICY_URI = FENCE_URI = CONTENT_URI_POLICY_RULE = CONTENT_URI_FENCE_STATE = table("policyrule");
        TRAFFIC_EVENT_URI = table("trafficEvent");
        TRAFFIC_DAILY_URI = logUri = table("trafficDaily");
        APP_TRAFFIC_URI = table("traffic");
        REQUEST_FAIL_URI = table("requestFail");
        REPLAY_INFO_URI = table("replayInfo");
        APP_VIOLATION_URI = CONTENT_URI_VIOLATION_RECORD = table("appviolationconfig");
        CONTENT_URI_SENSITIVE_WORD = table("uuKeywordRecord");
        APPLICATION_URI = CONTENT_URI_APP_STRATEGY = table("appPolicy");
        CONTENT_URI_DEVICE_CONFIG = table("replayInfo");
        SP_KEYS_URI = table("spkeys");
        CONTENT_URI_PROXY_CONFIG = table("webApp");
    }

    /** The store of the pushed sensitive words. */
    public static SensitiveWordsDAOImpl getSensitiveWordsManager(Context context) {
        return new SensitiveWordsDAOImpl(context);
    }
}
