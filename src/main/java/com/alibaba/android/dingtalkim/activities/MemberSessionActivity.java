/*
 * Shows a session list limited to one group of conversations, chosen by the engine switch
 * loadConversationsUseV3. With the switch on, the fragment keeps only conversations that carry a
 * fixed entrance id. With it off, it keeps only conversations whose tag is among the long array
 * passed in the intent, which also supplies the title. With the switch on, the activity also
 * fetches the conversation named by ShoppingConversationHelper.getShoppingCid. Two action bar
 * items open a settings page for that same conversation id and a member management web page whose
 * address depends on the dev mode.
 */
package com.alibaba.android.dingtalkim.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.fragments.SessionFragment;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.session.filter.BaseConversationFilter;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppResources11;
import unnamed.ArtifactLocator;
import unnamed.CallbackProxy;
import unnamed.ConversationUtils2;
import unnamed.EfficientModeUtils;
import unnamed.ShoppingConversationHelper;

public class MemberSessionActivity extends IMBaseActivity {

    private SessionFragment sessionFragment;
    /**
     * Tags accepted by the legacy filter, filled once in onCreate from the intent. When the extra
     * is missing or empty the list stays empty, and the legacy filter then drops every non-null
     * conversation.
     */
    private List<Long> bizTags = new ArrayList<Long>();

    /**
     * Item ids for the two action bar entries; being final constants, they can serve as case
     * labels in onOptionsItemSelected.
     */
    private final int settingsMenuId = 2;
    private final int memberManageMenuId = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records the click statistic each time the activity is created, before any intent data is
        // read.
        ArtifactLocator.getStatistics().ctrlClicked(null, "retail_im_click", null);
        setContentView(AppResources11.LayoutIds.layout_category_session_list);
        String title = null;

        if(getIntent() != null) {
            title = getIntent().getStringExtra("intent_key_biz_title");
            long[] targetTags = getIntent().getLongArrayExtra("intent_key_biz_tag");
            if(targetTags != null && targetTags.length > 0) {
                for (long tag : targetTags) {
                    bizTags.add(tag);
                }
            }
        }

        if (actionBar != null && !TextUtils.isEmpty(title)) {
            actionBar.setTitle(title);
        }

        // The fragment gets its empty-state layout and its filter before the transaction that adds
        // it to root_view is committed.
        sessionFragment = EfficientModeUtils.createSessionFragment();
        sessionFragment.requestData(AppResources11.LayoutIds.fragment_member_session_empty, null);
        if (IMEngine.INSTANCE.getSwitchProxy().loadConversationsUseV3()) {
            applyEntranceFilter();
        } else {
            filterLegacyConversations();
        }
        getSupportFragmentManager().beginTransaction()
                .add(AppResources11.ViewIds.root_view, sessionFragment)
                .commit();

