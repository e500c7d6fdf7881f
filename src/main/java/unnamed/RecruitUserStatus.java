/*
 * Holds a recruitment user profile and moves it between the server model, a conversation's local
 * extras and the conversation's private extensions. fromModel and fromModelList parse the server's
 * numeric strings with NumberParser. saveToConversation writes the profile plus a request time
 * into local extras. fromConversation reads the profile back, preferring local extras and falling
 * back to the private extension keys when no version was stored there. A non-empty version marks a
 * usable profile.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.recruitment.model.RecruimentUserStatusModel;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 招聘用户信息
 */
public class RecruitUserStatus {

    public long userId;         // 用户uid
    @Deprecated
    public String userName;     // 用户姓名
    public int activeLevel;     // 活跃度等级
    public int replyRate;       // 回复及时率
    public String summaryInfo;  // 总体描述
    public String version;      // 画像的版本

    // Convert from idl model
    public static RecruitUserStatus fromModel(RecruimentUserStatusModel m) {
        // A null model yields null, which fromModelList then skips.
        if (m == null) {
            return null;
        }
        RecruitUserStatus object = new RecruitUserStatus();
        // The server sends numeric fields as strings, so each is parsed with NumberParser.
        object.userId = NumberParser.parseLong(m.uid);
        object.userName = m.userName;
        object.activeLevel = NumberParser.parseInt(m.activeLevel);
        object.replyRate = NumberParser.parseInt(m.replyRate);
        object.summaryInfo = m.summaryInfo;
        object.version = m.version;
        return object;
    }

    // Convert from idl model list
    public static List<RecruitUserStatus> fromModelList(List<RecruimentUserStatusModel> idlList) {
        // Null or empty input returns null rather than an empty list; null results from fromModel
        // are dropped, so the output may be shorter than the input.
        List<RecruitUserStatus> objectList = null;
        if (idlList != null && !idlList.isEmpty()) {
            objectList = new ArrayList<>();
            for (RecruimentUserStatusModel idlObject : idlList) {
                RecruitUserStatus object = fromModel(idlObject);
                if (object != null) {
                    objectList.add(object);
                }
            }
        }
        return objectList;
    }

    public void saveToConversation(Conversation conversation, long serverTime) {
        if (conversation != null) {
            // userId and userName are not written here; when read back, userId comes from the
            // conversation's peer id and userName stays null.
            HashMap<String, String> extras = new HashMap<>();
            extras.put("im_recru_act_level", String.valueOf(activeLevel));
            extras.put("im_recru_reply_rate", String.valueOf(replyRate));
            extras.put("im_recru_summary_info", summaryInfo);
            extras.put("im_recru_info_ver", version);
            // The given server time is stored as a string under its own key, next to the profile
            // values.
            extras.put("im_recru_lst_request_time", String.valueOf(serverTime));
            conversation.updateLocalExtrasByKeys(extras);
        }
    }

    public static RecruitUserStatus fromConversation(Conversation conversation) {
        if (conversation == null) {
            return null;
        }
        RecruitUserStatus object = null;
        Map<String, String> extras = conversation.localExtras();
        if (extras != null) {
            object = new RecruitUserStatus();
            object.userId = conversation.getPeerId();
            object.activeLevel = NumberParser.parseInt(extras.get("im_recru_act_level"));
            object.replyRate = NumberParser.parseInt(extras.get("im_recru_reply_rate"));
            object.summaryInfo = extras.get("im_recru_summary_info");
            object.version = extras.get("im_recru_info_ver");
            // Local extras are used only when they hold a non-empty version; otherwise the partly
            // filled object is discarded and rebuilt from the private extensions.
            if (object.hasVersion()) {
                return object;
            }
        }

        // This fallback object is returned even when its version is empty too.
        object = new RecruitUserStatus();
        object.userId = conversation.getPeerId();
        object.activeLevel = NumberParser.parseInt(conversation.privateExtension("recruiment_active_level"));
        object.replyRate = NumberParser.parseInt(conversation.privateExtension("recruiment_reply_rate"));
        object.summaryInfo = conversation.privateExtension("recruiment_summary_info");
        object.version = conversation.privateExtension("recruiment_version");
        return object;
    }

    public boolean hasVersion() {
        return !TextUtils.isEmpty(version);
    }
}
