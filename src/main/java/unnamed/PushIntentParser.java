/*
 * Turns a push notification Intent into navigation. It reads the "action" extra as a URI, rejects
 * any scheme other than http, https or taurus, copies every query parameter into a Bundle, and
 * hands the URI and Bundle to Router. Missing extras or an empty action return quietly; errors
 * while parsing or navigating are logged.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Set;

public class PushIntentParser {

    /**
     * parsePushIntent
     *
     * @param context context
     * @param intent  intent
     */
    public static void parsePushIntent(Context context, Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            String actionUrl = intent.getStringExtra("action");
            if (TextUtils.isEmpty(actionUrl)) {
                return;
            }
            try {
                Uri uri = Uri.parse(actionUrl);
                // Uri.parse does not throw on malformed text, so this check is where bad input
                // stops; text with no scheme gives null, which fails every comparison.
                if (!isSupportedScheme(uri.getScheme())) {
                    LogUtil.logError("PUSH", "PushIntentParser", "parsePushIntent: non support scheme:" + actionUrl);
                    return;
                }
                Set<String> keys = uri.getQueryParameterNames();
                Bundle bundle = new Bundle();
                for (String key : keys) {
                    bundle.putString(key, uri.getQueryParameter(key));
                }
                Router.getInstance().build(uri).with(bundle).navigation(context);
            } catch (Exception e) {
                LogUtil.logException("PUSH", "PushIntentParser", "parsePushIntent:", e);
            }
        }
    }

    private static boolean isSupportedScheme(String scheme) {
        // Case-sensitive: "HTTP" is rejected.
        return "http".equals(scheme) || "https".equals(scheme) || "taurus".equals(scheme);
    }
}