        // Runs after the fragment is committed, and does nothing unless the V3 switch is on and
        // the shopping cid is non-empty.
        loadEntranceConversation();
    }

    /**
     * Legacy path: sets the fragment's setFlagL flag and installs a filter that edits both list
     * kinds in place, removing entries whose tag is not in bizTags.
     */
    private void filterLegacyConversations() {
        sessionFragment.setFlagL(true);
        sessionFragment.setConversationFilter(new IMInterface.ConversationFilter() {
            @Override
            public void filter(List<Conversation> conversations) {

                if(conversations != null && conversations.size() > 0) {
                    Conversation conversation = null;
                    // Walks from the end so that removing index i never shifts an element still to
                    // be visited. With tags {5} and conversations tagged [5, 7], i=1 removes the
                    // tag-7 entry and i=0 keeps the tag-5 one. Null entries are kept.
                    for(int i = conversations.size() - 1; i >= 0; i--) {
                        conversation = conversations.get(i);
                        if(conversation != null && !(bizTags.contains(conversation.tag()))) {
                            conversations.remove(i);
                        }
                    }
                }

            }

            @Override
            public void filterDisplay(List<DingtalkConversation> conversations) {
                // Same rule for display items, reading the tag from the wrapped mConversation; a
                // null item, or one wrapping a null conversation, stays in the list.
                if(conversations != null && conversations.size() > 0) {
                    Conversation conversation = null;
                    DingtalkConversation dingtalkConversation = null;
                    for(int i = conversations.size() - 1; i >= 0; i-- ) {
                        dingtalkConversation = conversations.get(i);
                        if(dingtalkConversation != null) {
                            conversation = dingtalkConversation.mConversation;
                            if(conversation != null && !bizTags.contains(conversation.tag())) {
                                conversations.remove(i);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * V3 path: the entrance id given to the fragment and the one tested in isFilter are the same
     * literal, so they must change together. isFilter returns true for a null conversation and for
     * any whose entrance id differs.
     */
    private void applyEntranceFilter() {
        sessionFragment.setEntranceId(411801009L);
        sessionFragment.setConversationFilter(new BaseConversationFilter() {
            @Override
            protected boolean isFilter(Conversation conversation) {
                return conversation == null || conversation.getEntranceId() != 411801009L;
            }
        });
    }

    private void loadEntranceConversation() {
        if (IMEngine.INSTANCE.getSwitchProxy().loadConversationsUseV3()) {
            String entranceCid = ShoppingConversationHelper.getShoppingCid();
            if (!TextUtils.isEmpty(entranceCid)) {
                Callback<Conversation> callback = new Callback<Conversation>() {
                    @Override
                    public void onException(String code, String reason) {
                    }

                    @Override
                    public void onSuccess(Conversation conversation) {
                        // Only a muted conversation gets checkUpdateConfigInfo; failures and
                        // progress reports are ignored.
                        if (conversation != null && ConversationUtils2.instance.isMuted(conversation)) {
                            conversation.checkUpdateConfigInfo();
                        }
                    }

                    @Override
                    public void onProgress(Conversation conversation, int progress) {
                    }
                };
                // The callback is wrapped through CallbackProxy together with this activity before
                // ConversationService.getConversation receives it.
                callback = CallbackProxy.wrap(callback, Callback.class, MemberSessionActivity.this);
                IMEngine.getIMService(ConversationService.class).getConversation(callback, entranceCid);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The member item is added with an empty title, so only its icon identifies it; both items
        // are always shown in the bar.
        MenuItem mySetting = menu.add(Menu.NONE, memberManageMenuId, 0, "");
        mySetting.setIcon(AppResources11.DrawableIds.ic_actbar_member_index);
        mySetting.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        MenuItem menuSetting = menu.add(1, settingsMenuId, 1, AppResources11.StringIds.title_activity_settings);
        menuSetting.setIcon(AppResources11.DrawableIds.actbar_icon_emotion_settings);
        menuSetting.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case settingsMenuId:
                openSettings();
                break;
            case memberManageMenuId:
                openMemberManage();
                break;
            case android.R.id.home:
                finish();
                break;
        }
        // Super is called for every item, even after finish() for the home button, and its result
        // is returned.
        return super.onOptionsItemSelected(item);
    }

    private void openSettings() {
        IMInterface.getInterfaceImpl().nav2MemberSessionSettingPage(MemberSessionActivity.this, getEntranceCid());
    }

    private void openMemberManage() {
        // The address defaults to the production host and is replaced by the pre-release or daily
        // host when ContactInterface reports that dev mode. The chosen address goes to the common
        // web view under the key url.
        String url = "https://members.example/memberManage/index";
        if (ContactInterface.getInterfaceImpl().getDevMode() == ContactInterface.DEV_PREPUB) {
            url = "https://pre-members.example/memberManage/index";
        } else if (ContactInterface.getInterfaceImpl().getDevMode() == ContactInterface.DEV_DAILY) {
            url = "http://members.daily.example/memberManage/index";
        }

        Bundle bundle = new Bundle();
        bundle.putString("url", url);

        LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(MemberSessionActivity.this, bundle, 268435456);
    }

    /**
     * Returns the same cid that loadEntranceConversation fetches; the settings page receives this
     * id.
     */
    protected String getEntranceCid() {
        return ShoppingConversationHelper.getShoppingCid();
    }
}
