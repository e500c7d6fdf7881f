package com.alibaba.wukong.im

import com.alibaba.wukong.im.conversation.MemberRole

/**
 * Every hook has an empty body, so a subclass overrides only the events it needs and the rest are
 * silently ignored. Most hooks receive a batch of conversations at once.
 */
// Java listeners take List<Conversation> (no wildcard).
@JvmSuppressWildcards
abstract class ConversationChangeListener {
    /**
     * title changed.
     */
    open fun onTitleChanged(list: List<Conversation>) {
    }

    /**
     * icon changed.
     */
    open fun onIconChanged(list: List<Conversation>) {
    }

    /**
     * kick out or quit or other status change.
     */
    open fun onStatusChanged(list: List<Conversation>) {
    }

    /**
     * latest message changed.
     */
    open fun onLatestMessageChanged(list: List<Conversation>) {
    }

    /**
     * unread message count changed.
     */
    open fun onUnreadCountChanged(list: List<Conversation>) {
    }

    /**
     * draft changed.
     */
    open fun onDraftChanged(list: List<Conversation>) {
    }

    /**
     * tag of conversation changed.
     */
    open fun onTagChanged(list: List<Conversation>) {
    }

    /**
     * conversation extension changed.
     */
    open fun onExtensionChanged(list: List<Conversation>) {
    }

    /**
     * conversation hasAt msg Dynamic update.
     */
    open fun onAtMeStatusChanged(list: List<Conversation>) {
    }

    /**
     * conversation localInfo changed.
     */
    open fun onLocalExtrasChanged(list: List<Conversation>) {
    }

    /**
     * onNotificationChanged
     */
    open fun onNotificationChanged(list: List<Conversation>) {
    }

    /**
     * set top
     */
    open fun onTopChanged(list: List<Conversation>) {
    }

    /**
     * onMemberCountChanged
     */
    open fun onMemberCountChanged(list: List<Conversation>) {
    }

    /**
     * onNotificationSoundChanged
     */
    open fun onNotificationSoundChanged(list: List<Conversation>) {
    }

    /**
     * change authority
     */
    open fun onAuthorityChanged(list: List<Conversation>) {
    }

    /**
     * Typing event
     */
    open fun onTypingEvent(conversation: Conversation, command: Conversation.TypingCommand, type: Conversation.TypingType) {
    }

    open fun onMemberLimitChanged(list: List<Conversation>) {
    }

    open fun onGroupLevelChanged(list: List<Conversation>) {
    }

    open fun onJoinValidationTypeChanged(list: List<Conversation>) {
    }

    open fun onBanWordsChanged(list: List<Conversation>) {
    }

    open fun onClearMessage(list: List<Conversation>) {
    }

    open fun onPrivateExtensionChanged(list: List<Conversation>) {
    }

    open fun onGroupIconChanged(list: List<Conversation>) {
    }

    open fun onShowHistoryTypeChanged(list: List<Conversation>) {
    }

    /**
     * Receives a single conversation rather than a list, like the next two group hooks.
     */
    open fun onGroupIdChange(conversation: Conversation) {
    }

    open fun onGroupSearchableChange(conversation: Conversation) {
    }

    open fun onGroupOwnerChange(conversation: Conversation) {
    }

    /**
     * Receives conversation ids as Strings, not Conversation objects.
     */
    open fun onGroupRemoved(list: List<String>) {
    }

    /**
     * role is a raw Int rather than the Member.RoleType that updateMemberRoles takes.
     */
    open fun onMemberRoleChange(conversation: Conversation, role: Int, openIds: List<Long>) {
    }

    open fun onEntrancedIdChanged(conversationList: List<Conversation>) {
    }

    open fun onEntranceConfigurationChanged(conversationList: List<Conversation>) {
    }

    /**
     * Takes a single conversation plus two independent flags, not a batch.
     */
    open fun onBurnChatRemoved(conversation: Conversation, bySelf: Boolean, isHide: Boolean) {
    }

    /**
     * changeType is a raw Int with no named values in this file.
     */
    open fun onMemberChange(conversation: Conversation, changeType: Int, list: List<MemberRole>) {
    }
}
