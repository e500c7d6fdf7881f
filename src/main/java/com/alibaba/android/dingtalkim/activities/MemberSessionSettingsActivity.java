/*
 * Settings screen for one conversation whose id comes from the intent extra conversation_id.
 * onCreate fetches the conversation asynchronously and closes the screen if the id is empty, the
 * fetch fails or the result is null. Otherwise it keeps the display wrapper and binds a logo image
 * and a toggle that mirrors and changes the conversation's stick-to-top state.
 */
package com.alibaba.android.dingtalkim.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import unnamed.AppResources11;
import unnamed.CallbackProxy;
import unnamed.ToastUtils5;

public class MemberSessionSettingsActivity extends IMBaseActivity {

    private String conversationId = null;
    private ImageMagician imageMagician;
    private ImageView logoIndicator;
    private DingtalkConversation conversation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources11.LayoutIds.activity_layout_member_shopping_settings);

        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        conversationId = getIntent().getStringExtra("conversation_id");
        if(!TextUtils.isEmpty(conversationId)) {
            Callback<Conversation> callback = new Callback<Conversation>() {

                @Override
                public void onException(String code, String reason) {
                    // The result arrives asynchronously, so each branch first checks that the
                    // activity has not been destroyed before calling finish or touching views.
                    if (!isDestroyed()) {
                        finish();
                    }
                }

                @Override
                public void onSuccess(final Conversation data) {
                    if (!isDestroyed()) {
                        if (data == null) {
                            finish();
                        } else {
                            conversation = DingtalkConversation.castToDisplay(data);
                            bindStickyToggle();
                        }
                    }
                }

                @Override
                public void onProgress(Conversation data, int progress) {
                }
            };
            // The callback is wrapped with CallbackProxy only when ToastUtils5.isActivityAlive
            // reports this activity alive; otherwise the bare callback is used.
            callback = ToastUtils5.isActivityAlive(this) ? CallbackProxy.wrap(callback, Callback.class, MemberSessionSettingsActivity.this) : callback;
            IMEngine.getIMService(ConversationService.class).getConversation(callback, conversationId);
        } else {
            finish();
        }
    }

    /**
     * Runs only from onSuccess, so conversation is already set, and imageMagician was obtained in
     * onCreate before bindLogo uses it.
     */
    private void bindStickyToggle() {
        if(conversation != null) {
            bindLogo();

            final ToggleButton stickyButton = (ToggleButton)findViewById(AppResources11.ViewIds.conversation_sticky_toggle);
            // Checked when getTop() is above zero. On click the ToggleButton has already flipped,
            // so isChecked gives the new state passed to stayOnTop. The null callback means the
            // outcome is not observed and the toggle is not reverted on failure.
            stickyButton.setChecked(conversation.mConversation.getTop() > 0);
            stickyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(conversation != null) {
                        conversation.mConversation.stayOnTop(stickyButton.isChecked(), null);
                    }
                }
            });
        }
    }

    private void bindLogo() {
        logoIndicator = (ImageView)findViewById(AppResources11.ViewIds.shopping_conv_logo_indicator);
        imageMagician.setImageDrawable(logoIndicator,
                "https://cdn.example/mt/TB11Jihub9YBuNjy0FgXXcxcXXa-96-96.png",
                null);
    }
}
