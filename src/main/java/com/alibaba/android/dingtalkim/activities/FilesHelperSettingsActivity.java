/*
 * Settings screen for one conversation whose only control is the sticky (top) toggle. onCreate
 * reads the conversation id from the launching intent and finishes at once when it is null or
 * empty. Otherwise it asks the conversation service for the conversation asynchronously. A
 * delivered conversation is wrapped for display, and updateStickyToggle then binds the toggle to
 * its current top state. A null result or an error closes the screen, and callbacks that arrive
 * after the activity is destroyed do nothing.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ToggleButton;

import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import unnamed.R;

public class FilesHelperSettingsActivity extends IMBaseActivity {
    private String conversationId = null;
    /**
     * Null until the service callback delivers a conversation; updateStickyToggle and the click
     * listener both check it before use.
     */
    private DingtalkConversation conversation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fileshelper_settings);

        final Intent intent = getIntent();
        conversationId = intent.getStringExtra("conversation_id");

        if (!TextUtils.isEmpty(conversationId)) {
            ConversationService conversationService = IMEngine.getIMService(ConversationService.class);
            conversationService.getConversation(new Callback<Conversation>() {
                @Override
                public void onSuccess(Conversation conversation) {
                    handleConversationLoaded(conversation);
                }

                public void handleConversationLoaded(Conversation conversation) {
                    // The lookup is asynchronous, so the activity may already be destroyed;
                    // returning early avoids touching its views or finishing it again.
                    if (isDestroyed()) {
                        return;
                    }
                    // A null result means the id resolved to nothing, so there is nothing to
                    // configure and the screen closes.
                    if (conversation == null) {
                        finish();
                    } else {
                        FilesHelperSettingsActivity.this.conversation = DingtalkConversation.castToDisplay(conversation);
                        updateStickyToggle();
                    }
                }

                @Override
                public void onException(String code, String reason) {
                    if (isDestroyed()) {
                        return;
                    }
                    finish();
                }

                @Override
                public void onProgress(Conversation object, int progress) {
                    onConversationProgress(object, progress);
                }

                // Progress updates are accepted and ignored.
                public void onConversationProgress(Conversation object, int progress) {
                }
            }, conversationId);
        } else {
            finish();
        }
    }

    private void updateStickyToggle() {
        if (this.conversation != null) {
            final ToggleButton stickyButton = (ToggleButton) findViewById(R.id.conversation_sticky_toggle);
            // A top value above zero counts as pinned; for example 0 leaves the toggle unchecked.
            stickyButton.setChecked(conversation.mConversation.getTop() > 0);
            stickyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (conversation != null) {
                        // By the time onClick runs, ToggleButton has already flipped its state, so
                        // isChecked() is the newly requested value. No callback is passed, so this
                        // screen gets no result and never reverts the toggle.
                        conversation.mConversation.stayOnTop(stickyButton.isChecked(), null);
                    }
                }
            });
        }
    }
}
