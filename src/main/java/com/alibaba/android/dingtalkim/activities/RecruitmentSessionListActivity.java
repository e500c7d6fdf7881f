/*
 * Shows a conversation list for a recruitment role read from the launching intent: role 0 takes
 * the student branches, role 1 the HR branches, and any other value (default -1) neither. onCreate
 * sets the title and creates the SessionFragment. A V3 loading switch then decides whether the
 * fragment is bound to one fixed entrance id or given a type-based local filter, and the fragment
 * is added afterwards. Under V3 it also fetches the role's entrance conversation. Either role gets
 * a settings menu item that navigates to a public settings page carrying that role's conversation
 * key.
 */
package com.alibaba.android.dingtalkim.activities;

import unnamed.ArtifactLocator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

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

import unnamed.ConversationTypes;
import unnamed.EfficientModeUtils;
import unnamed.ConversationUtils2;
import unnamed.IntentExtras;
import unnamed.ResourceIds;

public class RecruitmentSessionListActivity extends IMBaseActivity {

    private final int sessionType = 2;
    private SessionFragment sessionFragment;
    /**
     * -1 matches neither role, so no settings item appears and the V3 path finishes the activity.
     */
    private int recruitmentRole = -1;
    private String bizTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.layout_category_session_list);
        if (getIntent()!= null) {
            bizTitle = getIntent().getStringExtra("intent_key_biz_title");
            // A missing extra yields -1, the same as no role.
            recruitmentRole = IntentExtras.getIntExtra(getIntent(), "intent_key_recruitment_role", -1);
        }
        // The action bar title changes only when a non-empty title extra arrived; otherwise the
        // default title stays.
        if(actionBar != null && !TextUtils.isEmpty(bizTitle)) {
            actionBar.setTitle(bizTitle);
        }
        sessionFragment = EfficientModeUtils.createSessionFragment();
        // The same switch is read again in loadEntranceConversation, so both steps agree on which
        // loading mode is active.
        if (IMEngine.INSTANCE.getSwitchProxy().loadConversationsUseV3()) {
            loadEntranceSessions();
        } else {
            applyLocalFilter();
        }
        // The fragment is filtered and set up before it is added; commitAllowingStateLoss does not
        // throw if the activity state was already saved.
        getSupportFragmentManager().beginTransaction().add(ResourceIds.id.root_view, sessionFragment).commitAllowingStateLoss();
        loadEntranceConversation();
    }

    /**
     * 应用session filter到本地，做会话的过滤
     */
    private void applyLocalFilter() {
        // Roles other than 0 or 1 get no empty layout or session flag here, and the filter below
        // then returns true for every conversation.
        if (isStudentRole()) {
            sessionFragment.requestData(ResourceIds.layout.fragment_recruitment_student_empty, null);
            sessionFragment.setRecruitmentStudentSession(true);
        } else if (isHrRole()) {
            sessionFragment.requestData(ResourceIds.layout.fragment_recruitment_hr_empty, null);
            sessionFragment.setRecruitmentHrSession(true);
        }
        sessionFragment.setConversationFilter(new BaseConversationFilter() {
            @Override
            protected boolean isFilter(Conversation conversation) {
                if (isStudentRole()) {
                    // Student role returns true for any conversation that is not an org-group
                    // conversation; HR role does the same for non-project conversations.
                    return !ConversationTypes.isOrgGroupConversation(conversation);
                } else if (isHrRole()) {
                    return !ConversationTypes.isProjectConversation(conversation);
                }
                return true;
            }
        });
    }

    /**
     * 加载入口下的session
     */
    private void loadEntranceSessions() {
        // The id stays 0 when the role is unknown, which the check below catches.
        long entranceId = 0;
        if (isStudentRole()) {
            sessionFragment.requestData(ResourceIds.layout.fragment_recruitment_student_empty, null);
            entranceId = 463775003;
        } else if (isHrRole()) {
            sessionFragment.requestData(ResourceIds.layout.fragment_recruitment_hr_empty, null);
            entranceId = 463775002;
        }
        // For example, role -1 leaves entranceId 0, so the activity finishes before an entrance id
        // or filter is set.
        if(entranceId <= 0){
            finish();
            return;
        }
        sessionFragment.setEntranceId(entranceId);
        // entranceId is reassigned above, so the anonymous filter needs this final copy to capture
        // it.
        final long finalEntranceId = entranceId;
        sessionFragment.setConversationFilter(new BaseConversationFilter() {
            @Override
            protected boolean isFilter(Conversation conversation) {
                // With role 1 the id is 463775002, so null conversations and those from any other
                // entrance return true.
                return conversation == null || conversation.getEntranceId() != finalEntranceId;
            }
        });

    }

    /**
     * 加载IM的会话
     */
    private void loadEntranceConversation() {
        // Without V3 there is no entrance conversation to fetch.
        if (!IMEngine.INSTANCE.getSwitchProxy().loadConversationsUseV3() ) {
            return;
        }
        String entranceCid = null;
        if (isStudentRole()) {
            entranceCid = ConversationTypes.getCampusAnnouncementKey();
        } else if (isHrRole()) {
            entranceCid = ConversationTypes.getCampusGroupKey();
        }
        // An unknown role leaves the key null, so nothing is requested.
        if (TextUtils.isEmpty(entranceCid)) {
            return;
        }
        Callback<Conversation> callback = new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                handleConversation(conversation);
            }

            @Override
            public void onProgress(Conversation data, int progress) {
                handleProgress(data, progress);
            }

            @Override
            public void onException(String code, String reason) {

            }

            private void handleConversation(Conversation data) {
                // A null result is ignored; only a muted conversation gets checkUpdateConfigInfo.
                if(data != null && ConversationUtils2.instance.isMuted(data)) {
                    data.checkUpdateConfigInfo();
                }
            }

            private void handleProgress(Conversation data, int progress) {

            }
        };
        // The service receives the callback returned by ArtifactLocator for this activity, not the
        // raw anonymous one.
        callback = ArtifactLocator.newCallback(callback, Callback.class, this);
        IMEngine.getIMService(ConversationService.class).getConversation(callback, entranceCid);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (isHrRole() || isStudentRole()) {
            // Item id 2 is the value onOptionsItemSelected matches to open settings.
            MenuItem item = menu.add(1, 2, 0, ResourceIds.string.title_activity_settings);
            item.setIcon(ResourceIds.drawable.actbar_icon_emotion_settings);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 2:
                openPublicSettings();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 打开公共设置
     */
    private void openPublicSettings() {
        Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
        // The rewriter adds extras to the outgoing intent: HR sends the group key and student
        // sends the announcement key, the same mapping loadEntranceConversation uses, and the mute
        // option is turned off.
        navigator.from(this).to("https://qr.app.example/conversation/public_settings.html", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                if (isHrRole()) {
                    intent.putExtra("conversation_id", ConversationTypes.getCampusGroupKey());
                } else if (isStudentRole()) {
                    intent.putExtra("conversation_id", ConversationTypes.getCampusAnnouncementKey());
                }
                intent.putExtra("conversation_title", bizTitle);
                intent.putExtra("intent_key_enable_show_mute", false);
                return intent;
            }
        });
    }

    private boolean isHrRole() {
        return recruitmentRole == 1;
    }

    private boolean isStudentRole() {
        return recruitmentRole == 0;
    }
}
