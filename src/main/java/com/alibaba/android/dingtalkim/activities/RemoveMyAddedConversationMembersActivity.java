/*
 * Removes group members drawn from a list of user ids passed in the intent together with a
 * conversation id. onCreate finishes when either value is missing, then loads the conversation.
 * Only after a successful load are the list adapter built, the "remove all" action view inflated
 * and the menu rebuilt, so no remove-all item can show before then. A single removal runs adapter
 * listener, name lookup, confirmation dialog, removeMembers; remove-all runs action view click,
 * confirmation, removeMembers with a copy of the whole list. uidList is the shared state:
 * successfully removed ids are taken out of it and the adapter refreshed, and a remove-all closes
 * the activity.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.imtools.ConversationTools;
import com.alibaba.android.dingtalkim.monitor.BizType;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.RemoveMemberAdapter;
import unnamed.NameLoader;
import unnamed.ConversationUtils;
import unnamed.StabilityStatistics;
import unnamed.DingtalkBase;
import unnamed.CorpUser;
import unnamed.ToastUtils5;
import unnamed.ArtifactLocator;
import unnamed.TraceLogger2;
import unnamed.ResourceIds;

/**
 * 移除自己添加的群成员
 */
public class RemoveMyAddedConversationMembersActivity extends IMBaseActivity {

    private ListView memberListView;
    private RemoveMemberAdapter memberAdapter;
    private String conversationId;
    private Conversation conversation;

    /**
     * Stays null until setupRemoveAllButton runs, and onCreateOptionsMenu adds no item while it is
     * null.
     */
    private View removeAllActionView;
    private final int removeAllItemId = 1;

    /**
     * Holds the ids still listed; filled from the intent and reduced after each successful
     * removal.
     */
    private ArrayList<Long> uidList = new ArrayList<Long>();

