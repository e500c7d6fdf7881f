/*
 * Forwards a file or a space link into a single conversation, found either by conversation id or
 * by the other user's id. Each public method first resolves a Conversation through
 * getConversationByCid or getConversationByUid. These look it up in ConversationService and create
 * it when absent. The result is then wrapped with DingtalkConversation.castToDisplay and passed to
 * a forward handler's share2SingleConversation. Lookup or creation errors reach the public
 * methods' callbacks, which show a toast and log the code and message. Progress callbacks are
 * ignored throughout.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.models.dos.space.AliFileMsgDo;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceLinkDo;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.forward.BaseForwardHandler;
import com.alibaba.android.dingtalkim.forward.ShareTypeForwardHandler;
import com.alibaba.android.dingtalkim.forward.SpaceLinkForwardHandler;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.CreateConversationParams;
import com.alibaba.wukong.im.IMEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageForwarder {
    public void forwardFileToConversation(final DingtalkBaseActivity activity, String cid, final AliFileMsgDo aliFileMsgDo, final String textMsg) {
        // A null file or empty cid returns silently, with no toast or log.
        if (aliFileMsgDo == null || TextUtils.isEmpty(cid)) {
            return;
        }
        getConversationByCid(cid, new Callback<Conversation>() {

            @Override
            public void onSuccess(Conversation conversation) {
                forwardToConversation(conversation);
            }

            public void forwardToConversation(Conversation conversation) {
                // The handler receives the file's content, link url, icon url and title plus the
                // text message. The remaining constructor arguments are fixed and identical to
                // those in forwardFileToUser.
                ShareTypeForwardHandler mForwardHandler = new ShareTypeForwardHandler(null, 0, 0, 1, null, null, aliFileMsgDo.content, false, null, null, textMsg, aliFileMsgDo.linkUrl, aliFileMsgDo.iconUrl, aliFileMsgDo.title);
                // Marks the share as an Ali file before it is sent to the conversation.
                mForwardHandler.setIsAliFile(true);

                DingtalkConversation dingtalkConversation = DingtalkConversation.castToDisplay(conversation);

                // The third argument is an empty string here and in the other two forward methods.
                mForwardHandler.share2SingleConversation(activity, dingtalkConversation, "");
            }

            @Override
            public void onProgress(Conversation conversation, int i) {
                onProgressUpdate(conversation, i);
            }

            @Override
            public void onException(String s, String s1) {
                // Errors from lookup or creation end here: the code and message go to a toast and
                // to the im error log.
                ToastUtils5.showToast(s, s1);
                TraceLogger2.logError("im", null, TextHelper.concat("code=", s, ",msg=", s1));
            }

            public void onProgressUpdate(Conversation conversation, int progress) {
            }
        });
    }

    public void forwardFileToUser(final DingtalkBaseActivity activity, long uid, final AliFileMsgDo aliFileMsgDo, final String textMsg) {
        // Only positive uids are accepted; 0 or a negative uid returns without any feedback.
        if (aliFileMsgDo == null || uid <= 0) {
            return;
        }
        getConversationByUid(uid, new Callback<Conversation>() {

            @Override
            public void onSuccess(Conversation conversation) {
                forwardToConversation(conversation);
            }

            public void forwardToConversation(Conversation conversation) {
                // Same handler setup as forwardFileToConversation; only the way the conversation
                // is found differs.
                ShareTypeForwardHandler mForwardHandler = new ShareTypeForwardHandler(null, 0, 0, 1, null, null, aliFileMsgDo.content, false, null, null, textMsg, aliFileMsgDo.linkUrl, aliFileMsgDo.iconUrl, aliFileMsgDo.title);
                mForwardHandler.setIsAliFile(true);

                DingtalkConversation dingtalkConversation = DingtalkConversation.castToDisplay(conversation);

                mForwardHandler.share2SingleConversation(activity, dingtalkConversation, "");
            }

            @Override
            public void onProgress(Conversation conversation, int i) {
                onProgressUpdate(conversation, i);
            }

            @Override
            public void onException(String s, String s1) {
                ToastUtils5.showToast(s, s1);
                TraceLogger2.logError("im", null, TextHelper.concat("code=", s, ",msg=", s1));
            }

            public void onProgressUpdate(Conversation conversation, int progress) {
            }
        });
    }

    public void forwardSpaceLinkToUser(final DingtalkBaseActivity activity, long uid, final SpaceLinkDo spaceLinkDo, final String textMsg) {
        if (spaceLinkDo == null || uid <= 0) {
            return;
        }
        getConversationByUid(uid, new Callback<Conversation>() {

            @Override
            public void onSuccess(Conversation conversation) {
                forwardToConversation(conversation);
            }

            public void forwardToConversation(Conversation conversation) {
                // Space links use SpaceLinkForwardHandler with the link object and text instead,
                // and set no Ali-file flag.
                BaseForwardHandler mForwardHandler = new SpaceLinkForwardHandler(spaceLinkDo, true, textMsg);
                DingtalkConversation dingtalkConversation = DingtalkConversation.castToDisplay(conversation);

                mForwardHandler.share2SingleConversation(activity, dingtalkConversation, "");
            }

            @Override
            public void onProgress(Conversation conversation, int i) {
                onProgressUpdate(conversation, i);
            }

            @Override
            public void onException(String s, String s1) {
                ToastUtils5.showToast(s, s1);
                TraceLogger2.logError("im", null, TextHelper.concat("code=", s, ",msg=", s1));
            }

            public void onProgressUpdate(Conversation conversation, int progress) {
            }
        });
    }

    private void getConversationByCid(final String cid, final Callback<Conversation> callback) {
        // Results flow only through the callback, so without one neither lookup nor creation is
        // attempted.
        if (callback == null) {
            return;
        }
        IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {

            @Override
            public void onSuccess(Conversation conversation) {
                handleConversation(conversation);
            }

            public void handleConversation(Conversation conversation) {
                if (conversation != null) {
                    callback.onSuccess(conversation);
                } else if (!cid.contains(":")) {
                    ToastUtils5.showToast(R.string.and_ding_conversation_not_exist);
                    TraceLogger2.logError("im", "", "getConversation null nav to a group chat which is not exist");
                } else {
                    // The new conversation has an empty title and icon, no first message, and one
                    // member id that ConversationUtils.getUidFromCid derives from the cid.
                    CreateConversationParams params = new CreateConversationParams();
                    params.setTitle("");
                    params.setIcon("");
                    params.setMessage(null);
                    params.setTypeMask(1);
                    List<Long> memberIds = new ArrayList<>();
                    memberIds.add(ConversationUtils.getUidFromCid(cid));
                    params.setOpenIds(memberIds);
                    // Only the cid equal to ShoppingConversationHelper.getShoppingCid gets the
                    // scheme extension, tag 6 and a forced RPC when no local copy exists.
                    if (TextUtils.equals(ShoppingConversationHelper.getShoppingCid(), cid)) {
                        Map<String, String> extensionMap = new HashMap<>();
                        extensionMap.put("scheme", "https://qr.dingtalk.com/page/member_messages");
                        params.setExtension(extensionMap);
                        params.setTag(6L);
                        params.setForceRpcIfLocalNotExist(true);
                    }
                    IMEngine.getIMService(ConversationService.class).createConversation(new Callback<Conversation>() {

                        @Override
                        public void onSuccess(Conversation conversation) {
                            handleCreatedConversation(conversation);
                        }

                        public void handleCreatedConversation(Conversation conversation) {
                            // The created conversation goes to the caller exactly as a found one
                            // would, so forwarding continues the same way.
                            callback.onSuccess(conversation);
                        }

                        @Override
                        public void onProgress(Conversation conversation, int i) {
                            onProgressUpdate(conversation, i);
                        }

                        @Override
                        public void onException(String s, String s1) {
                            // Creation failures pass straight to the caller's callback, which
                            // shows and logs them.
                            callback.onException(s, s1);
                        }

                        public void onProgressUpdate(Conversation conversation, int progress) {
                        }
                    }, params);
                }
            }

            @Override
            public void onProgress(Conversation conversation, int i) {
                onProgressUpdate(conversation, i);
            }

            @Override
            public void onException(String s, String s1) {
                // Lookup failures likewise pass through unchanged to the caller.
                callback.onException(s, s1);
            }

            public void onProgressUpdate(Conversation conversation, int progress) {
            }
        }, cid);
    }

    private void getConversationByUid(long uid, final Callback<Conversation> callback) {
        if (callback == null) {
            return;
        }
        // ConversationWrapper.buildConversationKey derives the cid from the current user's uid and
        // the target uid. The same cid is used for the lookup and, when absent, for the member id.
        final String cid = ConversationWrapper.buildConversationKey(UserEngineInterface.getInterfaceImpl().getCurrentUid(), uid);
        IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {

            @Override
            public void onSuccess(Conversation conversation) {
                handleConversation(conversation);
            }

            public void handleConversation(Conversation conversation) {
                if (conversation != null) {
                    callback.onSuccess(conversation);
                } else {
                    // Unlike the cid path, there is no ':' check and no shopping case here: a
                    // missing conversation is created.
                    CreateConversationParams params = new CreateConversationParams();
                    params.setTitle("");
                    params.setIcon("");
                    params.setMessage(null);
                    params.setTypeMask(1);
                    List<Long> memberIds = new ArrayList<>();
                    memberIds.add(ConversationUtils.getUidFromCid(cid));
                    params.setOpenIds(memberIds);
                    IMEngine.getIMService(ConversationService.class).createConversation(new Callback<Conversation>() {

                        @Override
                        public void onSuccess(Conversation conversation) {
                            handleCreatedConversation(conversation);
                        }

                        public void handleCreatedConversation(Conversation conversation) {
                            callback.onSuccess(conversation);
                        }

                        @Override
                        public void onProgress(Conversation conversation, int i) {
                            onProgressUpdate(conversation, i);
                        }

                        @Override
                        public void onException(String s, String s1) {
                            callback.onException(s, s1);
                        }

                        public void onProgressUpdate(Conversation conversation, int progress) {
                        }
                    }, params);
                }
            }

            @Override
            public void onProgress(Conversation conversation, int i) {
                onProgressUpdate(conversation, i);
            }

            @Override
            public void onException(String s, String s1) {
                callback.onException(s, s1);
            }

            public void onProgressUpdate(Conversation conversation, int progress) {
            }
        }, cid);
    }
}
