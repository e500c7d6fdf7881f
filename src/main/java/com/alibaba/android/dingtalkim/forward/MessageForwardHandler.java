/*
 * Builds the forward flow started from a message: it shows a preview tip for the message or
 * messages being forwarded and, once targets are picked, hands the forward off by local broadcast
 * with the message id, target, menu seed and appended text. For forward type 3,
 * send2ConversationsImpl only collects target ids, and onShareComplete sends them all in one
 * broadcast and then clears the list. Other types broadcast once per conversation. The tip comes
 * from the held Message when there is one; otherwise the message is fetched in two asynchronous
 * steps through the conversation service, using mCid and mMessageId. The source conversation, set
 * directly or loaded by cid, is exposed through getRealContext.
 */
package com.alibaba.android.dingtalkim.forward;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.models.dos.namecard.NamecardDo;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.ArrayList;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import unnamed.AppResources11;
import unnamed.ConversationListItem;
import unnamed.ConversationUtils;
import unnamed.DingtalkBase;
import unnamed.ImLogger;
import unnamed.TextHelper;

/**
 * 从消息界面打开分享渠道
 *
 */
public class MessageForwardHandler extends Single2MultipleForwardHandler {

    private static final String TAG = "MessageForwardHandler";
    /**
     * May be null. The tip and the source context then fall back to loading through mCid.
     */
    protected Message mMessage;
    /**
     * Normalized in the constructor, and compared against 1 to choose between the count tip and
     * the per-message tip.
     */
    protected int mMessageCount;
    protected String mMessageId;
    protected String mCorpId;
    protected long mMenuSeed;
    protected String mCid;
    protected int mForwardType;

    /**
     * Target conversation ids gathered in batch mode (type 3). They are sent by forwardBatch and
     * cleared in onShareComplete.
     */
    private ArrayList<String> mConversationIds;
    /**
     * Preferred over mMessage's conversation in getRealContext. It may be filled later by an
     * asynchronous load.
     */
    private Conversation mSrcConversation;

    public MessageForwardHandler(String messageId, String corpId, long menuSeed, Message message, int messageCount, String cid, int forwardType) {
        mMessageId = messageId;
        mCorpId = corpId;
        mMenuSeed = menuSeed;
        mMessage = message;
        // A zero or negative count becomes 1 only when a message is present. For example, count 0
        // with a message gives 1, while count 0 without a message stays 0.
        if (messageCount <= 0 && mMessage != null) {
            mMessageCount = 1;
        } else {
            mMessageCount = messageCount;
        }
        mCid = cid;
        mForwardType = forwardType;
        mConversationIds = new ArrayList<>();
    }
    
