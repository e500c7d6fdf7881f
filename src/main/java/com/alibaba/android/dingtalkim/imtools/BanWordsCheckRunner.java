/*
 * Tracks whether the current user may type in one conversation and tells BanListeners when the ban
 * mode changes. The constructor computes the first state, then registers for conversation change
 * events and for a delayed recheck when a timed ban runs out. Events about tags, extensions, local
 * extras, banned words or the group owner lead to updateBanState, and so does the handler message.
 * updateBanState recomputes the BanInfo and notifies and reschedules only when the mode differs
 * from the previous one. release drops the event registration, pending messages and listeners.
 */
package com.alibaba.android.dingtalkim.imtools;

import android.os.Handler;
import android.os.Message;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationChangeListener;
import com.selrovel.protocol.android.LWP;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConversationEventDispatcher;
import unnamed.ConversationUtils;
import unnamed.DingtalkBase;
import unnamed.GroupAdminUtils;

public class BanWordsCheckRunner {
    /**
     * These extra milliseconds are added to the remaining ban time, so the recheck fires after the
     * ban end rather than exactly at it.
     */
    private static final int CHECK_INTERVAL = 200;
    private static final int MSG_UNBAN_CHECK = 1000;

    public interface BanListener {
        void onBanInfoChanged(BanWordsCheckRunner.BanInfo banInfo);
    }

    public BanWordsCheckRunner(Conversation conversation) {
        this.conversation = conversation;
        this.listeners = new ArrayList<BanListener>();
        // Handler(Callback) binds to the Looper of the constructing thread. The runner must
        // therefore be created on a thread with a Looper, and rechecks run on that thread.
        this.handler = new Handler(this.messageCallback);
        // updateBanState compares against the previous banInfo, so it needs a non-null start. A
        // conversation that is not banned at creation causes no notification, and no listeners are
        // attached yet in any case.
        this.banInfo = new BanInfo(BanMode.NOT_BANNED, 0);

        this.updateBanState();
        this.register();
    }

    /**
     * Returns true when the current uid owns the conversation, and otherwise when GroupAdminUtils
     * reports the user as a group admin. A null conversation gives false.
     */
    private boolean isOwnerOrAdmin() {
        if (conversation != null) {
            if (conversation.getOwnerId() == DingtalkBase.getInstance().getDDContext().getCurrentUid()) {
                return true;
            } else {
                return GroupAdminUtils.isCurrentUserGroupAdmin(conversation);
            }
        }
        return false;
    }

    /**
     * Checks apply in priority order. An input status gives BANNED_ADVISE whatever the user's
     * role. A user-level word ban applies only to members who are neither owner nor admin: it
     * becomes BANNED_ALL when the whole conversation is banned, otherwise BANNED_SPECIFIC with the
     * remaining time. Anything else is NOT_BANNED. The result is also stored in banInfo, so an
     * outside call moves the baseline that updateBanState compares against.
     */
    public BanInfo computeBanInfo() {
        if (ConversationUtils.hasInputStatus(conversation)) {
            banInfo = new BanInfo(BanMode.BANNED_ADVISE, 0);
        } else if (conversation.isUserBanWords() && !this.ownerOrAdmin) {
            if (conversation.isBanWords()) {
                this.banInfo = new BanInfo(BanMode.BANNED_ALL, 0);
            } else {
                long leftTime = getBanLeftTime();
                // leftTime can be zero or negative once the end time has passed; BanInfo keeps it
                // unchanged.
                this.banInfo = new BanInfo(BanMode.BANNED_SPECIFIC, leftTime);
            }
        } else {
            this.banInfo = new BanInfo(BanMode.NOT_BANNED, 0);
        }

        return this.banInfo;
    }

    private void register() {
        ConversationEventDispatcher.instance.addChangeListener(conversationListener);
        scheduleUnbanCheck();
    }

