/*
 * Shows an introduction screen and starts a burn chat with one user. onCreate loads the
 * conversation named by the conversation_id extra, then fetches the profile of the user whose id
 * is derived from it. If either step yields null or fails, the screen closes. Only after both
 * succeed is the start button wired, and each tap asks BurnChatHelper to create a burn chat,
 * keeping the returned object so it can be released. Every callback checks isDestroyed first,
 * since it can arrive after the activity is gone.
 */
package com.alibaba.android.dingtalkim.activities;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import unnamed.AbstractAtMeAction;
import unnamed.ArtifactLocator;
import unnamed.AppResources11;
import unnamed.BurnChatHelper;
import unnamed.ConversationUtils;
import unnamed.DataListener2;
import unnamed.PreferenceUtils2;
import unnamed.ToastUtils5;

public class BurnChatIntroActivity extends IMBaseActivity {
    private String conversationId;
    private Conversation conversation;
    private UserProfileObject userProfile;
    /**
     * Holds the object from the latest start tap. It is released before a new one is made and when
     * the activity is destroyed.
     */
    private AbstractAtMeAction burnDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        conversationId = getIntent().getStringExtra("conversation_id");
        setContentView(AppResources11.LayoutIds.burn_chat_intro_layout);
        IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {
            @Override
            public void onProgress(Conversation data, int progress) {

            }

            @Override
            public void onSuccess(Conversation data) {
                // The lookup may finish after the user has left, in which case touching views or
                // calling finish is skipped.
                if (isDestroyed()) {
                    return;
                }
                if (data == null) {
                    finish();
                    return;
                }
                conversation = data;
                // 获取对方资料
                long uid = ConversationUtils.getUidFromCid(conversation.conversationId());
                ContactInterface.getInterfaceImpl().getUserProfile(uid, new DataListener2<UserProfileObject>() {

                    @Override
                    public void onDataReceived(UserProfileObject data) {
                        if (isDestroyed()) {
                            return;
                        }
                        if (data == null) {
                            finish();
                            return;
                        }
                        userProfile = data;
                        // The button has no listener until the profile is known, so a tap cannot
                        // start a chat without its user.
                        findViewById(AppResources11.ViewIds.btn_start_chat).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Records the tap in statistics before anything else happens.
                                ArtifactLocator.getStatistics().ctrlClicked("chat_bathhouse_entry_click");
                                // Releases the previous object before replacing it, so repeated
                                // taps do not leave earlier ones held.
                                if (burnDialog != null) {
                                    burnDialog.release();
                                    burnDialog = null;
                                }
                                // The new chat receives the loaded profile, the conversation and
                                // the id from the intent.
                                burnDialog
                                        = BurnChatHelper.getInstance().createBurnChatForProfile(BurnChatIntroActivity.this, userProfile, conversation, conversationId, null, new AbstractAtMeAction.ResultListener() {
                                    @Override
                                    public void onSuccess() {
                                    }

                                    // Errors surface as a toast; success needs no action here.
                                    @Override
                                    public void onError(String code, String reason) {
                                        ToastUtils5.showErrorToast(code, reason);
                                    }
                                });
                            }
                        });
                        // Records that the intro was shown, once loading the profile has
                        // succeeded.
                        PreferenceUtils2.putBoolean(BurnChatIntroActivity.this, "pref_burn_dialog_showed", true);
                    }

                    @Override
                    public void onProgress(Object cookie, int total) {

                    }

                    @Override
                    public void onException(String errorCode, String errorReason) {
                        if (isDestroyed()) {
                            return;
                        }
                        finish();
                    }
                });
            }

            @Override
            public void onException(String code, String reason) {
                if (isDestroyed()) {
                    return;
                }
                finish();
            }
        }, conversationId);
    }

    @Override
    public void onDestroy() {
        // Releases a pending burn chat object so it does not outlive the screen.
        if (burnDialog != null) {
            burnDialog.release();
            burnDialog = null;
        }
        super.onDestroy();
    }
}
