/*
 * Fetches a conversation by id from the IM engine's ConversationService and delivers it to an
 * abstract callback that only sees non-null results. Callers subclass ConversationCallback and
 * implement onConversationReady. loadConversation optionally wraps the callback for an activity
 * before issuing the request.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

public class ConversationLoader {

    /**
     * Adapts the untyped Callback: each result is cast to Conversation, while failures and null
     * results are logged under the im tag and not passed on.
     */
    public static abstract class ConversationCallback implements Callback {

        @Override
        public void onProgress(Object data, int progress) {
            onConversationProgress((Conversation) data, progress);
        }

        @Override
        public void onSuccess(Object data) {
            Conversation conversation = (Conversation) data;
            onConversation(conversation);
        }

        /**
         * Null gate shared by onSuccess and the activity wrapper; a subclass overriding it also
         * replaces the null check.
         */
        public void onConversation(Conversation conversation) {
            if (conversation == null) {
                TraceLogger2.logError("im", null, "getConversation null");
                return;
            }

            onConversationReady(conversation);
        }

        @Override
        public void onException(String errCode, String errMsg) {
            TraceLogger2.logError("im", null, TextHelper.concat("getConversation exception, code: ", errCode, ", msg: ", errMsg));
        }

        public void onConversationProgress(Conversation conversation, int progress) {

        }

        public abstract void onConversationReady(Conversation conversation);
    }

    public static void loadConversation(final Activity activity, String cid, final ConversationCallback callback) {
        // An empty cid or a missing callback returns without any request or callback.
        if (TextUtils.isEmpty(cid) || callback == null) {
            return;
        }

        Callback temp = callback;
        if (activity != null) {
            // With an activity, the request goes through a Callback produced by the EVENTBUTLER
            // artifact for that activity, which forwards to onConversationProgress, onConversation
            // and onException. Without an activity the callback is used directly.
            temp = ((EventButler)Doraemon.getArtifact("EVENTBUTLER")).newCallback(new Callback() {
                @Override
                public void onProgress(Object data, int progress) {
                    callback.onConversationProgress((Conversation) data, progress);
                }

                @Override
                public void onSuccess(Object data) {
                    callback.onConversation((Conversation) data);
                }

                @Override
                public void onException(String errCode, String errMsg) {
                    callback.onException(errCode, errMsg);
                }
            }, Callback.class, activity);
        }

        ConversationService service = IMEngine.getIMService(ConversationService.class);
        service.getConversation(temp, cid);
    }

}