    /**
     * Set only in the conversation load callback, right before setupMemberList rebuilds the menu.
     */
    private boolean canRemoveAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.im_activity_remove_my_added_members);
        Intent intent = getIntent();
        conversationId = intent.getStringExtra("conversation_id");
        // The extra is only used when it is an ArrayList; the cast is unchecked, so its elements
        // are taken to be Long.
        Serializable serializable = intent.getSerializableExtra("intent_key_uids");
        if(serializable instanceof ArrayList){
            List<Long> list = (List<Long>) serializable;
            if(list != null && !list.isEmpty()){
                uidList.addAll(list);
            }
        }
        // Title and conversation loading only happen when both the id and at least one uid are
        // present.
        if (TextUtils.isEmpty(conversationId) || uidList.isEmpty()) {
            finish();
            TraceLogger2.logError("im",null, "RemoveMyAddedConversationMembersActivity params invalid");
            return;
        } else {
            if (actionBar != null) {
                actionBar.setTitle(ResourceIds.string.dt_im_remove_group_members_page_title);
            }
        }
        loadConversation();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first matters because supportInvalidateOptionsMenu after loading calls this
        // again, and items must not pile up.
        menu.clear();
        // Both conditions become true only after setupMemberList, which inflates the action view
        // before invalidating the menu.
        if (canRemoveAll) {
            if (removeAllActionView != null) {
                MenuItem menuItem = menu.add(0, removeAllItemId, 0, ResourceIds.string.dt_im_remove_group_members_page_remove_all);
                menuItem.setActionView(removeAllActionView);
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menuItem.setVisible(true);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 加载会话
     */
    private void loadConversation() {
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
                // A load error shows the error and closes the screen, since nothing can be listed
                // without the conversation.
                ToastUtils5.showError(code, reason);
                finish();
            }

            private void handleConversation(Conversation data) {
                // A null conversation also closes the screen; canRemoveAll then stays false.
                if (data == null) {
                    finish();
                } else {
                    conversation = data;
                    // The flag must be set before setupMemberList, because its menu rebuild reads
                    // it.
                    canRemoveAll = true;
                    setupMemberList();
                }
            }

            private void handleProgress(Conversation data, int progress) {

            }
        };
        IMEngine.getIMService(ConversationService.class).getConversation(callback, conversationId);
    }

    /**
     * 设置成员列表
     */
    private void setupMemberList() {
        memberListView = (ListView) findViewById(ResourceIds.id.lv_content);
        // The adapter is given the conversation and its chat name scheme, the same scheme used
        // later for the single-member name lookup.
        memberAdapter = new RemoveMemberAdapter(this, conversation, ConversationUtils.getNameScheme(conversation, DingtalkBaseConsts.NAME_SCHEME_CATEGORY.CHAT));
        memberAdapter.setOnRemoveListener(memberClickListener);
        // The adapter receives the field list itself, and handleRemoved later refreshes it with
        // the same list after removing ids.
        memberAdapter.replaceData(uidList);
        memberListView.setAdapter(memberAdapter);
        setupRemoveAllButton();
        // Causes onCreateOptionsMenu to run again, now with canRemoveAll true and the action view
        // present.
        supportInvalidateOptionsMenu();
    }

    /**
     * 设置全部移除按钮事件
     */
    private void setupRemoveAllButton() {
        removeAllActionView = LayoutInflater.from(this).inflate(ResourceIds.layout.actbar_textview, null);
        TextView tvRemoveAll = (TextView) removeAllActionView.findViewById(ResourceIds.id.tv_ok);
        tvRemoveAll.setText(ResourceIds.string.dt_im_remove_group_members_page_remove_all);
        tvRemoveAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once every id is removed the click does nothing.
                if (!uidList.isEmpty()) {
                    showRemoveAllConfirm();
                }
            }
        });
    }

    /**
     * 显示全部移除的确认框
     */
    private void showRemoveAllConfirm() {
        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(this);
        builder.setMessage(ResourceIds.string.dt_remove_these_members);
        builder.setPositiveButton(ResourceIds.string.dt_commom_remove, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The request gets its own copy, taken at confirmation time, separate from the
                // field list that handleRemoved later changes.
                ArrayList<Long> uids = new ArrayList<Long>(uidList);
                removeMembers(true, uids);
            }
        });
        builder.setNegativeButton(ResourceIds.string.dt_common_cancel, null);
        builder.show();
    }

    /**
     * 移除单个用户
     */
    private void removeSingleMember(final long uid) {
        // The name is fetched first; a null user or empty name shows a generic error toast and no
        // dialog.
        NameLoader nameLoader = new NameLoader(this, new NameLoader.NameCallback() {
            @Override
            public void onNameLoaded(CorpUser wrap) {
                if(wrap == null || TextUtils.isEmpty(wrap.getName())){
                    ToastUtils5.showError("-1", DingtalkBase.getInstance().getApplication().getResources().getString(ResourceIds.string.unknown_error));
                } else {
                    showRemoveMemberDialog(uid, wrap.getName());
                }
            }

            @Override
            public void onNameFailed(String code, String reason) {
                ToastUtils5.showError(code, reason);
            }
        });
        // The lookup uses the conversation id, its org id, the uid and the chat name scheme.
        nameLoader.fetchNameToShow(conversation.conversationId(), ConversationUtils.getOrgIdOfConversation(conversation), uid, ConversationUtils.getNameScheme(conversation, DingtalkBaseConsts.NAME_SCHEME_CATEGORY.CHAT));
    }

    /**
     * 显示移除用户的对话框
     */
    private void showRemoveMemberDialog(final long uid, final String nameToShow) {
        // An empty name shows nothing at all.
        if (!TextUtils.isEmpty(nameToShow)) {
            DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(this);
            String message;
            // Formats the name into the message; if formatting throws, the generic "remove these
            // members" text is used instead.
            try {
                message = DingtalkBase.getInstance().getApplication().getResources().getString(ResourceIds.string.dt_remove_select_member, nameToShow);
            } catch (Exception e) {
                e.printStackTrace();
                message = DingtalkBase.getInstance().getApplication().getResources().getString(ResourceIds.string.dt_remove_these_members);
            }
            builder.setMessage(message);
            builder.setPositiveButton(ResourceIds.string.dt_commom_remove, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // A one-element list with isRemoveAll false, so the screen stays open after
                    // success.
                    List<Long> uids = new ArrayList<Long>();
                    uids.add(uid);
                    removeMembers(false, uids);
                }
            });
            builder.setNegativeButton(ResourceIds.string.dt_common_cancel, null);
            builder.show();
        }
    }

    /**
     * 移除群成员
     */
    private void removeMembers(final boolean isRemoveAll, List<Long> uidList) {
        // The parameter shadows the uidList field; an empty or null list returns before the
        // loading indicator is shown.
        if (uidList == null || uidList.isEmpty()) {
            return;
        }
        showLoading();
        Callback<List<Long>> callback = new Callback<List<Long>>() {
            @Override
            public void onSuccess(List<Long> data) {
                handleRemoved(data);
            }

            @Override
            public void onProgress(List<Long> data, int progress) {
                handleProgress(data, progress);
            }

            @Override
            public void onException(String code, String reason) {
                // For code "101002" no toast is shown, but loading is still dismissed and the
                // failure is recorded.
                if (!"101002".equals(code)) {
                    ToastUtils5.showError(code, reason);
                }
                dismissLoading();
                StabilityStatistics.commitFailure(BizType.GROUP_MEMBER_MANAGER, code, reason);
            }

            private void handleRemoved(List<Long> data) {
                dismissLoading();
                List<Long> removedUid = data;
                // The field is reached through the qualified this because of the shadowing
                // parameter; for example, a list [5, 7, 9] with response [7] becomes [5, 9] and
                // the adapter is refreshed.
                if (!removedUid.isEmpty()) {
                    RemoveMyAddedConversationMembersActivity.this.uidList.removeAll(removedUid);
                    memberAdapter.replaceData(RemoveMyAddedConversationMembersActivity.this.uidList);
                }
                ToastUtils5.showToast(ResourceIds.string.dt_remove_member_finsh);
                // A remove-all closes the screen after success, whatever ids the response held.
                if (isRemoveAll) {
                    finish();
                }
                StabilityStatistics.commitSuccess(BizType.GROUP_MEMBER_MANAGER);
            }

            private void handleProgress(List<Long> data, int progress) {

            }
        };
        // As in other requests, the callback passed on is the one ArtifactLocator returns for this
        // activity.
        callback = ArtifactLocator.newCallback(callback, Callback.class, this);
        ConversationTools.getInstance().removeConversationMembers(uidList, conversation.conversationId(),
                ConversationUtils.getOrgIdOfConversation(conversation), callback);
    }

    /**
     * 移除群成员的回调
     */
    private RemoveMemberAdapter.OnRemoveListener memberClickListener = new RemoveMemberAdapter.OnRemoveListener() {
        @Override
        public void onRemove(long uid) {
            removeSingleMember(uid);
        }
    };
}
