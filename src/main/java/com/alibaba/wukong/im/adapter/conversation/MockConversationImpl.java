/*
 * Implements Conversation while keeping only the id passed to the constructor. Reads return fixed
 * values: 0 or false for most, true from isVisible, the stored id from conversationId, a fixed
 * title, and a time read from LWP in getLastModify. Every update, action and Callback-taking query
 * has an empty body, so no state changes and no callback is ever invoked. Code that waits on one
 * of these callbacks therefore gets neither a result nor an error. compareTo reports every pair as
 * equal.
 */
package com.alibaba.wukong.im.adapter.conversation;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.GroupIconObject;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.UpdateBanWordsBlacklistObject;
import com.alibaba.wukong.im.UpdateBanWordsWhitelistObject;
import com.alibaba.wukong.im.UserBanObject;
import com.selrovel.protocol.android.LWP;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class MockConversationImpl implements Conversation {

    /**
     * This is the only state the object keeps. The constructor sets it and conversationId reads it
     * back; setCid does not write to it.
     */
    private String cid;

    /**
     * Stores the given id as is; a null id is kept and later returned by conversationId.
     */
    public MockConversationImpl(String cid) {
        this.cid = cid;
    }

    @Override
    public int getAtAllType() {
        return 0;
    }

    @Override
    public long getCategoryId() {
        return 0;
    }

    @Override
    public long getConfigurationExpireTime() {
        return 0;
    }

    @NotNull
    @Override
    public String getConfigurationProperty() {
        return null;
    }

    @Override
    public long getConfigurationVersion() {
        return 0;
    }

    @NotNull
    @Override
    public String getEntranceCid() {
        return null;
    }

    @Override
    public long getEntranceId() {
        return 0;
    }

    @Override
    public boolean isBanWords() {
        return false;
    }

    @Override
    public boolean isLocalConversation() {
        return false;
    }

    @Override
    public boolean isNotificationEnabled() {
        return false;
    }

    @Override
    public boolean isParent() {
        return false;
    }

    @Override
    public boolean isSyncMarked() {
        return false;
    }

    @Override
    public boolean isUnreadCountFromServer() {
        return false;
    }

    @Override
    public boolean isUserBanWords() {
        return false;
    }

    /**
     * Returns false even though isVisible returns true, so code that filters on validity drops
     * this object while code that filters on visibility keeps it.
     */
    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    /**
     * Unlike the other getters, this one is not constant: it returns LWP.currentServerTime() at
     * the moment of the call, so two reads can differ.
     */
    @Override
    public long getLastModify() {
        return LWP.currentServerTime();
    }

    @Override
    public int getMemberLimit() {
        return 0;
    }

    @Override
    public boolean getOnlyOwnerModifiable() {
        return false;
    }

    @Override
    public long getOwnerId() {
        return 0;
    }

    @NotNull
    @Override
    public String getParentId() {
        return null;
    }

    @Override
    public long getPeerId() {
        return 0;
    }

    @Override
    public int getGroupLevel() {
        return 0;
    }

    @Override
    public int getShowHistoryType() {
        return 0;
    }

    @Override
    public long getTop() {
        return 0;
    }

    /**
     * The addition is ignored: after addUnreadCount(5), unreadMessageCount() still returns 0.
     */
    @Override
    public void addUnreadCount(int addtion) {

    }

    @Override
    public long banWordsTime() {
        return 0;
    }

    @Override
    public void checkUpdateConfigInfo() {

    }

    /**
     * The callback is never called, on success or on error, so a caller chained on it never
     * proceeds. The other Callback-taking methods below behave the same way.
     */
    @Override
    public void clear(@NotNull Callback<Void> callback) {

    }

    /**
     * Returns the id given to the constructor; this is the only getter whose result depends on how
     * the object was built.
     */
    @NotNull
    @Override
    public String conversationId() {
        return cid;
    }

    @Override
    public long createdAt() {
        return 0;
    }

    @Override
    public void disband(@NotNull Callback<Void> callback) {

    }

    @NotNull
    @Override
    public String draftMessage() {
        return null;
    }

    @NotNull
    @Override
    public Map<String, String> extension() {
        return null;
    }

    @NotNull
    @Override
    public String extension(@NotNull String key) {
        return null;
    }

    @Override
    public void forceRemoveFromLocal(@NotNull Callback<Void> callback) {

    }

    /**
     * No id is generated: groupId stays 0 and the callback never receives a Long.
     */
    @Override
    public void genGroupId(@NotNull Callback<Long> callback) {

    }

    @Override
    public void getChildren(@NotNull Callback<List<Conversation>> callback) {

    }

    /**
     * No member list is delivered, and totalMembers stays 0.
     */
    @Override
    public void getMembers(@NotNull Callback<List<Member>> callback) {

    }

    /**
     * No message is looked up for any messageId, and the callback is not invoked.
     */
    @Override
    public void getMessage(long messageId, @NotNull Callback<Message> callback) {

    }

    @Override
    public void getMessage(long messageId, boolean aLoadContent, @NotNull Callback<Message> callback) {

    }

    @NotNull
    @Override
    public String groupIcon() {
        return null;
    }

    @Override
    public int groupIconType() {
        return 0;
    }

    @Override
    public long groupId() {
        return 0;
    }

    @Override
    public boolean groupIdSearchable() {
        return false;
    }

    @Override
    public boolean hasUnreadAtMeMessage() {
        return false;
    }

    /**
     * Does not hide anything; isVisible still returns true afterwards.
     */
    @Override
    public void hide() {

    }

    @NotNull
    @Override
    public String icon() {
        return null;
    }

    @Override
    public boolean inBanBlack() {
        return false;
    }

    @Override
    public boolean inBanWhite() {
        return false;
    }

    @NotNull
    @Override
    public JoinValidationType joinValidationType() {
        return null;
    }

    @NotNull
    @Override
    public Message latestMessage() {
        return null;
    }

    /**
     * All paging arguments, including the timeout, are ignored. No list is produced, not even an
     * empty one, because the callback is never called. The same holds for every listNext and
     * listPrevious overload that follows.
     */
    @Override
    public void listLocalMessages(@NotNull Message aAnchorLocalMessage, int aLength, @NotNull int[] messageSubtypes, boolean aSkipAnchor, long aTimeoutMillis, @NotNull Callback<List<Message>> callback) {

    }

    @Override
    public void listNextLocalMessages(@NotNull Message aAnchorLocalMessage, int aLength, int messageType, @NotNull Callback<List<Message>> callback) {

    }

    @Override
    public void listNextLocalMessages(@NotNull Message aAnchorLocalMessage, int aLength, int messageType, boolean aSkipAnchor, @NotNull Callback<List<Message>> callback) {

    }

    @Override
    public void listNextLocalMessages(@NotNull Message aAnchorLocalMessage, int aLength, int messageType, long aTimeoutMillis, @NotNull Callback<List<Message>> callback) {

    }

    @Override
    public void listNextLocalMessages(@NotNull Message aAnchorLocalMessage, int aLength, @NotNull int[] messageSubtypes, @NotNull Callback<List<Message>> callback) {

    }

    @Override
    public void listNextLocalMessages(@NotNull Message aAnchorLocalMessage, int aLength, @NotNull int[] messageSubtypes, boolean aSkipAnchor, @NotNull Callback<List<Message>> callback) {

    }

    @Override
    public void listNextLocalMessages(@NotNull Message aAnchorLocalMessage, int aLength, @NotNull int[] messageSubtypes, long aTimeoutMillis, @NotNull Callback<List<Message>> callback) {

    }

    @Override
    public void listNextMessages(@NotNull Message aAnchorMessage, int aLatest, @NotNull Callback<List<Message>> callback) {

    }

    @Override
    public void listNextMessages(@NotNull Message aAnchorMessage, boolean aSkipAnchor, int aLatest, @NotNull Callback<List<Message>> callback) {

    }

    @Override
    public void listNextMessagesAroundAnchor(@NotNull Message aAnchorMessage, boolean aSkipAnchor, int aLatest, @NotNull Callback<List<Message>> callback) {

    }

    @Override
    public void listPreviousLocalMessages(@NotNull Message aAnchorLocalMessage, int aLength, int messageType, @NotNull Callback<List<Message>> callback) {

    }

    @Override
    public void listPreviousLocalMessages(@NotNull Message aAnchorLocalMessage, int aLength, int messageType, boolean aSkipAnchor, @NotNull Callback<List<Message>> callback) {

    }

    @Override
    public void listPreviousLocalMessages(@NotNull Message aAnchorLocalMessage, int aLength, int messageType, long aTimeoutMillis, @NotNull Callback<List<Message>> callback) {

    }

    @Override
    public void listPreviousLocalMessages(@NotNull Message aAnchorLocalMessage, int aLength, @NotNull int[] messageSubtypes, @NotNull Callback<List<Message>> callback) {

    }

    @Override
    public void listPreviousLocalMessages(@NotNull Message aAnchorLocalMessage, int aLength, @NotNull int[] messageSubtypes, boolean aSkipAnchor, @NotNull Callback<List<Message>> callback) {

    }

    @Override
    public void listPreviousLocalMessages(@NotNull Message aAnchorLocalMessage, int aLength, @NotNull int[] messageSubtypes, long aTimeoutMillis, @NotNull Callback<List<Message>> callback) {

    }

    @Override
    public void listPreviousMessages(@NotNull Message aAnchorMessage, int aLatest, @NotNull Callback<List<Message>> callback) {

    }

    @Override
    public void listPreviousMessages(@NotNull Message aAnchorMessage, boolean aSkipAnchor, int aLatest, @NotNull Callback<List<Message>> callback) {

    }

    @Override
    public void listPreviousMessagesAroundAnchor(@NotNull Message aAnchorMessage, boolean aSkipAnchor, int aLatest, @NotNull Callback<List<Message>> callback) {

    }

    @Override
    public void listRpcMessages(@NotNull Message aAnchorMessage, int aLatest, boolean aNext, @NotNull Callback<List<Message>> callback) {

    }

    @Override
    public void listUserBanModel(@NotNull Callback<List<UserBanObject>> callback) {

    }

    @NotNull
    @Override
    public Map<String, String> localExtras() {
        return null;
    }

    @NotNull
    @Override
    public String localExtras(@NotNull String key) {
        return null;
    }

    /**
     * isSyncMarked keeps returning false after this call.
     */
    @Override
    public void markSynced() {

    }

    @NotNull
    @Override
    public String notificationSound() {
        return null;
    }

    @NotNull
    @Override
    public Map<String, String> privateExtension() {
        return null;
    }

    @NotNull
    @Override
    public String privateExtension(@NotNull String key) {
        return null;
    }

    /**
     * Quitting changes nothing: isValid and isVisible return the same values afterwards, and the
     * callback is not called.
     */
    @Override
    public void quit(@NotNull Message aQuitTag, @NotNull Callback<Void> callback) {

    }

    @Override
    public void quitSilent(@NotNull Message aQuitTag, @NotNull Callback<Void> callback) {

    }

    /**
     * This and the remove methods that follow do nothing; isVisible keeps returning true after any
     * of them.
     */
    @Override
    public void remove() {

    }

    @Override
    public void removeAndClearMessage() {

    }

    @Override
    public void removeBurnChatAndClearMsg(boolean aIsSyncNetwork, @NotNull Callback<Void> callback) {

    }

    @Override
    public void removeLocalPreviousMessages(@NotNull Message aAnchorMessage) {

    }

    /**
     * There is nothing to reset, because unreadMessageCount is already fixed at 0.
     */
    @Override
    public void resetUnreadCount() {

    }

    /**
     * The typing command and type are dropped, and nothing is sent.
     */
    @Override
    public void sendTypingEvent(@NotNull TypingCommand aCommand, @NotNull TypingType aType) {

    }

    /**
     * Does not replace the stored id. After setCid("b") on an object built with "a",
     * conversationId still returns "a".
     */
    @Override
    public void setCid(@NotNull String aCid) {

    }

    @Override
    public void setLastMessage(@NotNull Message aLastMessage) {

    }

    @Override
    public void setOnlyOwnerModifiable(boolean aEnable, @NotNull Callback<Void> callback) {

    }

    /**
     * The flag is dropped, so getTop keeps returning 0 for both true and false.
     */
    @Override
    public void setTop(boolean aTop) {

    }

    /**
     * The count is discarded; setUnreadCount(3) followed by unreadMessageCount() still gives 0.
     */
    @Override
    public void setUnreadCount(int aUnreadCount) {

    }

    @NotNull
    @Override
    public ConversationStatus status() {
        return null;
    }

    /**
     * Neither changes getTop nor invokes the callback, so no Long result is ever delivered.
     */
    @Override
    public void stayOnTop(boolean aIsTop, @NotNull Callback<Long> callback) {

    }

    /**
     * No sync is performed, and isSyncMarked stays false.
     */
    @Override
    public void sync() {

    }

    @Override
    public long tag() {
        return 0;
    }

    /**
     * The text is the same for every instance, does not depend on cid, and is not changed by
     * updateTitle.
     */
    @NotNull
    @Override
    public String title() {
        return "mock conversation";
    }

    @Override
    public boolean titleSearchable() {
        return false;
    }

    @Override
    public int totalMembers() {
        return 0;
    }

    @Override
    public int type() {
        return 0;
    }

    @Override
    public int unreadMessageCount() {
        return 0;
    }

    @Override
    public int getReadStatusType() {
        return 0;
    }

    /**
     * getReadStatusType keeps returning 0 whatever readStatusType is passed.
     */
    @Override
    public void updateReadStatusType(int readStatusType, @NotNull Callback<Void> callback) {

    }

    @Override
    public void updateAtAllType(int aAtAllType, @NotNull Callback<Void> callback) {

    }

    @Override
    public void updateAtMeStatus(boolean aStatus) {

    }

    /**
     * isBanWords keeps returning false whatever disableChat is, and the message is ignored.
     */
    @Override
    public void updateBanWords(boolean disableChat, @NotNull Message aDisableChatMessage, @NotNull Callback<Void> callback) {

    }

    @Override
    public void updateBanWordsBlacklist(@NotNull UpdateBanWordsBlacklistObject aToBlack, @NotNull Callback<Void> callback) {

    }

    @Override
    public void updateBanWordsWhitelist(@NotNull UpdateBanWordsWhitelistObject aToWhite, @NotNull Callback<Void> callback) {

    }

    /**
     * The draft is not stored, so draftMessage keeps its fixed return value.
     */
    @Override
    public void updateDraftMessage(@NotNull String draftMessage) {

    }

    /**
     * Neither this overload nor the map and ByKeys variants below record anything, so
     * extension(key) and extension() return the same values before and after.
     */
    @Override
    public void updateExtension(@NotNull String key, @NotNull String value) {

    }

    @Override
    public void updateExtension(@NotNull Map<String, String> aExtension) {

    }

    @Override
    public void updateExtensionByKeys(@NotNull Map<String, String> aExtension) {

    }

    @Override
    public void updateExtensionByKeys(@NotNull Map<String, String> aExtension, @NotNull Callback<Void> callback) {

    }

    @Override
    public void updateExtensionByKeys(@NotNull Map<String, String> aExtension, boolean aOverride, @NotNull Callback<Void> callback) {

    }

    /**
     * groupIcon and groupIconType keep their fixed return values, and no GroupIconObject ever
     * reaches the callback.
     */
    @Override
    public void updateGroupIcon(@NotNull GroupIconType iconType, @NotNull String icon, @NotNull Message message, @NotNull Callback<GroupIconObject> callback) {

    }

    @Override
    public void updateGroupLevel(int aGroupLevel, @NotNull Callback<Void> callback) {

    }

    @Override
    public void updateIcon(@NotNull String aIcon, @NotNull Message aUpdateIconMessage, @NotNull Callback<Void> callback) {

    }

    @Override
    public void updateJoinValidationType(@NotNull JoinValidationType aJoinValidationType, @NotNull Callback<Void> callback) {

    }

    /**
     * Local extras are not stored either; localExtras and localExtras(key) are unaffected by every
     * updateLocalExtras call.
     */
    @Override
    public void updateLocalExtras(@NotNull String key, @NotNull String value) {

    }

    @Override
    public void updateLocalExtras(@NotNull Map<String, String> aExtra) {

    }

    @Override
    public void updateLocalExtrasByKeys(@NotNull Map<String, String> aExtra) {

    }

    /**
     * getMemberLimit stays 0 whatever limit is passed here, and the callback is not called.
     */
    @Override
    public void updateMemberLimit(int aLimit, @NotNull Callback<Void> callback) {

    }

    @Override
    public void updateMemberRoles(@NotNull List<Long> aUserIds, @NotNull List<? extends Message> aUpdateMemberRoleMessages, @NotNull Member.RoleType aRole, @NotNull Callback<Void> callback) {

    }

    /**
     * isNotificationEnabled stays false for either mute value.
     */
    @Override
    public void updateNotification(boolean aIsMute, @NotNull Callback<Void> callback) {

    }

    @Override
    public void updateNotificationSound(@NotNull String aSound) {

    }

    @Override
    public void updateOwner(long aUserId, @NotNull Message aUpdateOwnerMessage, @NotNull Callback<Void> callback) {

    }

    @Override
    public void updatePrivateExtension(@NotNull String key, @NotNull String value) {

    }

    @Override
    public void updateSearchable(@NotNull Callback<Void> callback, boolean aGroupIdSearchable, boolean aTitleSearchable) {

    }

    @Override
    public void updateShowHistoryType(int aType, @NotNull Callback<Void> callback) {

    }

    /**
     * Both updateTag overloads leave tag() at 0; the overload that takes a callback never calls it
     * back.
     */
    @Override
    public void updateTag(long tag) {

    }

    @Override
    public void updateTag(long aTag, @NotNull Callback<Void> callback) {

    }

    /**
     * title keeps returning its fixed text, and the update message is ignored.
     */
    @Override
    public void updateTitle(@NotNull String aTitle, @NotNull Message aUpdateTitleMessage, @NotNull Callback<Void> callback) {

    }

    /**
     * Has no effect; isVisible already returns true on every call.
     */
    @Override
    public void updateToVisible() {

    }

    /**
     * Every pair compares as equal. Sorting a list of these with the stable List.sort therefore
     * keeps the input order, and a TreeSet or TreeMap ordered this way holds at most one of them.
     */
    @Override
    public int compareTo(Conversation other) {
        return 0;
    }
}
