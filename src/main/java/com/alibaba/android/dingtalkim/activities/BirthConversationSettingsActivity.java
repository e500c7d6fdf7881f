/*
 * Shows settings for a conversation obtained from ConversationUtils.createFilesHelperConversation.
 * The screen displays a user's avatar and name, plus a toggle that pins the conversation to the
 * top. The conversation arrives asynchronously; a null result or an error closes the screen, and
 * otherwise bindConversationView fills the views. The user profile comes from a second
 * asynchronous call, using a user id derived from the conversation id.
 */
package com.alibaba.android.dingtalkim.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;

import unnamed.AppResources11;
import unnamed.ArtifactLocator;
import unnamed.ConversationUtils;
import unnamed.DataListener2;

public class BirthConversationSettingsActivity extends IMBaseActivity {

    private String conversationId = null;
    private DingtalkConversation conversation;
    private AvatarImageView avatarView;
    private TextView usernameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources11.LayoutIds.layout_birth_conversation_settings);
        avatarView = (AvatarImageView) findViewById(AppResources11.ViewIds.aiv_header);
        usernameView = (TextView) findViewById(AppResources11.ViewIds.tv_username);

        // Wrapped through ArtifactLocator.newCallback together with this activity, the same way as
        // the profile listener below.
        com.alibaba.wukong.Callback<Conversation> callback =
                ArtifactLocator.newCallback(new Callback<Conversation>() {
                    @Override
                    public void onProgress(Conversation conversation, int progress) {
                        // not used
                    }

                    @Override
                    public void onSuccess(Conversation data) {
                        // A null conversation means there is nothing to show, so the screen
                        // closes.
                        if (null == data) {
                            finish();
                            return;
                        }

                        conversationId = data.conversationId();
                        // Converts the result to the display wrapper, whose mConversation field
                        // the binding reads.
                        conversation = DingtalkConversation.castToDisplay(data);
                        bindConversationView();
                    }

                    @Override
                    public void onException(String code, String reason) {
                        finish();
                    }

                }, Callback.class, this);

        ConversationUtils.createFilesHelperConversation(callback);
    }
    private void bindConversationView(){
        if (null != conversation && null != conversation.mConversation) {
            final ToggleButton stickyButton = (ToggleButton) findViewById(AppResources11.ViewIds.conversation_sticky_toggle);
            // The toggle starts checked when the conversation's top value is positive.
            stickyButton.setChecked(conversation.mConversation.getTop() > 0);

            stickyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != conversation) {
                        // The toggle has already flipped by the time the click arrives, so its
                        // checked state is the requested new pin state. No callback is passed, so
                        // a failure is not reported here.
                        conversation.mConversation.stayOnTop(stickyButton.isChecked(), null);
                    }
                }
            });

            // The profile to show is looked up by a user id derived from the conversation id.
            long uid = ConversationUtils.getUidFromCid(conversation.mConversation.conversationId());
            DataListener2<UserProfileObject> apiEventListener = ArtifactLocator.newCallback(new
                    DataListener2<UserProfileObject>() {
                        @Override
                        public void onDataReceived(UserProfileObject userProfileObject) {
                            if (userProfileObject != null) {
                                // The alias serves both as the avatar's text and as the displayed
                                // name.
                                String title = ContactInterface.getInterfaceImpl().getAlias(userProfileObject);
                                avatarView.setAvatar(title, userProfileObject.avatarMediaId);
                                usernameView.setText(title);
                            }
                        }

                        @Override
                        public void onProgress(Object object, int progress) {
                            
                        }

                        // A failed profile load leaves the views as laid out, and the screen stays
                        // open.
                        @Override
                        public void onException(String errorCode, String errorReason) {

                        }
                    },
                    DataListener2.class, this);
            ContactInterface.getInterfaceImpl().getUserProfile(uid, apiEventListener);

        }
    }
}