    /**
     * Removing pending messages first leaves at most one recheck queued. For example, a ban ending
     * 5000 ms from now posts the message after 5200 ms. Nothing is posted when the time left is
     * zero or negative.
     */
    private void scheduleUnbanCheck() {
        handler.removeMessages(MSG_UNBAN_CHECK);
        if (conversation.isUserBanWords()) {
            long distance = getBanLeftTime();
            if (distance > 0) {
                handler.sendEmptyMessageDelayed(MSG_UNBAN_CHECK, CHECK_INTERVAL + distance);
            }
        }
    }

    /**
     * Returns the milliseconds left until banWordsTime, measured against server time. The device
     * clock is used when LWP.currentServerTime reports 0.
     */
    private long getBanLeftTime() {
        long time = LWP.currentServerTime();
        if (time == 0) {
            time = System.currentTimeMillis();
        }
        return conversation.banWordsTime() - time;
    }

    private void unregister() {
        ConversationEventDispatcher.instance.removeChangeListener(conversationListener);
        // A null token removes every pending message and callback of this handler.
        handler.removeCallbacksAndMessages(null);
    }

    public void addListener(BanListener listener) {
        // Null and already-present listeners are ignored, so each listener is called once per
        // change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(BanListener listener) {
        listeners.remove(listener);
    }

    public void release() {
        unregister();
        listeners.clear();
    }

    /**
     * ownerOrAdmin is refreshed before computeBanInfo reads it. The previous BanInfo is kept, so
     * only a change of mode, not of remaining time, triggers listeners and a new recheck.
     */
    private void updateBanState() {
        this.ownerOrAdmin = isOwnerOrAdmin();
        BanInfo lastBanInfo = banInfo;
        if (!lastBanInfo.isSameMode(computeBanInfo())) {
            notifyListeners();
            scheduleUnbanCheck();
        }
    }

