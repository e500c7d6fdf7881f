/*
 * Lists the conversations that belong to one entrance. The entrance is identified by a
 * "conversation_id" extra, from which the entrance id is derived, or directly by an "entranceId"
 * extra. An invalid entrance id throws in debug mode; otherwise it is logged and the activity
 * finishes before building anything. Next the code resolves the conversation id, loads the
 * entrance's user profile for the title, adds a session fragment filtered by entrance id, and
 * fetches the entrance conversation to check its config. A settings item opens a settings page
 * carrying the conversation id and title.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.base.fragments.SessionFragment;
import com.alibaba.android.dingtalkim.session.filter.BaseConversationFilter;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import unnamed.ArtifactLocator;
import unnamed.ConversationUtils2;
import unnamed.DataListener2;
import unnamed.EfficientModeUtils;
import unnamed.IconDrawableFactory;
import unnamed.R;
import unnamed.TextHelper;
import unnamed.TraceLogger2;

public class CommonSecondarySessionListActivity extends IMBaseActivity {
    private final String TAG = "CommonSecondarySessionListActivity";

    private String title;
    private SessionFragment sessionFragment;
    /**
     * Stays 0 when neither extra is present, and that value is then rejected by the isEntrance
     * check.
     */
    private long entranceId;
    private String conversationId ;
    private final String entranceIdKey = "entranceId";

    private final int settingMenuId = 2;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.layout_category_session_list);
        // When both extras are present, "conversation_id" wins and the "entranceId" extra is
        // ignored.
        if(getIntent().hasExtra("conversation_id")){
            conversationId = getIntent().getStringExtra("conversation_id");
            entranceId = ConversationUtils2.instance.getUidFromCid(conversationId);
        } else if(getIntent().hasExtra(entranceIdKey)){
            entranceId = getIntent().getLongExtra(entranceIdKey, 0);
        }

        if(!ConversationUtils2.instance.isEntrance(entranceId)){
            if(Doraemon.getRunningMode() == Doraemon.MODE_DEBUG){
                // Debug builds fail loudly here. Release builds log the error, finish, and return
                // before any fragment or request is created.
                throw new RuntimeException(TextHelper.concat("entranceId is invalid, cid:", conversationId, ", entranceId", String.valueOf(entranceId)));
            } else {
                TraceLogger2.logError("im", null, TextHelper.concat(TAG, "entranceId is invalid, cid:", conversationId,
                        ", entranceId", String.valueOf(entranceId)));
                finish();
                return;
            }
        }


        if(conversationId == null) {
            // Reached when the screen was started with only an entrance id. The conversation id is
            // derived from that entrance id so that loading and settings have one.
            conversationId = ConversationUtils2.instance.getP2pCid(entranceId, false);
        }

        // The entrance id is used as the user id for the profile lookup, and the nick found there
        // becomes the title.
        loadUserProfile();
        sessionFragment = EfficientModeUtils.createSessionFragment();
        // Shows the given empty layout when the filtered list has nothing in it.
        sessionFragment.requestData(R.layout.fragment_common_entrance_empty, null);
        sessionFragment.setEntranceId(entranceId);

        // Only conversations that belong to this entrance are listed.
        sessionFragment.setConversationFilter(new BaseConversationFilter(){
            @Override
            protected boolean isFilter(Conversation conversation) {
                // Returning true drops the conversation, so null entries and those from any other
                // entrance are hidden.
                if(conversation == null || conversation.getEntranceId() != entranceId) {
                    return true;
                }
                return false;
            }
        });
        getSupportFragmentManager().beginTransaction().add(R.id.root_view, sessionFragment).commitAllowingStateLoss();

        loadConversation();
    }

    private void loadConversation(){
        Callback<Conversation> callback = new Callback<Conversation>(){

            @Override public void onProgress(Conversation conversation, int i) {

            }

            @Override
            public void onSuccess(Conversation conversation) {
                if(conversation != null){
                    // The fetched conversation is used only to trigger a config check. Nothing
                    // else from it is kept.
                    conversation.checkUpdateConfigInfo();
                }
            }

            @Override
            public void onException(String s, String s1) {
                TraceLogger2.logError("im", null, TextHelper.concat(TAG,"getEntranceConversation error: code:", s, ",reason:", s1));
            }
        };
        // The callback is wrapped together with this activity before being passed to the
        // conversation service.
        IMEngine.getIMService(ConversationService.class).getConversation(ArtifactLocator.newCallback(callback, Callback.class, this), conversationId);
    }

    private void loadUserProfile() {
        long uid = entranceId;
        DataListener2<UserProfileObject> callback = new DataListener2<UserProfileObject>() {
            @Override
            public void onProgress(Object userProfileObject, int i) {
            }

            @Override public void onDataReceived(UserProfileObject userProfileObject) {
                if (userProfileObject != null) {
                    if (actionBar != null) {
                        // The title is set only for a non-empty nick. Otherwise title stays null,
                        // and the settings page receives a null title.
                        if (!TextUtils.isEmpty(userProfileObject.nick)) {
                            title = userProfileObject.nick;
                            actionBar.setTitle(title);
                        }
                    }
                }
            }

            @Override
            public void onException(String s, String s1) {
                TraceLogger2.logError("im", null, TextHelper.concat(TAG,"getUserProfile error:code", s, ",reason:", s1));
            }
        };
        ContactInterface.getInterfaceImpl().getUserProfile(uid, ArtifactLocator.newCallback(callback, DataListener2.class, this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuItem menuSetting = menu.add(Menu.FIRST, settingMenuId, 0, R.string.title_activity_settings);

        menuSetting.setIcon(IconDrawableFactory
                .createIconDrawableWithDot(R.string.icon_setting,
                        R.color.ui_common_theme_icon_bg_v2, false));
        menuSetting.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The settings item is consumed here and returns true. Every other item is passed to
            // the base class, whose result is returned.
            case settingMenuId:
                openSettings();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void openSettings(){
        Navigator navigator = (Navigator)Doraemon.getArtifact("NAVIGATOR");
        // The rewriter passes the conversation id and title to the settings page. The title is
        // null until the profile loads. The rewriter also turns off the page's mute option.
        navigator.from(this).to("https://qr.example/conversation/public_settings.html", new IntentRewriter() {
            @Override public Intent onIntentRewrite(Intent intent) {
                intent.putExtra("conversation_id", conversationId);
                intent.putExtra("conversation_title", title);
                intent.putExtra("intent_key_enable_show_mute", false);
                return intent;
            }
        });
    }

}
