/*
 * Holds a draft's biz type, biz id, content, update time and string extensions. create fills the
 * first three and sets updateTime from ToastUtils5.currentTimeMillis.
 */
package unnamed;

import java.util.Map;

public class Draft {
	public String draftBizType;
    public String draftBizId;
    public long updateTime;
    public String content;
    public Map<String, String> extensions;

    public Draft() {

    }

    public static Draft create(String draftBizType, String draftBizId,
                               String content) {
        Draft result = new Draft();
        result.draftBizType = draftBizType;
        result.draftBizId = draftBizId;
        result.updateTime = ToastUtils5.currentTimeMillis();
        result.content = content;
        return result;
    }

    public void clearExtensions(String ext) {
        this.extensions = null;
    }

    /**
     * Reads the extensions back from their stored form, a JSON object of strings; an empty or
     * unreadable value leaves none.
     */
    public void setExtString(String ext) {
        // The old map is dropped before parsing, and the new map is assigned only after every key
        // has been read.
        extensions = null;
        if (ext == null || ext.length() == 0) {
            return;
        }
        try {
            org.json.JSONObject json = new org.json.JSONObject(ext);
            java.util.HashMap<String, String> map = new java.util.HashMap<>();
            java.util.Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns values that are not strings into text, so {"n":1} is stored as
                // "1".
                map.put(key, json.optString(key));
            }
            extensions = map;
        } catch (org.json.JSONException e) {
            extensions = null;
        }
    }

    public String getExtString() {
        return "";
    }
}
