/*
 * Serializes a mark-read request for quick reply items into JSON, with api, type, sid and version
 * (under "v") at the top and dingEmployeeId, corpId and itemType nested in "param".
 */
package unnamed;

import android.support.annotation.Nullable;

import org.json.JSONObject;

/**
 * 企业快捷回复标记已读请求Model
 */
public class QuickReplyItemTagRead {
    public String api;
    public String type;
    public String version;
    public String sid;
    public String dingEmployeeId;
    public String corpId;
    public int itemType;

    @Nullable
    @Override
    public String toString() {
        // Returns null if building the JSON throws, and logs the error.
        String result = null;
        try {
            JSONObject json = new JSONObject();
            // org.json drops a key whose value is null, so unset fields are left out.
            json.put("api", api);
            json.put("type", type);
            json.put("v", version);
            json.put("sid", sid);
            JSONObject param = new JSONObject();
            param.put("dingEmployeeId", dingEmployeeId);
            param.put("corpId", corpId);
            param.put("itemType", itemType);
            json.put("param", param);
            result = json.toString();
        } catch (Throwable t) {
            TraceLogger2.logError("im", null, TextHelper.concat(new String[]{"QuickReplyItemTagRead", "parseError"}));
        }
        return result;
    }
}
