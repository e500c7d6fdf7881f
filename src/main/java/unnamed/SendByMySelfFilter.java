/*
 * Skips null messages and messages sent by the current user that carry a non-empty local id; every
 * other message passes.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.wukong.im.Message;

public class SendByMySelfFilter implements MessageFilter {
    @Override
    public boolean matches(@Nullable Object entity) {
        return shouldFilter((Message)entity);
    }

    public boolean shouldFilter(@Nullable Message message) {
        boolean flag = true;
        // Both conditions must hold, so a message from the current user with an empty local id is
        // not filtered.
        if (message == null || (
                message.senderId() == UserEngineInterface.getInterfaceImpl().getCurrentUid()
                        && !TextUtils.isEmpty(message.localId())
        )) {
            flag = true;
        } else {
            flag = false;
        }
        if (flag) {
            PreDownloadLogger.logMessage("[SendByMySelfFilter] filter");
        }
        return flag;
    }
}
