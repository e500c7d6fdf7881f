package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.HashMap;

/**
 * Starts a burn chat with one user: a single chat of tag 4, whose messages burn once read. The
 * conversation is created and, while the screen that asked is still there, opened. The returned
 * action is the creation under way: releasing it drops the screen and the listener, so a late
 * answer opens and reports nothing.
 */
public class BurnChatHelper {
    private static final BurnChatHelper INSTANCE = new BurnChatHelper();

    public static BurnChatHelper getInstance() {
        return INSTANCE;
    }

    /** from says where the creation started; it is not used here. */
    public AbstractAtMeAction createBurnChat(Activity activity, long uid, String from,
                                             AbstractAtMeAction.ResultListener listener) {
        final Creation creation = new Creation(activity, listener);
        ConversationService service = IMEngine.getIMService(ConversationService.class);
        if (service == null || uid <= 0) {
            creation.fail("-1", "burn chat not created");
            return creation;
        }
        service.createConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                creation.succeed(conversation);
            }

            @Override
            public void onException(String code, String reason) {
                creation.fail(code, reason);
            }

            @Override
            public void onProgress(Conversation data, int progress) {
            }
        }, "", "", null, 1, 4L, new HashMap<String, String>(), new long[]{uid});
        return creation;
    }

    /**
     * Whether the text typed in the single chat cid asks for a burn chat with its other member:
     * it is the burn (secret) chat's marker, the text ChatUtil.sendSecretMarkerIfNeeded sends.
     */
    public boolean isBurnMarker(String text, Conversation conversation, String cid) {
        return conversation != null && conversation.type() == 1 && cid != null
                && cid.equals(conversation.conversationId()) && text != null
                && text.trim().equals("*#*##*#*");
    }

    /**
     * The burn chat with the other member of a single chat, started from that chat (its
     * conversation and cid): the chat is with profile's user, or without a profile with the
     * single chat's peer.
     */
    public AbstractAtMeAction createBurnChatForProfile(Activity activity, UserProfileObject profile,
                                                       Conversation conversation, String cid, String from,
                                                       AbstractAtMeAction.ResultListener listener) {
        return createBurnChat(activity, profile != null ? profile.uid : ConversationUtils.getPeerUid(cid), from, listener);
    }

    static class Creation extends AbstractAtMeAction {
        private Activity activity;
        private ResultListener listener;

        Creation(Activity activity, ResultListener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        @Override
        public void setListener(ResultListener listener) {
            this.listener = listener;
        }

        @Override
        public void release() {
            activity = null;
            listener = null;
        }

        void succeed(Conversation conversation) {
            if (activity != null && conversation != null && ToastUtils5.isActivityValid(activity)) {
                IMInterface.getInterfaceImpl().navToConversationPage(activity, conversation, false);
            }
            if (listener != null) {
                listener.onSuccess();
            }
        }

        void fail(String code, String reason) {
            if (listener != null) {
                listener.onError(code, reason);
            }
        }
    }
}
