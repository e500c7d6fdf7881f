/*
 * Turns one fastjson object into a group tag record: picture URLs for zh_CN, zh_TW and zh_HK plus
 * a global one, type names for six locales, and a list of user tags. Picture media ids are
 * converted with MediaIdUtils.toHttpUrl, while type names are kept as given. A missing "tagPic",
 * "groupTypeName" or "msgFilterUserTags" entry leaves its fields null, not empty.
 */
package unnamed;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GroupTag {
    public String tagPicZhCn;
    public String tagPicZhTw;
    public String tagPicZhHk;
    public String tagPicGlobal;

    public String groupTypeZhCn;
    public String groupTypeZhTw;
    public String groupTypeZhHk;
    public String groupTypeEnUs;
    public String groupTypeJaJp;
    public String groupTypeViVn;

    public List<String> msgFilterUserTags;

    /** The tag's code, by which the tagged staff are listed (TagIService.listEntities). */
    public String tagId;

    /**
     * Returns null only for null input; any other object yields a record, even if every key is
     * absent.
     */
    public static GroupTag parse(JSONObject data) {
        if (data == null) {
            return null;
        }

        GroupTag result = new GroupTag();
        result.tagId = data.getString("tagId");
        result.tagPicGlobal = MediaIdUtils.toHttpUrl(data.getString("tagPicGlobal"));

        JSONObject tagPic = data.getJSONObject("tagPic");
        if (tagPic != null) {
            result.tagPicZhCn = MediaIdUtils.toHttpUrl(tagPic.getString("zh_CN"));
            result.tagPicZhTw = MediaIdUtils.toHttpUrl(tagPic.getString("zh_TW"));
            result.tagPicZhHk = MediaIdUtils.toHttpUrl(tagPic.getString("zh_HK"));
        }

        JSONObject tagDec = data.getJSONObject("groupTypeName");
        if (tagDec != null) {
            result.groupTypeZhCn = tagDec.getString("zh_CN");
            result.groupTypeZhTw = tagDec.getString("zh_TW");
            result.groupTypeZhHk = tagDec.getString("zh_HK");
            result.groupTypeEnUs = tagDec.getString("en_US");
            result.groupTypeJaJp = tagDec.getString("ja_JP");
            result.groupTypeViVn = tagDec.getString("vi_VN");
        }

        JSONArray userTags = data.getJSONArray("msgFilterUserTags");
        if (userTags != null) {
            // The fastjson array is written back to text and read again through JsonUtils2 with a
            // Gson TypeToken, so the result is a List of String.
            result.msgFilterUserTags = JsonUtils2.fromJson(userTags.toJSONString(), new TypeToken<List<String>>(){}.getType());
        }

        return result;
    }
}