    public void setSrcConversation(Conversation conversation){
    	mSrcConversation = conversation;
    	// The conversation is fetched by cid only when none was given and no message exists to
    	// read one from. The result arrives later in the callback, so getRealContext can still see
    	// null until then.
    	if(mSrcConversation == null && mMessage == null && !TextUtils.isEmpty(mCid)){
    		IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>(){
				@Override
				public void onSuccess(Conversation conversation) {
					mSrcConversation = conversation;
				}
				@Override
				public void onException(String code, String reason) {
					// The failure is only logged, and mSrcConversation stays null.
					ImLogger.logWithTag("forward", " MessageForwardHandler load conversation failed.");
				}
				@Override
				public void onProgress(Conversation conversation, int progress) {
				}
    		}, mCid);
    	}
    }

    @Override
    protected boolean paramInvalidate() {
        // Types 2 and 3 defer to the base check only when there is no message or at most one. For
        // example, type 3 with a message and count 5 returns true without consulting the base, as
        // does every other forward type.
        if ((mForwardType == 2 || mForwardType == 3)
                && (mMessage == null || mMessageCount <= 1)) {
            return super.paramInvalidate();
        }

        return true;
    }

    @Override
    public boolean isSupportMultiple() {
        // Multi-select support is read from the shared forward configuration, not fixed per
        // handler.
        return IMInterface.getInterfaceImpl().getConfigModel().forwardConfig.supportMultiple;
    }

    @Override
    protected void fillForwardTipImpl(TextView tip) {
        // The tip is chosen in this order: a count above one shows the count string (batch wording
        // for type 3), so count 4 formats "4" into the resource. Otherwise a held message gives
        // its own tip. Otherwise an empty cid gives the fallback text. Otherwise the message is
        // loaded.
        if (mMessageCount > 1) {
            int resId = mForwardType == 3 ? AppResources11.StringIds.dt_im_trans_to_multiple_batch_messages_tip
                    : AppResources11.StringIds.dt_im_trans_to_multiple_messages_tip;
            tip.setText(DingtalkBase.getInstance().getApplication().getString(resId, String.valueOf(mMessageCount)));
        } else if (mMessage != null) {
            showMessageTip(tip, mMessage);
        } else if (TextUtils.isEmpty(mCid)) {
            showMessageTip(tip, null);
        } else {
            loadMessageAsynAndSet(tip);
        }
    }

    private void showMessageTip(TextView tip, Message message) {
        // The update is skipped when the view has no parent, so an asynchronous result that
        // arrives after the tip view has left its layout is ignored.
        if (tip.getParent() != null) {
            String text = null;
            if (message != null) {
                text = getMessageTip(message);
            }
            // Covers both a null message and a message whose tip came back null or empty, such as
            // a recalled one. Both show the generic no-info text.
            if (TextUtils.isEmpty(text)) {
                text = DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.dt_im_trans_to_multiple_none_info_tip);
            }
            tip.setText(text);
        }
    }

    private void loadMessageAsynAndSet(final TextView tip) {
        // Stays -1 if parsing throws, for example on a null or non-numeric id. Together with ids
        // of zero or less, this leads to the fallback tip.
        long messageId = -1;
        try {
            messageId = Long.parseLong(mMessageId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (messageId <= 0) {
            showMessageTip(tip, null);
            return;
        }

        final long finalMessageId = messageId;
        Callback<Conversation> callback = new Callback<Conversation>() {

            @Override
            public void onSuccess(Conversation conversation) {

                if (conversation == null) {
                    showMessageTip(tip, null);
                    return;
                }

                // This is the second asynchronous step: the parsed id is looked up in the
                // conversation that was fetched by cid. Both exception callbacks show the fallback
                // tip.
                conversation.getMessage(finalMessageId, new Callback<Message>() {

                    @Override
                    public void onSuccess(Message data) {
                        showMessageTip(tip, data);
                    }

                    @Override
                    public void onException(String errorCode, String errorMessage) {
                        showMessageTip(tip, null);
                    }

                    @Override
                    public void onProgress(Message data, int progress) {
                    }
                });

            }

            @Override
            public void onException(String errorCode, String errorMessage) {
                showMessageTip(tip, null);
            }

            @Override
            public void onProgress(Conversation conversation, int progress) {
            }

        };

        IMEngine.getIMService(ConversationService.class).getConversation(callback, mCid);
    }

    @Override
    public void send2ConversationsImpl(DingtalkBaseActivity activity, Conversation conversation) {
        String conversationId = conversation.conversationId();
        // Type 3 only records the target here. Its broadcast is sent from onShareComplete.
        if (mForwardType == 3) {
            handleBatchForwardAction(activity, conversationId);
        } else {
            String conversationTitle = null;
            // For single chats, the title is the nick from mUserIdentityObject when present,
            // otherwise the uid parsed from the cid, as a string. An empty result, or any non-chat
            // conversation, falls back to the conversation's own title.
            if (conversation.type() == Conversation.ConversationType.CHAT) {
                long uidFromCid = ConversationUtils.getUidFromCid(conversation.conversationId());
                if (mUserIdentityObject != null) {
                    conversationTitle = mUserIdentityObject.nick;
                } else {
                    conversationTitle = String.valueOf(uidFromCid);
                }
            }
            if (TextUtils.isEmpty(conversationTitle)) {
                conversationTitle = conversation.title();
            }
            long org_id = ConversationUtils.getOrgIdOfConversation(conversation);
            sendChat(activity, conversationId, conversationTitle,org_id);
        }
    }

    private void sendChat(DingtalkBaseActivity activity, String selectId, String title, long org_id) {
        // With a null selectId, only the forward mode extra is sent. The completion check runs
        // after the broadcast in either case.
        Intent intent = new Intent("com.workapp.conversation.FORWARD");
        if (selectId != null) {
            intent.putExtra("conversation_id", selectId);
            intent.putExtra("conversation_title", title);
            intent.putExtra("org_id", org_id);
            intent.putExtra("message_id", mMessageId);
            intent.putExtra("corpid", mCorpId);
            intent.putExtra("intent_key_menu_seed", mMenuSeed);
            intent.putExtra("send_text", mAppendText);
        }
        intent.putExtra("intent_key_im_forward_mode", mForwardType);
        LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).sendBroadcast(intent);
        checkComplete(activity, false);
    }

    private void handleBatchForwardAction(DingtalkBaseActivity activity, String conversationId) {
        // Only stores the id. The broadcast for all collected ids waits for onShareComplete.
        mConversationIds.add(conversationId);
        checkComplete(activity, false, false);
    }

    private void forwardBatch() {
        Intent intent = new Intent("com.workapp.conversation.FORWARD");
        // A copy of the id list goes into the intent because onShareComplete clears
        // mConversationIds right after this call, while LocalBroadcastManager delivers the intent
        // later on the main looper.
        Intent conversationForward = intent.putExtra("intent_key_im_forward_mode", mForwardType)
                                           .putExtra("conversation_ids", new ArrayList<>(mConversationIds))
                                           .putExtra("send_text", mAppendText);
        LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).sendBroadcast(conversationForward);
    }

    @Override
    protected void onShareComplete(DingtalkBaseActivity activity) {
        // Order matters here: the base completion runs first, then the batch broadcast, then the
        // list is cleared. The list is cleared for every forward type.
        super.onShareComplete(activity);

        if (mForwardType == 3) {
            forwardBatch();
        }
        mConversationIds.clear();
    }

    /**
     * Returns null when there is no content, or for system, recalled, shielded, encrypted or
     * unknown messages. Otherwise it returns a type-specific text. Unlisted content types also
     * yield null, which showMessageTip replaces with the fallback.
     */
    private String getMessageTip(Message message) {
        String ret = null;
        if (message == null || message == null || message.messageContent()== null) {
            return ret;
        }

        if (message.creatorType() == Message.CreatorType.SYSTEM ||
                message.recallStatus() == 1
                || message.shieldStatus() == 1
                || ConversationListItem.isEncryptedMessage(message)
                || ConversationListItem.isUnknownMessage(message)) {
            return ret;
        }

        MessageContent content = message.messageContent();
        // Type 102 is cast to linked content. A tip is produced only when the title is non-empty.
        if (content.type() == 102) {
            MessageContent.LinkedContent linkedContent = (MessageContent.LinkedContent) content;
            if (!TextUtils.isEmpty(linkedContent.title())) {
                ret = DingtalkBase.getInstance().getApplication()
                        .getString(AppResources11.StringIds.dt_im_trans_to_multiple_link_message_tip,
                                linkedContent.title());
            }
        } else if (content.type() == 600) {
            // Type 600 yields a tip only for a DingtalkMessage whose third-party object is a
            // NamecardDo, using the card's name.
            if (message != null && message instanceof DingtalkMessage) {
                Object threeObj = ((DingtalkMessage) message).mThirdPartyDo;
                if (threeObj != null && threeObj instanceof NamecardDo) {
                    NamecardDo namecardDo = (NamecardDo) threeObj;
                    ret = DingtalkBase.getInstance().getApplication().
                            getString(AppResources11.StringIds.dt_im_trans_to_multiple_namecard_tip, namecardDo.name);
                }
            }
        } else if (content.type() == 2 || content.type() == 251) {
            // Types 2 and 251 share one fixed picture tip.
            ret = DingtalkBase.getInstance().getApplication().
                    getString(AppResources11.StringIds.dt_im_trans_to_multiple_pic_message_tip);
        } else if (content.type() == 1) {
            // Text messages show their text with at-mention uids replaced through the message's
            // atOpenIds map.
            Map<Long, String> infoMap = message.atOpenIds();
            ret = TextHelper.replaceAtUids(((MessageContent.TextContent)content).text(), infoMap);
        }else if(content.type() == 1500){
	        // Type 1500 uses the combined-forward title, but only if the content really is that
	        // class.
	        if (content instanceof MessageContent.ForwardCombineContent) {
		        MessageContent.ForwardCombineContent contentDetail = (MessageContent.ForwardCombineContent) content;
		        ret =contentDetail.title();
	        }
        }else if(content.type() == 2000){
        	 // Types 2000 to 2003 each map to a fixed attachment-type string.
        	 ret = DingtalkBase.getInstance().getApplication().
		       getString(AppResources11.StringIds.dt_im_linkcard_attachment_type_item);
        }else if(content.type() == 2001){
        	ret = DingtalkBase.getInstance().getApplication().
			       getString(AppResources11.StringIds.dt_im_linkcard_attachment_type_coupon);
        }else if(content.type() == 2003){
        	ret = DingtalkBase.getInstance().getApplication().
			       getString(AppResources11.StringIds.dt_im_linkcard_attachment_type_content);
         }else if(content.type() == 2002){
        	ret = DingtalkBase.getInstance().getApplication().
			       getString(AppResources11.StringIds.dt_im_linkcard_attachment_type_redenvelop);
         }
	    return ret;
    }

    @NotNull
    @Override
    public RealmContext getRealContext() {
        // Prefers the explicitly set or loaded source conversation, then the held message's
        // conversation, and otherwise null.
        RealmContext context = super.getRealContext();
        if(mSrcConversation!=null){
        	context.conversation = mSrcConversation;
        }else{
        	context.conversation = mMessage == null ? null : mMessage.conversation();
        }
        return context;
    }

    @Override
    public int getShareType() {
        return 1;
    }
}
