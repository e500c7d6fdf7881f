/*
 * Shows one toggle that pins the parent conversation passed in the "p_conversation" extra. The
 * toggle starts checked when getTop() is positive, and each click applies its new state through
 * stayOnTop.
 */
package com.alibaba.android.dingtalkim.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ToggleButton;

import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.wukong.im.Conversation;

import unnamed.AppResources11;

/**
 * 置顶会话
 */
public class ParentConversationSettingActivity extends IMBaseActivity {
    private Conversation conversation;
    private ToggleButton topToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(AppResources11.LayoutIds.activity_parent_conversation_setting);
        this.topToggle = (ToggleButton) findViewById(
            AppResources11.ViewIds.conversation_setting_top);
        this.conversation = (Conversation) getIntent()
            .getSerializableExtra("p_conversation");
        if (null != this.conversation) {
            this.topToggle.setChecked(this.conversation.getTop() > 0);
        }

        this.topToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pinning a hidden conversation makes it visible first; unpinning never changes
                // visibility.
                if (topToggle.isChecked() && conversation != null
                    && conversation.status() == Conversation.ConversationStatus.HIDE) {
                    conversation.updateToVisible();
                }
                if (null != conversation) {
                    // The callback is null, so the result is not observed; with no conversation
                    // the toggle still flips but changes nothing.
                    conversation.stayOnTop(topToggle.isChecked(), null);
                }
            }
        });
    }
}
