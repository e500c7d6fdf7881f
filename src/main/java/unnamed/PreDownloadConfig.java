/*
 * Holds the remotely configured pre-download limits and the id of the conversation now in view.
 * Each getter reads a string from the "im" group of the launcher's config interface on every call
 * and parses it with a fallback default, so a config change shows up on the next call.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.dingtalk.launcherbase.MainModuleInterface;

public class PreDownloadConfig {

    /**
     * Static and unsynchronized; null means no conversation is current.
     */
    private static String currentConversationId;

    private PreDownloadConfig() {}

    private static String getLemonString(String key) {
        return MainModuleInterface.getInterfaceImpl().getLemonStringValue("im", key, null);
    }


    public static void setCurrentConversationId(@Nullable String conversationId) {
        currentConversationId = conversationId;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null id matches while no conversation is
     * set.
     */
    public static boolean isCurrentConversation(String conversationId) {
        return TextUtils.equals(conversationId, currentConversationId);
    }


    public static long getConversationQuota() {
        return NumberParser.parseLong(getLemonString("conversation_quota"), 40l);
    }

    public static long getRecentConversationWindow() {
        // Default is seven days in milliseconds: 7 * 24 * 60 * 60 * 1000 = 604800000.
        return NumberParser.parseLong(getLemonString("recent_conversation"), 7l * 24 * 60 * 60 * 1000);
    }

    public static int getDownloadQueueLimit() {
        return NumberParser.parseInt(getLemonString("download_queue_limit"), 600);
    }

    public static int getRecentConversationLimit() {
        return NumberParser.parseInt(getLemonString("recent_conversation_limit"), 30);
    }

}