    private void notifyListeners() {
        if (!this.listeners.isEmpty()) {
            // Iterating over a copy lets a listener add or remove listeners inside its callback
            // without breaking the loop.
            List<BanListener> copiedList = new ArrayList<BanListener>(this.listeners);
            for (BanListener listener : copiedList) {
                listener.onBanInfoChanged(banInfo);
            }
        }
    }

    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UNBAN_CHECK:
                    updateBanState();
                    break;
                default:
                    break;
            }
            // Returning true marks every message as handled, so the Handler's own handleMessage is
            // not called.
            return true;
        }
    };

    private String logTag = getClass().getSimpleName();

    /**
     * Only the callbacks that reach checkConversations or updateBanState affect ban state; the
     * others only defer to the superclass.
     */
    private ConversationChangeListener conversationListener = new ConversationChangeListener() {
        @Override
        public void onTitleChanged(List<Conversation> conversations) {
            super.onTitleChanged(conversations);
        }

        @Override
        public void onIconChanged(List<Conversation> conversations) {
            super.onIconChanged(conversations);
        }

        @Override
        public void onStatusChanged(List<Conversation> conversations) {
            super.onStatusChanged(conversations);
        }

        @Override
        public void onLatestMessageChanged(List<Conversation> conversations) {
            super.onLatestMessageChanged(conversations);
        }

        @Override
        public void onUnreadCountChanged(List<Conversation> conversations) {
            super.onUnreadCountChanged(conversations);
        }

        @Override
        public void onDraftChanged(List<Conversation> conversations) {
            super.onDraftChanged(conversations);
        }

        @Override
        public void onTagChanged(List<Conversation> conversations) {
            super.onTagChanged(conversations);
            checkConversations(conversations);
        }

        @Override
        public void onExtensionChanged(List<Conversation> conversations) {
            super.onExtensionChanged(conversations);
            checkConversations(conversations);
        }

        @Override
        public void onAtMeStatusChanged(List<Conversation> conversations) {
            super.onAtMeStatusChanged(conversations);
        }

        @Override
        public void onLocalExtrasChanged(List<Conversation> conversations) {
            super.onLocalExtrasChanged(conversations);
            checkConversations(conversations);
        }

        @Override
        public void onNotificationChanged(List<Conversation> conversations) {
            super.onNotificationChanged(conversations);
        }

        @Override
        public void onTopChanged(List<Conversation> conversations) {
            super.onTopChanged(conversations);
        }

        @Override
        public void onMemberCountChanged(List<Conversation> conversations) {
            super.onMemberCountChanged(conversations);
        }

        @Override
        public void onNotificationSoundChanged(List<Conversation> conversations) {
            super.onNotificationSoundChanged(conversations);
        }

        @Override
        public void onAuthorityChanged(List<Conversation> conversations) {
            super.onAuthorityChanged(conversations);
        }

        @Override
        public void onTypingEvent(Conversation conversation, Conversation.TypingCommand typingCommand, Conversation.TypingType typingType) {
            super.onTypingEvent(conversation, typingCommand, typingType);
        }

        @Override
        public void onMemberLimitChanged(List<Conversation> conversations) {
            super.onMemberLimitChanged(conversations);
        }

        @Override
        public void onGroupLevelChanged(List<Conversation> conversations) {
            super.onGroupLevelChanged(conversations);
        }

        @Override
        public void onJoinValidationTypeChanged(List<Conversation> conversations) {
            super.onJoinValidationTypeChanged(conversations);
        }

        @Override
        public void onBanWordsChanged(List<Conversation> conversations) {
            super.onBanWordsChanged(conversations);
            checkConversations(conversations);
        }

        @Override
        public void onClearMessage(List<Conversation> conversations) {
            super.onClearMessage(conversations);
        }

        @Override
        public void onPrivateExtensionChanged(List<Conversation> conversations) {
            super.onPrivateExtensionChanged(conversations);
        }

        @Override
        public void onGroupIconChanged(List<Conversation> conversations) {
            super.onGroupIconChanged(conversations);
        }

        @Override
        public void onShowHistoryTypeChanged(List<Conversation> conversations) {
            super.onShowHistoryTypeChanged(conversations);
        }

        @Override
        public void onGroupOwnerChange(Conversation conversation) {
            super.onGroupOwnerChange(conversation);
            // An owner change can grant or remove ownerOrAdmin, so the whole state is recomputed
            // for a matching conversation.
            if (conversation != null && conversation.equals(BanWordsCheckRunner.this.conversation)) {
                // Because equals matched, the incoming instance replaces the held one, and later
                // reads use the data carried by the event.
                BanWordsCheckRunner.this.conversation = conversation;
                updateBanState();
            }
        }

        // Stops at the first entry equal to the tracked conversation and skips null lists and
        // entries. Nothing is recomputed when no entry matches.
        private void checkConversations(List<Conversation> conversations) {
            boolean updateRunner = false;
            if (conversations != null) {
                for (Conversation conversation : conversations) {
                    if (conversation != null && conversation.equals(BanWordsCheckRunner.this.conversation)) {
                        BanWordsCheckRunner.this.conversation = conversation;
                        updateRunner = true;
                        break;
                    }
                }
            }

            if (updateRunner) {
                updateBanState();
            }
        }
    };
    private Conversation conversation;
    private List<BanListener> listeners;
    private Handler handler;
    private boolean ownerOrAdmin;
    private BanInfo banInfo;

    public enum BanMode {
        BANNED_ALL,
        BANNED_SPECIFIC,
        BANNED_ADVISE,
        NOT_BANNED
    }

    public static class BanInfo {
        private BanMode banMode;
        private long banLeftTime;

        public BanInfo(BanMode banMode, long banLeftTime) {
            this.banMode = banMode;
            this.banLeftTime = banLeftTime;
        }

        public BanMode getBanMode() {
            return banMode;
        }

        public long getBanLeftTime() {
            return banLeftTime;
        }

        /**
         * Only modes are compared, so a change in banLeftTime alone counts as the same state. A
         * null argument never matches.
         */
        public boolean isSameMode(BanInfo bannedInfo) {
            return bannedInfo != null && this.banMode == bannedInfo.banMode;
        }

        /**
         * BANNED_ADVISE also counts as banned here.
         */
        public boolean isBanned() {
            return banMode != BanMode.NOT_BANNED;
        }
    }
}
