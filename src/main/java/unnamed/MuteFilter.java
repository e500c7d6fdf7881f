/*
 * Skips messages whose conversation is missing or whose ConversationHelper sort category equals 6.
 * A null message is also skipped and logged.
 */
package unnamed;

import android.support.annotation.Nullable;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/**
 * This filter is typed on Message, unlike the raw-typed MessageFilter implementers, so it needs no
 * cast.
 */
public class MuteFilter implements PreDownloadFilter<Message> {
    @Override
    public boolean matches(@Nullable Message entity) {
        boolean flag = true;
        if (entity == null) {
            PreDownloadLogger.log("[muteFilter] message = null");
        } else {
            Conversation conversation = entity.conversation();
            flag = conversation == null || ConversationHelper.getSortCategory(conversation, true) == 6L;

            if (flag) {
                PreDownloadLogger.logMessage("[muteFilter] conversation filter");
            }
        }
        return flag;
    }
}
