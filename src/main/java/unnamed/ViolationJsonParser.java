package unnamed;

import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.AppDeviceViolationModel;

import org.json.JSONObject;

/**
 * Parses a pushed app-compliance policy: the header (flowNum, type, name, description, bodyMD5, isGlobalPolicy)
 * and the content, kept whole as the wrapping configuration.
 */
public class ViolationJsonParser {
    private static final String TAG = "ViolationJsonParser";

    /** Null when the header is missing or malformed. */
    public AppDeviceViolationModel parseViolationModel(String content, String header) {
        if (TextUtils.isEmpty(header)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(header);
            AppDeviceViolationModel model = new AppDeviceViolationModel();
            model.flowNum = json.optString("flowNum");
            model.type = json.optString("type");
            model.name = json.optString("name");
            model.description = json.optString("description");
            model.bodyMD5 = json.optString("bodyMD5");
            model.isGlobalPolicy = json.optString("isGlobalPolicy");
            model.stringWrappingConf = content;
            return model;
        } catch (Exception e) {
            Logger8.error(TAG, "parse exception:" + e);
            return null;
        }
    }
}
