/*
 * Resolves the group tag for a conversation and picks its picture or type name for the current
 * locale. findGroupTag reads the "groupTagConfig" key from the conversation extension. It looks
 * that key up in the JSON cloud setting "im_group_tag_config" under "dt_function", parses the
 * entry with GroupTag.parse, and caches it per key. getTagPic and getGroupTypeName both go through
 * findGroupTag and then choose a field from the ToastUtils5 locale checks. One instance is shared
 * through the lazy holder.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wukong.im.Conversation;

import java.util.HashMap;
import java.util.Map;

public class GroupTagManager {
    /**
     * Maps a config key to its parsed tag, or to emptyTag when the setting has no entry for that
     * key. Entries are only added here, so a key is parsed once for the life of the singleton.
     */
    private HashMap<String, GroupTag> tagCache = new HashMap<String, GroupTag>();
    /**
     * Sentinel compared by identity in findGroupTag. It records a known miss without storing null,
     * which HashMap.get could not tell apart from "not cached".
     */
    private static final GroupTag emptyTag = new GroupTag();

    public static GroupTagManager getInstance() {
        return InstanceHolder.instance;
    }

    public String getTagPic(Conversation conversation) {
        return conversation == null ? null : getTagPic(conversation.extension());
    }

    public String getTagPic(Map<String, String> extension) {
        String tagPic = null;
        GroupTag groupTag = findGroupTag(extension);
        if (groupTag != null) {
            // Checks run in the order zh-CN, zh-TW, zh-HK. Any other locale falls back to
            // tagPicGlobal, so a picture is returned whenever the tag has one.
            if (ToastUtils5.isChineseCn()) {
                tagPic = groupTag.tagPicZhCn;
            } else if (ToastUtils5.isChineseTw()) {
                tagPic = groupTag.tagPicZhTw;
            } else if (ToastUtils5.isChineseHk()) {
                tagPic = groupTag.tagPicZhHk;
            } else {
                tagPic = groupTag.tagPicGlobal;
            }
        }

        return tagPic;
    }

    public String getGroupTypeName(Conversation conversation) {
        String typeName = null;
        if (conversation != null) {
            GroupTag groupTag = findGroupTag(conversation.extension());
            if (groupTag != null) {
                // Unlike getTagPic there is no fallback here: a locale outside these six leaves
                // typeName null.
                if (ToastUtils5.isChineseCn()) {
                    typeName = groupTag.groupTypeZhCn;
                } else if (ToastUtils5.isChineseTw()) {
                    typeName = groupTag.groupTypeZhTw;
                } else if (ToastUtils5.isChineseHk()) {
                    typeName = groupTag.groupTypeZhHk;
                } else if (ToastUtils5.isEnglish()) {
                    typeName = groupTag.groupTypeEnUs;
                } else if (ToastUtils5.isJapanese()) {
                    typeName = groupTag.groupTypeJaJp;
                } else if (ToastUtils5.isVietnamese()) {
                    typeName = groupTag.groupTypeViVn;
                }
            }
        }

        return typeName;
    }

    public GroupTag findGroupTag(Map<String, String> extension) {
        if (extension == null) {
            return null;
        }

        GroupTag result = null;
        String tagConfig = extension.get("groupTagConfig");
        if (!ChatTextUtils.isEmptyString(tagConfig)) {
            result = tagCache.get(tagConfig);
            if (result != null) {
                // A cached sentinel means the key is known to be absent, so callers get null
                // without the setting being read again.
                if (result == emptyTag) {
                    result = null;
                }
            } else {
                // The whole setting text is parsed on each cache miss. If it is empty or fails to
                // parse, nothing is cached, so the next call tries again.
                String text = CloudSettingManager2.getInstance().getValue("dt_function", "im_group_tag_config");
                if (!ChatTextUtils.isEmptyString(text)) {
                    JSONObject data = JsonUtils.parseObject(text);
                    if (data != null) {
                        JSONObject groupTagJson = data.getJSONObject(tagConfig);
                        if (groupTagJson == null) {
                            // The setting exists but lacks this key. Caching emptyTag stops later
                            // lookups from reparsing the setting for the same key.
                            tagCache.put(tagConfig, emptyTag);
                        } else {
                            result = GroupTag.parse(groupTagJson);
                            if (result != null) {
                                tagCache.put(tagConfig, result);
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * creates the instance exactly once.
     */
    private static class InstanceHolder {
        private static final GroupTagManager instance = new GroupTagManager();
    }


    private GroupTagManager() {
    }
}
