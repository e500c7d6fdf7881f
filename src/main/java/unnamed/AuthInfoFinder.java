package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Finds a media file's auth info in a Ding's extension, where it is kept under the media id as a
 * JSON object {"authMediaId": ..., "authCode": ...}.
 */
public final class AuthInfoFinder {

    private AuthInfoFinder() {
    }

    /** Null when the extension holds nothing usable for this media id. */
    public static AuthInfo findAuthInfo(String mediaId, Map<String, String> extension) {
        if (TextUtils.isEmpty(mediaId) || extension == null) {
            return null;
        }
        String value = extension.get(mediaId);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(value);
            String authMediaId = json.optString("authMediaId", null);
            if (TextUtils.isEmpty(authMediaId)) {
                return null;
            }
            return new AuthInfo(authMediaId, json.optString("authCode", null));
        } catch (JSONException e) {
            return null;
        }
    }
}
