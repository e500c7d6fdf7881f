/*
 * Wraps an IM conversation, or a plain string map from the local cache, into a display object for
 * the conversation list. The castToDisplay factories fill either mConversation or
 * mConversationMap. They parse the icon string into mediaIdList through generateMediaIdList and
 * copy extension and local-extra data into string maps, decoding JSON text when the source is a
 * map. Equality and hashing go by the wrapped conversation's id, so two wrappers of the same
 * conversation match even when they are built separately.
 */
package com.alibaba.android.dingtalkim.base.model;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.model.UserIconObject;
import com.alibaba.wukong.im.Conversation;
import com.selrovel.protocol.media.MediaIdManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.TextHelper;

/**
 * 会话信息
 * <p/>在原有数据结构的基础上进行扩展
 *
 */
public class DingtalkConversation implements Serializable {

    private static final long serialVersionUID = -8937359069133564998L;

    /**
     * 负责显示时的展示列表项
     */
    public int displayType = 2;

    // 本地缓存转换用到的uids前缀
    private static final String uidsPrefix = "uids:";
    /**
     * Prefix of the JSON form of the icon string, whose body is an array of objects with "mediaId"
     * and "nick" keys.
     */
    private static final String profilesPrefix = "$:";

    /**
     * Set only by the map-based castToDisplay, where it holds the cache map the object was built
     * from.
     */
    public Map<String, String> mConversationMap;

    /**
     * From the map source this is the "ext" JSON decoded; from a Conversation it is that
     * conversation's extension map.
     */
    public HashMap<String, String> mExtension;

    /**
     * 图标
     */
    public ArrayList<UserIconObject> mediaIdList;

    /**
     * 标题
     */
    public String title;

    public int groupType;
    public boolean hideChecked;
    public long categoryType;
    public String categoryTitle;
    public int categoryIndex;
    /**
     * 时间
     */
    public String timeSpan;

    /**
     * 是否是的最后一个会话
     */
    public boolean timeSpanLast;

    /**
     * 内容
     */
    public String content;

    /**
     * @的UID的列表
     */
    public HashMap<Long, String> mAtUidMap;

    /**
     * From a Conversation this is localExtras() as returned; from the map source it is the "desc"
     * JSON decoded.
     */
    public Map<String, String> mLocalExtra;

    /**
     * Set only by the Conversation-based factories; equals and hashCode depend on it.
     */
    public Conversation mConversation;

    /**
     * Transient, so it is dropped on Java serialization and reads back as 0.
     */
    public transient int singleMsgContentType;


    public DingtalkConversation() {
        // Display type 2 is the default, the same as the field initializer.
        this(2);
    }

    public DingtalkConversation(int type) {
        displayType = type;
    }

    public void setDisplayType(int type) {
        displayType = type;
    }

    /**
     * Builds the object from a cache map with keys "icon", "ext" and "desc". A null map gives an
     * object with only the default display type, and a missing "ext" or "desc" key leaves that
     * field null.
     */
    public static DingtalkConversation castToDisplay(Map<String, String> mapList) {
        DingtalkConversation obj = new DingtalkConversation();
        if (mapList != null) {
            obj.mediaIdList = generateMediaIdList(mapList.get("icon"));
            obj.mConversationMap = mapList;
            if (mapList.containsKey("ext")) {
                // jsonToMap returns null on malformed JSON, so mExtension can be null even when
                // the key is present.
                obj.mExtension = jsonToMap(mapList.get("ext"));
            }
            if (mapList.containsKey("desc")) {
                obj.mLocalExtra = jsonToMap(mapList.get("desc"));
            }
        }
        return obj;
    }

