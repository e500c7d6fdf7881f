/*
 * Turns a chosen conversation into a jump to that conversation's page, carrying remind parameters
 * taken from the data URI of the activity's intent. Only one conversation may be chosen.
 * share2SingleConversationImpl writes the URI string and the conversation onto the activity's own
 * intent and passes it to an injected RemindForwarAtyLogic. That logic reads remind_type, source
 * and remind_ext from the URI into a bundle and asks IMInterface to open the conversation page.
 */
package com.alibaba.android.dingtalkim.forward;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.utils.ActivityLogicInjecter;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;

import unnamed.NumberParser;
import unnamed.ToastUtils5;

public class RemindForwardHandler extends BaseForwardHandler {
    private final RemindForwarAtyLogic mRemindForwardDelegate;

    public RemindForwardHandler(RemindForwarAtyLogic delegate) {
        mRemindForwardDelegate = delegate;
    }

    @Override
    public boolean isSupportMultiple() {
        return false;
    }

    @Override
    protected void share2SingleConversationImpl(DingtalkBaseActivity activity, DingtalkConversation dingtalkConversation, String embeddedMessageText) {
        // Missing activity or conversation data is reported through onFail with code 1001 and
        // nothing else happens.
        if (activity == null || dingtalkConversation == null || dingtalkConversation.mConversation == null) {
            onFail(1001, null);
            return;
        }

        // If there is no data URI or no delegate, this returns silently and onFail is not called.
        if (activity.getIntent() != null
                && activity.getIntent().getData() != null
                && mRemindForwardDelegate != null) {

            final Intent intent = activity.getIntent();
            // These extras go onto the activity's own intent, not a copy, so it keeps them after
            // this call.
            intent.putExtra("key_direct_uri", String.valueOf(intent.getData()));
            intent.putExtra("conversation", dingtalkConversation);

            // The intent goes in as the first element because doLogic takes an Object[]; doLogic
            // checks that element is an Intent.
            mRemindForwardDelegate.doLogic(activity, new Object[] {intent});
        }
    }

    public static class RemindForwarAtyLogic implements ActivityLogicInjecter {

        @Override
        public void doLogic(Activity activity, Object[] objects) {
            // Bails out if the activity is not alive, is not a DingtalkBaseActivity, or the first
            // argument is not an Intent.
            if (activity == null || !ToastUtils5.isAlive(activity) || !(activity instanceof DingtalkBaseActivity)
                    || objects == null || objects.length == 0 || !(objects[0] instanceof Intent)) {
                return;
            }

            final Intent intent = (Intent) objects[0];
            if (intent.getStringExtra("key_direct_uri") == null) {
                return;
            }

            final Uri uri = Uri.parse(intent.getStringExtra("key_direct_uri"));
            final int remindType = NumberParser.parseInt(uri.getQueryParameter("remind_type"));
            final String remindSource = uri.getQueryParameter("source");
            final String remindExt = uri.getQueryParameter("remind_ext");
            // Bundle handed to the conversation page with the three values read from the URI's
            // query.
            Bundle bundle = new Bundle();
            bundle.putInt("remind_type", remindType);
            bundle.putString("remind_ext", remindExt);
            bundle.putString("source", remindSource);
            // The instanceof test also rejects a missing extra, since null is never an instance.
            if (!(intent.getSerializableExtra("conversation") instanceof DingtalkConversation)) {
                return;
            }

            DingtalkConversation conversation = (DingtalkConversation) intent.getSerializableExtra("conversation");
            if (conversation.mConversation == null) {
                return;
            }
            // Opens the page by the conversation's id with the remind bundle; this is the only
            // path that reaches navigation.
            IMInterface.getInterfaceImpl().
                    navToConversationPage(activity, conversation.mConversation.conversationId(), bundle, true);
        }

        @Override
        public void onDestroy() {
        }
    }
}
