/*
 * Handles forwarding by announcing chosen conversations instead of sending messages. It broadcasts
 * their ids and titles on the "com.workapp.conversation.FORWARD" action through the application's
 * `LocalBroadcastManager`. A single pick may first show a confirm dialog, then resolves the title:
 * a one-to-one chat uses the peer's profile name. It broadcasts that one cid with its title, org
 * id, corp id and menu seed. A multi pick is handled together: all ids and titles go out in one
 * list broadcast, and the activity is finished. `mShowConfirmDialog` controls both the single
 * confirm dialog and the batch tip dialog.
 */
package com.alibaba.android.dingtalkim.forward;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.base.model.MessageRecipientDataObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConversationUtils;
import unnamed.DataListener2;
import unnamed.DingtalkBase;
import unnamed.ForwardDialogHelper;
import unnamed.ToastUtils5;

public class ConversationPickHandler extends BaseForwardHandler {
    /**
     * Read by `share2SingleConversationImpl` and by `needShowBatchForwardTipsDialog`.
     */
    private boolean mShowConfirmDialog;
    private String mCorpId;
    private long mMenuSeed;

    /**
     * The corp id and menu seed are only copied into the single-pick broadcast extras.
     */
    public ConversationPickHandler(boolean showConfirmDialog, String CorpId, long menuSeed) {
        this.mShowConfirmDialog = showConfirmDialog;
        this.mCorpId = CorpId;
        this.mMenuSeed = menuSeed;
    }

    /**
     * Defaults to false until this setter is called.
     */
    public void setSupportMultiple(boolean supportMultiple) {
        this.mSupportMultiple = supportMultiple;
    }

    private boolean mSupportMultiple;

    /**
     * Keeps the base answer, so parameters are never rejected here.
     */
    @Override
    protected boolean paramInvalidate() {
        return super.paramInvalidate();
    }

    @Override
    public boolean isSupportMultiple() {
        return mSupportMultiple;
    }

    @Override
    protected void share2SingleConversationImpl(final DingtalkBaseActivity activity, final DingtalkConversation conversation, final String title) {
        // Without an activity it fails with 1001. Otherwise the title check runs, behind the
        // confirm dialog when that is enabled.
        if (activity == null) {
            onFail(1001, null);
        } else if (mShowConfirmDialog) {
            ForwardDialogHelper.showConfirmDialog(activity, conversation.mConversation.conversationId(), title, new ForwardDialogHelper.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // Statistics are recorded only when the user confirms in the dialog.
                    if (mMsgForwardStatistics != null) {
                        mMsgForwardStatistics.forwardMsgStatistics();
                    }
                    verifyConversationTitle(activity, conversation.mConversation, title);
                }
            });
        } else {
            verifyConversationTitle(activity, conversation.mConversation, title);
        }

    }

    /**
     * For a one-to-one chat, the passed title is replaced by the peer's name; the peer uid is
     * taken from the cid and the profile is fetched asynchronously. Other conversation types
     * broadcast the given title as is.
     */
    private void verifyConversationTitle(DingtalkBaseActivity activity, final Conversation conversation, final String title) {
        if (conversation.type() == Conversation.ConversationType.CHAT) {
            long uid = ConversationUtils.getUidFromCid(conversation.conversationId());
            ContactInterface.getInterfaceImpl().getUserProfile(
                    uid,
                    ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(
                            new DataListener2() {
                                @Override
                                public void onDataReceived(Object data) {
                                    handleUserProfile((UserProfileObject) data);
                                }

                                public void handleUserProfile(UserProfileObject nick) {
                                    if (nick != null) {
                                        // Falls back to the real name only when nick is null; an
                                        // empty nick is still used.
                                        String n = nick.nick != null ? nick.nick : nick.realName;
                                        sendChat(conversation.conversationId(), n, ConversationUtils.getOrgIdOfConversation(conversation));
                                    } else {
                                        // A missing profile fails with 1001 and nothing is
                                        // broadcast.
                                        onFail(1001, null);
                                    }
                                }

                                @Override
                                public void onProgress(Object id, int progress) {
                                }

                                @Override
                                public void onException(String code, String reason) {
                                    onFail(code, reason);
                                }
                            },

                            DataListener2.class,

                            activity
                    ));
        } else {
            sendChat(conversation.conversationId(), title, ConversationUtils.getOrgIdOfConversation(conversation));
        }
    }

    // 选择会话完成后进行转发
    private void sendChat(String cid, String title, long orgId) {
        // With a null cid, the intent is still broadcast but carries no extras.
        Intent intent = new Intent("com.workapp.conversation.FORWARD");
        if (cid != null) {
            intent.putExtra("conversation_id", cid);
            intent.putExtra("conversation_title", title);
            intent.putExtra("org_id", orgId);
            intent.putExtra("corpid", mCorpId);
            intent.putExtra("intent_key_menu_seed", mMenuSeed);
        }
        LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).
                sendBroadcast(intent);
    }

    @Override
    protected boolean dealWithTogether() {
        // Makes `share2Conversations` pass the whole list to the list override below.
        return true;
    }

    /**
     * Contacts get a cid built from their uid and the current user's uid; conversations use their
     * display cid and are skipped when it is empty. The id and title lists are filled together, so
     * their indexes stay aligned.
     */
    @Override
    protected void send2ConversationsImpl(DingtalkBaseActivity activity, List<MessageRecipientDataObject> list) {
        ArrayList<String> cids = new ArrayList<>();
        ArrayList<String> conversationTitles = new ArrayList<>();
        if (list != null) {
            for (MessageRecipientDataObject messageRecipientDataObject : list) {
                if (messageRecipientDataObject != null) {
                    if (messageRecipientDataObject.getData() instanceof UserIdentityObject) {
                        UserIdentityObject userIdentityObject = (UserIdentityObject) (messageRecipientDataObject.getData());
                        long uid = UserEngineInterface.getInterfaceImpl().getCurrentUid();
                        String cid = ConversationUtils.buildCid(userIdentityObject.uid, uid);
                        cids.add(cid);
                        // The contact's nick is used as the title here, not its display name.
                        conversationTitles.add(userIdentityObject.nick);
                    } else if (messageRecipientDataObject.getData() instanceof DingtalkConversation) {
                        DingtalkConversation dingtalkConversation = (DingtalkConversation) (messageRecipientDataObject.getData());
                        String cid = ConversationUtils.getCidOfDisplay(dingtalkConversation);
                        if (!TextUtils.isEmpty(cid)) {
                            cids.add(cid);
                            conversationTitles.add(ConversationUtils.getTitleOfDisplay(dingtalkConversation));
                        }
                    }
                }
            }
        }
        // The multi broadcast uses the plural "conversation_ids" key with a title list. It carries
        // no org, corp id or menu seed, unlike `sendChat`.
        Intent intent = new Intent("com.workapp.conversation.FORWARD");
        // 需要存储一个列表
        intent.putStringArrayListExtra("conversation_ids", cids);
        intent.putStringArrayListExtra("conversation_title", conversationTitles);

        LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).
                sendBroadcast(intent);

        // `checkComplete` is never called on this path; the activity is closed directly if still
        // alive.
        if (ToastUtils5.isActivityAlive(activity)) {
            activity.finish();
        }


    }

    @Override
    protected boolean needShowBatchForwardTipsDialog() {
        return mShowConfirmDialog;
    }


}
