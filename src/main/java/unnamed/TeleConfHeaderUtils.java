/*
 * Answers questions about a conversation's conference state. isConfConversation asks the
 * conference interface using the conversation id. needShowTeleConfHeader reads the status from the
 * conversation extension and, when it is "1", takes the first ongoing conference from
 * getOnGoingConfHeader. It then checks that conference's id and title against the id stored in
 * preferences when its banner was closed. getOnGoingConfHeader parses the ongoing list from an
 * extension JSON string with fastjson.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.session.header.model.TeleConfHeaderObject;
import com.alibaba.dingtalk.telebase.TelConfInterface;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wukong.im.Conversation;

public class TeleConfHeaderUtils {
    public static boolean isConfConversation(Conversation mConversation) {
        // A null conversation is not a conference; otherwise the answer comes from the conference
        // interface for its id.
        if (mConversation == null) {
            return false;
        }
        return TelConfInterface.getInterfaceImpl().isConfConversation(mConversation.conversationId());
    }

    public static boolean needShowTeleConfHeader(Conversation conversation) {
        // Shown only while a conference is ongoing and its banner has not been closed
        if (conversation != null && conversation.extension() != null) {
            // Only the exact value "1" counts as ongoing; a missing value or any other value
            // returns false.
            String confStatus = conversation.extension("lippiVideoConfMgrConfStatus");
            TraceLogger2.logError("im", "TeleConfHeaderUtils", "needShowTeleConfHeader " + "confStatus: " + confStatus);
            boolean isConfOnGoing = "1".equals(confStatus);
            if (isConfOnGoing) {
                TeleConfHeaderObject header = getOnGoingConfHeader(conversation);
                if (header != null) {
                    String closedConfId = PreferenceUtils2.getString("k_home_banner_closed_conf_id");
                    TraceLogger2.logError("im", "TeleConfHeaderUtils", "needShowTeleConfHeader " +
                            "confId:" + header.mConfId +
                            ", title:" + header.mConfTitle +
                            ", closedConfId:" + closedConfId);
                    // Both the id and the title must be non-empty. With confId "c1" and a stored
                    // closed id "c1", the banner stays hidden; a new conference "c2" shows it
                    // again.
                    boolean isValid = !TextUtils.isEmpty(header.mConfId) && !TextUtils.isEmpty(header.mConfTitle);
                    return isValid && !header.mConfId.equals(closedConfId);
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static TeleConfHeaderObject getOnGoingConfHeader(Conversation conversation) {
        if (conversation == null || conversation.extension() == null) {
            return null;
        }

        // Missing or unparsable extension JSON gives null here, and the method then returns null.
        final JSONObject onGoingConfListObj = JsonUtils.parseJsonObject(conversation.extension("lippiVideoConfMgrOnGoingConfList"));
        if (onGoingConfListObj == null) {
            return null;
        }

        JSONArray confListArray = onGoingConfListObj.getJSONArray("onGoingConfList");
        if (confListArray == null || confListArray.isEmpty()) {
            return null;
        }

        // Only the first ongoing conference is used, converted by fastjson into the header object.
        return confListArray.getJSONObject(0).toJavaObject(TeleConfHeaderObject.class);
    }
}
