package com.alibaba.android.dingtalkim.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.fragments.SessionFragment;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppResources11;
import unnamed.EfficientModeUtils;

/**
 * Keeps only type 1 conversations that carry one of the intent's biz tags and have unread
 * messages. This screen has no menu.
 */
public class MemberSessionOAActivity extends IMBaseActivity {

    private SessionFragment sessionFragment;
    private List<Long> bizTags = new ArrayList<Long>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources11.LayoutIds.layout_category_session_list);

        Intent intent = getIntent();
        String title = null;
        if(intent != null) {
            // The title is a fixed string, not read from the intent, and it is set only when an
            // intent is present.
            title = getString(AppResources11.StringIds.dt_newretail_tab_center_replay_title);
            long[] targetTags = intent.getLongArrayExtra("intent_key_biz_tag");
            if(targetTags != null && targetTags.length > 0) {
                for (long tag : targetTags) {
                    bizTags.add(tag);
                }
            }
        }

        if (actionBar != null && !TextUtils.isEmpty(title)) {
            actionBar.setTitle(title);
        }

        sessionFragment = EfficientModeUtils.createSessionFragment();
        sessionFragment.requestData(AppResources11.LayoutIds.fragment_member_session_empty, null);
        // Set on every path here, whereas MemberSessionActivity sets it only on its legacy path.
        sessionFragment.setFlagL(true);

        // 只保留类型为1、带有业务标签且有未读消息的会话
        sessionFragment.setConversationFilter(new IMInterface.ConversationFilter() {
            @Override
            public void filter(List<Conversation> conversations) {
                if(conversations != null && conversations.size() > 0) {
                    Conversation conversation = null;
                    // Iterator.remove lets entries be dropped during traversal without a
                    // ConcurrentModificationException.
                    for (Iterator<Conversation> it = conversations.iterator(); it.hasNext(); ) {
                        conversation = it.next();
                        // Null entries are kept.
                        if (conversation != null) {
                            if (conversation.type() != Conversation.ConversationType.CHAT) {
                                it.remove();
                            } else {
                                // A conversation with zero unread messages is removed even when
                                // its tag matches.
                                if (!bizTags.contains(conversation.tag()) || conversation.unreadMessageCount() <= 0) {
                                    it.remove();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void filterDisplay(List<DingtalkConversation> conversations) {
                if(conversations != null && conversations.size() > 0) {
                    DingtalkConversation dingtalkConversation = null;
                    Conversation conversation = null;
                    for(Iterator<DingtalkConversation> it = conversations.iterator(); it.hasNext();) {
                        dingtalkConversation = it.next();
                        if(dingtalkConversation != null) {
                            conversation = dingtalkConversation.mConversation;
                            if (conversation.type() != Conversation.ConversationType.CHAT) {
                                it.remove();
                            } else {
                                if (!bizTags.contains(conversation.tag()) || conversation.unreadMessageCount() <= 0) {
                                    it.remove();
                                }
                            }
                        }
                    }
                }
            }
        });

        // The filter is set above, before the fragment is attached.
        getSupportFragmentManager().beginTransaction()
                .add(AppResources11.ViewIds.root_view, sessionFragment)
                .commit();
    }
}
