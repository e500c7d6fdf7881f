/*
 * Serializes a quick reply request into JSON, with api, type, sid and version (as "v") at the top
 * and dingEmployeeId and corpId nested under "param".
 */
package unnamed;

import android.support.annotation.Nullable;

import org.json.JSONObject;

/**
 * 企业快捷回复Request模型
 */
public class QuickReplyMessageRequest {
    public String api;
    public String type;
    public String version;
    public String sid;
    public String dingEmployeeId;
    public String corpId;

    @Nullable
    @Override
    public String toString() {
        // A failure while building is logged and yields null.
        String result = null;
        try {
            JSONObject json = new JSONObject();
            json.put("api", api);
            json.put("type", type);
            json.put("v", version);
            json.put("sid", sid);
            JSONObject param = new JSONObject();
            param.put("dingEmployeeId", dingEmployeeId);
            param.put("corpId", corpId);
            json.put("param", param);
            result = json.toString();
        } catch (Throwable t) {
            TraceLogger2.logError("im", null, TextHelper.concat(new String[]{"QuickReplyMessageRequest", "parseError"}));
        }
        return result;
    }
}
