/*
 * Lets the user pick a group conversation of an organisation and returns the choice as the local
 * broadcast "choose_enterprise_group_conversation_back", carrying a chat id and a title. A
 * selection arrives as the local broadcast "choose_enterprise_group_conversation". The receiver,
 * registered in onCreate and unregistered in onDestroy, passes it to handleConversation. That
 * method uses a cached "chat_id" local extra when there is one. Otherwise it asks the contact
 * service for the id, broadcasts it, writes it back to the conversation and finishes. Back and
 * home broadcast empty strings, and the search view forwards query text to the embedded group
 * fragment.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.fragments.GroupConversationFragment;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.io.Serializable;
import java.util.Map;

import unnamed.DataListener2;
import unnamed.DingtalkBase;
import unnamed.IntentExtras;
import unnamed.R;
import unnamed.ServiceHub;
import unnamed.TextFormatter;
import unnamed.ToastUtils5;

public class ChooseEnterpriseGroupConversationActivity extends IMBaseActivity implements View.OnClickListener {
    private SearchView searchView = null;
    private GroupConversationFragment groupFragment;
    private long orgId;
    /**
     * Used as the id of the search menu item.
     */
    private final int defaultMode = 1;

    private RelativeLayout createNewLayout;

    /**
     * Read once in onCreate and handed to the fragment as "user_id".
     */
    private long currentUid;

    private BroadcastReceiver conversationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registered in onCreate holds only this action, so this check is a second
            // guard against other actions.
            if ("choose_enterprise_group_conversation".equals(intent.getAction())) {
                Serializable conversationObject = intent.getSerializableExtra("conversation");
                handleConversation(conversationObject);
            }
        }
    };

    /**
     * Accepts DingtalkConversation or Conversation only. Any other object, a null, or a
     * DingtalkConversation whose map is null returns early and leaves the screen open.
     */
    private void handleConversation(final Object conversationObject){
        if(conversationObject != null) {
            String cid = null;
            Map<String, String> localExtras = null;
            String title = null;
            if (conversationObject instanceof DingtalkConversation) {
                localExtras = ((DingtalkConversation) conversationObject).mLocalExtra;
                if(((DingtalkConversation) conversationObject).mConversationMap == null){
                    return;
                }
                // The conversation id comes from the map's "cid" key and can be null if that key
                // is absent.
                cid = ((DingtalkConversation) conversationObject).mConversationMap.get("cid");
                title = TextFormatter.format(((DingtalkConversation) conversationObject).title);
            } else if (conversationObject instanceof Conversation) {
                localExtras = ((Conversation) conversationObject).localExtras();
                cid = ((Conversation) conversationObject).conversationId();
                title = ((Conversation) conversationObject).title();
            } else {
                return;
            }

            String chat_id = null;
            if (localExtras != null) {
                chat_id = localExtras.get("chat_id");
            }
            // A null or empty cached chat id takes the remote path. The else branch broadcasts the
            // cached id and finishes at once.
            if (TextUtils.isEmpty(chat_id)) {
                final String conversationTitle = title;
                final String finalCid = cid;
                // The chat id is not cached yet: fetch it, then store it on the conversation.
                DataListener2<String> callback = ((EventButler) Doraemon.getArtifact("EVENTBUTLER"))
                        .newCallback(new DataListener2<String>() {
                            @Override
                            public void onDataReceived(String data) {
                                // A reply that arrives after the activity is destroyed sends no
                                // broadcast and caches nothing.
                                if (!isDestroyed()) {
                                    // The result broadcast goes out before the chat id is cached.
                                    // The id returned by the service travels under the
                                    // "conversation_id" key.
                                    sendResultBroadcast(data, conversationTitle);
                                    if(conversationObject instanceof  Conversation) {
                                        ((Conversation)conversationObject).updateLocalExtras("chat_id", data);
                                    } else if(conversationObject instanceof  DingtalkConversation && ((DingtalkConversation)conversationObject).mConversation != null) {
                                        ((DingtalkConversation)conversationObject).mConversation.updateLocalExtras("chat_id", data);
                                    } else {
                                        // This branch handles a DingtalkConversation with no
                                        // wrapped Conversation. The Conversation is fetched by cid
                                        // and updated later; fetch failures are ignored, and
                                        // finish() below does not wait for the fetch.
                                        String chatId = data;
                                        IMEngine.getIMService(ConversationService.class).getConversation(new com.alibaba.wukong.Callback<Conversation>(){

                                            @Override public void onSuccess(Conversation conversation) {
                                                if(conversation != null){
                                                    conversation.updateLocalExtras("chat_id", chatId);
                                                }

                                            }

                                            @Override public void onException(String s, String s1) {

                                            }

                                            @Override public void onProgress(Conversation conversation, int i) {

                                            }
                                        }, finalCid);
                                    }
                                    finish();
                                }
                            }

                            @Override
                            public void onProgress(Object s, int i) {

                            }

                            @Override
                            public void onException(String s, String s1) {
                                // On failure a toast is shown and the activity stays open, so the
                                // user can pick another group.
                                ToastUtils5.showErrorToast(s, s1);
                            }
                        }, DataListener2.class, this);
                // Uses the org id from the latest intent, which onNewIntent may have replaced.
                ServiceHub.getInstance().getContactService().updateGroupName(orgId, cid, callback);
            } else {
                sendResultBroadcast(chat_id, title);
                finish();
            }
        }
    }

    /**
     * Callers pass the chat id, not the conversation id, as the first argument, even though the
     * extra key is "conversation_id". Empty strings mean no group was chosen.
     */
    private void sendResultBroadcast(String cid, String title){
        Intent broadcastIntent = new Intent("choose_enterprise_group_conversation_back");
        broadcastIntent.putExtra("conversation_id", cid);
        broadcastIntent.putExtra("conversation_title", title);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        readOrgId(getIntent());
        Bundle args = new Bundle();
        currentUid = DingtalkBase.getInstance().getDDContext().getCurrentUid();
        args.putLong("user_id", currentUid);
        args.putLong("org_id", orgId);
        args.putBoolean("choose_enterprise_group_conversation", true);
        // Defaults to true, so only the user's own groups are listed unless the caller passes
        // false.
        args.putBoolean("intent_key_only_show_my_group", getIntent().getBooleanExtra("intent_key_only_show_my_group", true));
        groupFragment = new GroupConversationFragment();
        groupFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.ll_fragment_container, groupFragment).commitAllowingStateLoss();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("choose_enterprise_group_conversation");
        // Registered after the fragment is added. It must be unregistered in onDestroy so the
        // receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(conversationReceiver, intentFilter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only orgId is refreshed. The fragment keeps the org id from its creation arguments, so
        // only later create-group and updateGroupName calls see the new value.
        readOrgId(intent);
    }

    private void readOrgId(Intent intent) {
        orgId = IntentExtras.getLong(intent, "org_id", 0L);
    }

    private void initViews() {
        setContentView(R.layout.activity_choose_group_conversation);
        // Both branches look up the same row. It is clickable only when
        // "intent_key_allow_create_group" is true or absent; otherwise it is hidden.
        if(getIntent() != null
                && getIntent().getBooleanExtra("intent_key_allow_create_group", true)){
            createNewLayout = (RelativeLayout)findViewById(R.id.rl_create_new);
            createNewLayout.setOnClickListener(this);
        } else {
            createNewLayout = (RelativeLayout)findViewById(R.id.rl_create_new);
            createNewLayout.setVisibility(View.GONE);
        }
        actionBar.setTitle("");
    }

    @Override
    public void onBackPressed() {
        // The empty result is broadcast before the activity finishes, so a listener always hears
        // back when the user leaves with Back.
        sendResultBroadcast("","");
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home also sends the empty result. It then falls through to the base class, which
                // handles navigation.
                sendResultBroadcast("","");
            break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem searchInput = menu.add(0, defaultMode, 0, "");

        searchView = ToastUtils5
                .createSearchView(this, R.string.search_group);
        searchView.clearFocus();
        searchInput.setActionView(searchView);
        searchInput.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        // The search field opens at once. Collapsing it finishes the activity, so closing search
        // also closes the screen.
        searchInput.expandActionView();
        MenuItemCompat.setOnActionExpandListener(searchInput,
                new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        return false;
                    }

                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        finish();
                        return true;
                    }
                });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each text change is filtered by the fragment, and the fragment's return value
                // decides whether the change counts as handled.
                return groupFragment.search(newText);
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onClick(View v) {
        // Opens the contact chooser to create a new group in this organisation. The chooser
        // requires at least 2 members and carries the choose-group flag so the result can be tied
        // back to this flow.
        if (v.getId() == R.id.rl_create_new) {
            Bundle args = new Bundle();
            args.putInt("choose_mode", 0);
            args.putString("title", getString(R.string.act_create_conversation));
            args.putInt("choose_people_action", 1);
            args.putInt("count_limit_tips", R.string.create_conversation_choose_limit);
            args.putLong("choose_enterprise_oid", orgId);
            args.putInt("count_least", 2);
            args.putBoolean("choose_enterprise_group_conversation", true);
            ContactInterface.getInterfaceImpl().navToChoosePage(this, args);
        }
    }

    @Override
    public void onDestroy() {
        if (conversationReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(conversationReceiver);
        }
        super.onDestroy();
    }
}