    /**
     * Flattens the top-level keys of a JSON object into strings via optString, so a nested object
     * keeps its JSON text. For example, {"a":1,"b":{"c":2}} gives a="1" and b="{"c":2}". Any parse
     * failure is printed and yields null, not an empty map.
     */
    private static HashMap<String, String> jsonToMap(String json) {
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            JSONObject jsonObjects = new JSONObject(json);
            Iterator<?> keyItrator = jsonObjects.keys();
            while (keyItrator.hasNext()) {
                String key = keyItrator.next().toString();
                String value = jsonObjects.optString(key);
                map.put(key, value);
            }
            return map;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将Conversation转换为DingtalkConversation
     */
    public static DingtalkConversation castToDisplay(Conversation conversation) {
        return castToDisplay(conversation, true);
    }

    /**
     * Passing parseIcon false skips icon parsing and leaves mediaIdList null. A null conversation
     * returns null.
     */
    public static DingtalkConversation castToDisplay(Conversation conversation, boolean parseIcon) {
        if (conversation == null) return null;
        DingtalkConversation obj = new DingtalkConversation();
        if (conversation != null) {
            if (parseIcon) {
                obj.mediaIdList = generateMediaIdList(conversation.icon());
            }
            obj.mConversation = conversation;
            // 将at列表转化为map
            if (conversation.localExtras() != null && conversation.localExtras().get("at_uids") != null) {
                // at_uids is read only when the local extras contain it; otherwise mAtUidMap stays
                // null.
                obj.mAtUidMap =
                        TextHelper.fromJson(conversation.localExtras().get("at_uids"));
            }
            obj.mLocalExtra = conversation.localExtras();

            // The cast needs extension() to return a HashMap or null; any other Map class throws
            // ClassCastException here.
            obj.mExtension = (HashMap<String, String>) conversation.extension();
        }
        return obj;
    }

    /**
     * 根据图标字符串生成头像列表
     */
    public static ArrayList<UserIconObject> generateMediaIdList(String icon) {
        ArrayList<UserIconObject> list = new ArrayList<UserIconObject>();

        if (icon != null && icon.startsWith(uidsPrefix)) {
            // pos is the colon that ends the "uids:" prefix, so the body starts right after it.
            int pos = icon.indexOf(":");
            // uids:
            String iconContent = icon.substring(pos + 1);

            // 按";"大类拆分
            String[] uids = iconContent.split(";");
            for (String uid : uids) {
                UserIconObject iconInfo = new UserIconObject();
                iconInfo.mediaId = null;
                iconInfo.nick = uid;

                list.add(iconInfo);
            }

            // 按","小类拆分
            if (list.size() < 2) {
                uids = iconContent.split(",");
                list.clear();
                for (String uid : uids) {
                    UserIconObject iconInfo = new UserIconObject();
                    iconInfo.nick = uid;
                    iconInfo.mediaId = null;

                    list.add(iconInfo);
                }
            }
        }
        // 新的json数据
        else if (icon != null && icon.startsWith(profilesPrefix)) {
            // In the "$:" form, a mediaId that MediaIdManager recognises as a media-id URI is
            // rewritten to an HTTP URL; an empty mediaId is kept as optString returns it.
            int pos = icon.indexOf(profilesPrefix);

            String iconContent = icon.substring(pos + profilesPrefix.length());
            try {
                JSONArray mJsonObjs = new JSONArray(iconContent);
                for (int i = 0; i < mJsonObjs.length(); i++) {
                    JSONObject mJsonObj = mJsonObjs.getJSONObject(i);
                    UserIconObject iconInfo = new UserIconObject();
                    iconInfo.mediaId = mJsonObj.optString("mediaId");
                    if (!TextUtils.isEmpty(iconInfo.mediaId) && MediaIdManager.isMediaIdUri(iconInfo.mediaId)) {
                        iconInfo.mediaId = MediaIdManager.transferToHttpUrl(iconInfo.mediaId);
                    }
                    iconInfo.nick = mJsonObj.optString("nick");

                    list.add(iconInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failure partway through discards the entries already parsed and returns null
                // rather than a partial list.
                list = null;
            }
        } else {
            list = null;
        }

        return list;
    }

    @Override
    public boolean equals(Object o) {
        // Two objects are equal only when both wrap a conversation with equal ids, so a map-based
        // object equals nothing but itself.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass())
            return false;

        DingtalkConversation that = (DingtalkConversation) o;

        return that != null
                && that.mConversation != null
                && mConversation != null
                && that.mConversation.conversationId().equals(this.mConversation.conversationId());
    }

    @Override
    public int hashCode() {
        // Falls back to identity hashing when no conversation is wrapped, which matches equals
        // accepting only the same instance in that case.
        if (mConversation == null) return System.identityHashCode(this);
        Object cid = mConversation.conversationId();
        return cid != null ? cid.hashCode() : 0;
    }
}
