/*
 * Lets the user send a request to join a group conversation that is passed in through the
 * launching intent, along with an apply message they can edit. onCreate reads the conversation,
 * inviter id, QR code key and origin from the intent. It closes at once when no conversation is
 * given and otherwise prefills the editor. The single action-bar item calls sendJoinRequest, which
 * shows a loading state and hands these values to the conversation service. On success the
 * activity returns RESULT_OK and closes; on failure it stays open and shows an error toast.
 */
package com.alibaba.android.dingtalkim.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import unnamed.AppResources11;
import unnamed.IntentExtras;
import unnamed.ToastUtils5;

public class ApplyJoinGroupActivity extends IMBaseActivity {

    /**
     * Id of the send menu item. Because it is a final int with a constant value, it can also serve
     * as a case label in onOptionsItemSelected.
     */
    private final int applyType = 1;
    private int origin;
    private Conversation conversation;
    private long inviterId;
    private String qrcodeKey;
    private EditText messageEditor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources11.LayoutIds.im_apply_join_group_activity);

        conversation = (Conversation)getIntent().getSerializableExtra("conversation");
        // Missing extras fall back to 0 for both the inviter id and the origin.
        inviterId = getIntent().getLongExtra("inviter_id", 0l);
        qrcodeKey = getIntent().getStringExtra("qrcode_key");
        origin = IntentExtras.getIntExtra(getIntent(), "origin", 0);

        // Without a conversation there is nothing to apply for, so the screen closes before any
        // view is looked up.
        if(conversation == null){
            finish();
        } else {
            messageEditor = (EditText)findViewById(AppResources11.ViewIds.apply_text_editor);

            // The prefill needs the current user's profile. When either lookup returns null, the
            // editor is left empty for the user to type in.
            if(ContactInterface.getInterfaceImpl()!=null
                    && ContactInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject()!=null){
                String content = getString(AppResources11.StringIds.dt_im_join_group_apply_message_fmt) + ContactInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject().nick;
                String finalMsgContent = content;
                // the apply message is limited to 50 characters
                if(content.length()>50){
                    // Example: a prefix plus nickname of 62 characters keeps only its first 50
                    // characters.
                    finalMsgContent = content.substring(0, 50);
                }
                messageEditor.setText(finalMsgContent);
                // Puts the cursor after the prefilled text so typing continues at its end.
                messageEditor.setSelection(finalMsgContent.length());

            }
        }
    }

    @Override
    public void finish() {
        // Hides the soft keyboard tied to the editor before the window goes away.
        ToastUtils5.hideSoftInput(this, messageEditor);

        super.finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, applyType, 0, AppResources11.StringIds.dt_im_join_group_apply_message_send).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case applyType:
                sendJoinRequest();
                break;
            default:
                break;
        }


        return super.onOptionsItemSelected(item);
    }


    private void sendJoinRequest() {
        // The message text is read at send time, so edits made after the prefill are what gets
        // sent.
        if(conversation!=null && messageEditor.getText()!=null){

            showDefaultLoading();
            //发送申请
            IMEngine.getIMService(ConversationService.class).applyJoinGroup(conversation.conversationId(),messageEditor.getText().toString()
                    , inviterId, origin, qrcodeKey, ((EventButler) Doraemon.getArtifact("EVENTBUTLER"))
                            .newCallback(new Callback<Void>() {

                                @Override
                                public void onSuccess(Void param) {
                                    dismissLoading();
                                    // Set before finish so that the caller receives RESULT_OK.
                                    setResult(RESULT_OK);
                                    // 进群申请已发出
                                    ToastUtils5.showToast(AppResources11.StringIds.dt_im_join_group_apply_request_did_sent);
                                    finish();
                                }

                                @Override
                                public void onProgress(Void param, int progress) {

                                }

                                @Override
                                public void onException(String code, String reason) {
                                    // The activity stays open after a failure, so the user can
                                    // edit the message and send again.
                                    dismissLoading();
                                    ToastUtils5.showErrorToast(code, reason);
                                }
                            }, Callback.class, ApplyJoinGroupActivity.this));
        }

    }
}
