/*
 * Builds a small JSON string holding a message's id under "mid" and its conversation id under
 * "cid", for attaching as extra data to a message.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageExtras {

    public static String buildExtraJson(@NonNull String unique, @Nullable Message message) {
        String extraJson = null;
        // Returns null when the message is null, unique is empty, the conversation is null or the
        // JSON put fails. unique is only checked and is never written.
        if (null != message && !TextUtils.isEmpty(unique)) {
            Conversation conversation = message.conversation();
            if (null != conversation) {
                try {
                    JSONObject object = new JSONObject();
                    // 以下数据为 IM 本身的业务数据
                    object.put("mid", message.messageId());
                    if (null != message.conversation()) {
                        object.put("cid", message.conversation().conversationId());
                    }
                    extraJson = object.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    TraceLogger2.logError("im", null, TextHelper.concat(new String[]{"put extra error ", e.toString()}));
                }
            }
        }
        return extraJson;
    }
}
