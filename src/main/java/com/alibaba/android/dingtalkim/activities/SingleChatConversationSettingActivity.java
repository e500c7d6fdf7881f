package com.alibaba.android.dingtalkim.activities;

import android.view.View;

/**
 * Settings of a single chat: besides the category and auto-translate rows of its base, the entry
 * that adds members (a group chat with the peer) and the peer's profile entry.
 */
public class SingleChatConversationSettingActivity extends ConversationBaseActivity {

    /** The add-members entry; variants may hide it. */
    protected View addMembersContainer;

    /**
     * Opens the peer's profile from the settings header. ConversationBaseActivity's private method
     * of the same name (the category listener) is another method: this one is the hook variants
     * override.
     */
    protected void ensureCategoryListener() {
    }
}
