/*
 * Merges the chosen messages into one combined forward. Instead of sending to each conversation
 * directly, it collects the ids of the selected conversations. When the base class signals
 * completion, it broadcasts a single local Intent carrying the title, the appended text, the id
 * list and a forward mode. The constructor reads the title and the source conversation from the
 * launching Intent, and the realm context reports that source conversation.
 */
package com.alibaba.android.dingtalkim.forward;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import unnamed.AppResources11;
import unnamed.DingtalkBase;
import unnamed.IntentExtras;

/**
 * 合并转发，收集选中会话的id后通过本地广播统一转发
 */
public class ForwardCombineHandler extends Single2MultipleForwardHandler {
    private String mTitle;

    private Conversation mSrcConversation;

    public ForwardCombineHandler(Intent intent) {
        // The title read here is used in the confirm tip and in the outgoing broadcast.
        mTitle = IntentExtras.getStringExtra(intent, "title");

        mConversationIds = new ArrayList<String>();
        mSrcConversation = (Conversation) IntentExtras.getSerializableExtra(intent, "chat_converstion");
    }

    @Override
    public boolean isSupportMultiple() {
        return true;
    }

    @Override
    protected String getForwardTipInfo() {
        DDStringBuilder builder = DDStringBuilderProxy.getDDStringBuilder();
        // The tip puts the localized merge-forward label in square brackets in front of the title.
        builder.append('[').append(DingtalkBase.getInstance().getApplication().getString(AppResources11.string.dt_im_message_merge_forward)).append(']').append(mTitle);
        return builder.toString();
    }

    /**
     * Starts empty in the constructor, gains one id per selected conversation, and is cleared
     * after each broadcast.
     */
    private ArrayList<String> mConversationIds;
    @Override
    protected void send2ConversationsImpl(DingtalkBaseActivity activity, Conversation ccc) {
        super.send2ConversationsImpl(activity, ccc);
        // A null activity or conversation, or an empty id, adds nothing and skips the completion
        // check.
        if (activity == null ||  ccc == null) {
            return;
        }
        String cid = ccc.conversationId();
        if (TextUtils.isEmpty(cid)) {
            return;
        }
        mConversationIds.add(cid);
        // Every accepted conversation triggers a completion check with both flags false. The
        // actual send happens once, in onShareComplete.
        checkComplete(activity, false, false);
    }

    private void forwardCombine() {
        // The id list is copied into the Intent, so the clear in onShareComplete does not empty
        // what the broadcast carries.
        Intent successIntent = new Intent("com.workapp.conversation.FORWARD").putExtra("title", mTitle).
                putExtra("send_text", this.mAppendText).putExtra("conversation_ids", new ArrayList<String>(mConversationIds)).
                putExtra("intent_key_im_forward_mode", 4);

        LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).sendBroadcast(successIntent);
    }

    @Override
    protected void onShareComplete(DingtalkBaseActivity activity) {
        super.onShareComplete(activity);
        forwardCombine();
        // Clearing after the broadcast means a later round does not resend these ids.
        mConversationIds.clear();
    }

    @Override
    public @NotNull RealmContext getRealContext() {
        RealmContext realmContext = super.getRealContext();
        realmContext.conversation = mSrcConversation;
        return realmContext;
    }

    @Override
    public int getShareType() {
        return 1;
    }
}
