/*
 * Skips messages from conversations whose stored last access time lies further back than
 * PreDownloadConfig.getRecentConversationWindow(). A null message or null conversation is skipped
 * too.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.Map;

public class RecentPressFilter implements MessageFilter {
    @Override
    public boolean matches(@Nullable Object entity) {
        return shouldFilter((Message)entity);
    }

    public boolean shouldFilter(@Nullable Message message) {
        boolean flag = true;
        if (message != null) {
            Conversation conversation = message.conversation();
            if (conversation == null) {
                PreDownloadLogger.log("[RecentPressFilter] conversation = null");
                return flag;
            }
            Map<String, String> extras = conversation.localExtras();
            // No extras, no stored time, or a stored time of 0 keeps the message, meaning the
            // method returns false.
            if (extras == null) {
                flag = false;
                return flag;
            }
            String value = null;
            if (TextUtils.isEmpty(
                    value = extras.get("img_pre_download_last_access_time")
            )) {
                flag = false;
                return flag;
            }
            long last = NumberParser.toLong(value);
            if (last == 0L) {
                flag = false;
                return flag;
            }
            long now = System.currentTimeMillis();
            // The window is compared with a millisecond difference. Example: window 600000 and
            // last access 900000 ms ago gives 900000 > 600000, so the message is filtered; a last
            // access exactly 600000 ago is kept.
            flag = flag && now - last > PreDownloadConfig.getRecentConversationWindow();

            if (flag) {
                PreDownloadLogger.logMessage("[RecentPressFilter] filter");
            }
        }
        return flag;
    }
}
