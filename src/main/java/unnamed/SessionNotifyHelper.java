/*
 * Decides which indicator a conversation row shows, based on the unread count, the mute state, a
 * birthday reminder stored in the conversation's private extension, and guide tags.
 * getSessionNotify is the entry point. The other public checks feed it and can also be called on
 * their own.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.android.dingtalkim.chat.notify.util.SessionNotifyEnum;
import com.alibaba.android.dingtalkim.models.RemindIconModel;
import com.alibaba.wukong.im.Conversation;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class SessionNotifyHelper {

    @NonNull
    public static SessionNotifyEnum getSessionNotify(Conversation conversation) {
        if (conversation == null) {
            return SessionNotifyEnum.NONE;
        }

        int unreadMessageCount = conversation.unreadMessageCount();
        boolean notificationEnabled = conversation.isNotificationEnabled();

        if (notificationEnabled) {
            if (unreadMessageCount > 0) {
                return SessionNotifyEnum.UNREAD_COUNT;
            } else {
                if (isBirthdayRemindShown(conversation)) {
                    return SessionNotifyEnum.BIRTH_DAY;
                } else if (isChatGuideShown(conversation) && ImGrayFeatures.isChatGuideV2Enabled()) {
                    return SessionNotifyEnum.CHAT_GUIDE;
                }
                return SessionNotifyEnum.NONE;
            }
        } else {
            if (unreadMessageCount > 0) {
                return SessionNotifyEnum.NOTICE_RED;
            } else {
                return SessionNotifyEnum.SILENCE;
            }
        }
    }

    public static boolean isBirthdayRemindShown(Conversation conversation) {
        // True only when the birthday feature flag is on, a reminder is active right now, and
        // remind icons may be shown.
        return ImGrayFeatures.isChatRemindBirthdayEnabled() && getRemindIconModel(conversation) != null && ToastUtils5.canShowRemindIcon();
    }

    @Nullable
    public static RemindIconModel getRemindIconModel(Conversation conversation) {
        if (conversation == null) {
            return null;
        }

        // The "remindInfo" extension holds JSON with an "infos" array. A missing or empty value,
        // or one without that array, gives null.
        String remindInfoStr = conversation.privateExtension("remindInfo");
        if (TextUtils.isEmpty(remindInfoStr)) {
            return null;
        }

        RemindIconModel result = null;
        try {
            JSONObject remindInfoJson = new JSONObject(remindInfoStr);
            JSONArray jsonArray = remindInfoJson.optJSONArray("infos");

            if (jsonArray == null) {
                return result;
            }

            List<RemindIconModel> remindIconModels = JsonUtils.parseArray(jsonArray.toString(), RemindIconModel.class);
            if (remindIconModels != null && remindIconModels.size() > 0) {
                // Server time is compared with each reminder's window, and both ends count. For
                // example, start 100 and end 200 with now at 200 is a match.
                long now = ServerClock.currentTime();
                // the first remind of type 1 whose time window contains now
                for (RemindIconModel remindIconModel : remindIconModels) {
                    if (remindIconModel != null && remindIconModel.type == 1 && now >= remindIconModel.start && now <= remindIconModel.end) {
                        result = remindIconModel;
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            // Any parse error is logged and null is returned.
            TraceLogger2.logError("im", null, TextHelper.concat(new String[]{"handleRemindInfo error=", e.getMessage()}));
        }

        return result;
    }

    public static boolean isChatGuideShown(Conversation conversation) {
        // Requires the group chat guide flag plus either the hi tag, or the welcome-colleague tag
        // when its own flag is on.
        return conversation != null
                && (ConversationUtils.isHiTagged(conversation) || (ImGrayFeatures.isWelcomeColleagueEnabled() && ConversationUtils.isWelcomeColleagueTagged(conversation)))
                && ImGrayFeatures.isGroupChatGuideEnabled();
    }
}
