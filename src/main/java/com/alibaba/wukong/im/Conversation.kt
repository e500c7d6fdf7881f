package com.alibaba.wukong.im

import com.alibaba.wukong.Callback
import java.io.Serializable

/**
 * Every implementation must be Serializable, so any state it holds must serialize too. It must
 * also implement compareTo, which sorting a list of conversations depends on.
 */
interface Conversation : Serializable, Comparable<Conversation> {
    /**
     * Types are plain Int constants rather than an enum, so type() can return any Int, and nothing
     * here maps an unlisted value to UNKNOWN. The codes must stay distinct. SPECIAL is the only
     * negative code and is deprecated.
     */
    object ConversationType {
        /**
         * 未知
         */
        const val UNKNOWN: Int = 0

        /**
         * 单聊
         */
        const val CHAT: Int = 1

        /**
         * 群聊
         */
        const val GROUP: Int = 2

        /**
         * 特殊会话
         */
        @Deprecated("")
        const val SPECIAL: Int = -1

        /**
         * 密聊
         */
        const val SAFE_CHAT: Int = 3
    }

    /**
     * Each status carries a fixed Int code. Persist or send value, never ordinal. Here the two
     * happen to match (NORMAL is 0 through DISBAND at 5), but inserting an entry ahead of others
     * would shift the ordinals without changing the codes.
     */
    enum class ConversationStatus(val value: Int) {
        NORMAL(0), QUIT(1), KICKOUT(2), OFFLINE(3), HIDE(4), DISBAND(5);

        /**
         * Gives the same result as reading value directly. Both forms must keep returning the same
         * code.
         */
        fun typeValue(): Int {
            return value
        }

        companion object {

            /**
             * This is a linear search over values(), which builds a new array on every call. Codes
             * are unique, so the first match is the only one.
             */
            fun fromValue(value: Int): ConversationStatus {
                for (type in values()) {
                    if (type.typeValue() == value) {
                        return type
                    }
                }
                // Unlike the other enums here, this one has no UNKNOWN entry. An unrecognized code
                // such as 9 or -1 is reported as NORMAL, so callers cannot tell a status they
                // don't know from an ordinary conversation.
                return NORMAL
            }
        }
    }

    /**
     * Codes don't follow declaration order: UNKNOWN is 0 but declared last, so its ordinal is 2
     * while its code is 0. Always store value, not ordinal.
     */
    enum class JoinValidationType constructor(val value: Int) {
        /**
         * Note that 1, not 0, means validation is off. Code 0 decodes to UNKNOWN.
         */
        NONE(1),//不开启群认证
        ONLY_MASTER(2),//局部群认证，仅群主
        UNKNOWN(0);

        companion object {

            /**
             * Only codes 1 and 2 map to a known type. 0 and every other code give UNKNOWN.
             */
            fun fromValue(value: Int): JoinValidationType {
                for (type in values()) {
                    if (type.value == value) {
                        return type
                    }
                }
                return UNKNOWN
            }
        }
    }

    /**
     * UNKNOWN uses -1 so that 0 can mean TEXT. fromValue returns UNKNOWN both for -1 and for any
     * unlisted code such as 7, so the two cases can't be told apart afterwards.
     */
    enum class TypingType(val value: Int) {
        TEXT(0), IMAGE(1), AUDIO(2), VIDEO(3), UNKNOWN(-1);

        fun typeValue(): Int {
            return value
        }

        companion object {

            /**
             * Scans values() in declaration order. Codes are unique, so the order doesn't affect
             * the result.
             */
            fun fromValue(value: Int): TypingType {
                for (type in TypingType.values()) {
                    if (type.typeValue() == value) {
                        return type
                    }
                }
                return UNKNOWN
            }
        }
    }

    /**
     * Same scheme as TypingType: 0 is TYPING and 1 is CANCEL. Both -1 and every unlisted code
     * decode to UNKNOWN.
     */
    enum class TypingCommand(val value: Int) {
        TYPING(0), CANCEL(1), UNKNOWN(-1);

        fun typeValue(): Int {
            return value
        }

        companion object {

            fun fromValue(value: Int): TypingCommand {
                for (command in TypingCommand.values()) {
                    if (command.typeValue() == value) {
                        return command
                    }
                }
                return UNKNOWN
            }
        }
    }

    /**
     * Codes start at 1. Zero is not a valid code and decodes to UNKNOWN, just like -1. The raw Int
     * from groupIconType() maps back through fromValue.
     */
    enum class GroupIconType(val value: Int) {
        AUTOMATIC(1), CUSTOM(2), ENTERPRISE(3), UNKNOWN(-1);

        fun typeValue(): Int {
            return value
        }

        companion object {

            fun fromValue(value: Int): GroupIconType {
                for (type in GroupIconType.values()) {
                    if (type.typeValue() == value) {
                        return type
                    }
                }
                return UNKNOWN
            }
        }
    }

    /**
     * This enum carries no numeric code, so only its name and ordinal identify an entry.
     * Reordering changes the ordinals, and renaming breaks anything keyed by name.
     */
    enum class ConversationSourceType {
        FORCE_FROM_LOCAL, FORCE_FROM_SERVER, LOCAL_NOT_EXIST_FROM_SERVER
    }

    /**
     * Clear messages.
     *
     * @param callback result callback
     */
    fun clear(callback: Callback<Void>)

    /**
     * Remove the conversation.
     */
    fun remove()

    /**
     * Remove the conversation and clear its messages.
     */
    fun removeAndClearMessage()

    /**
     * Force remove the conversation only at local side.
     */
    fun forceRemoveFromLocal(callback: Callback<Void>)

    /**
     * Hide conversation.
     */
    fun hide()

    /**
     * create time
     *
     * @return create time
     */
    fun createdAt(): Long

    /**
     * conversation id
     *
     * @return conversation id
     */
    fun conversationId(): String

    /**
     * mark synced
     */
    fun markSynced()

    /**
     * Sync the conversation.
     */
    fun sync()

    /**
     * @return is synced
     */
    fun isSyncMarked(): Boolean

    /**
     * Get a list of children.
     */
    fun getChildren(callback: Callback<List<Conversation>>)

    /**
     * Get this conversation's parent id.
     *
     * @return parent id.
     */
    val parentId: String

    /**
     * Whether this conversation is a parent.
     *
     * @return is a parent or not.
     */
    val isParent: Boolean

    /**
     * List messages only in local.
     *
     * @param cursorMessage start message. Message.NULL_MESSAGE as latest.
     * @param size          size
     * @param contentTypes  content types
     * @param includeCursor is contain cursorMessage
     * @param senderId      sender id
     * @param callback      result callback
     */
    fun listLocalMessages(cursorMessage: Message, size: Int, contentTypes: IntArray, includeCursor: Boolean, senderId: Long, callback: Callback<List<Message>>)

    /**
     * Get all unread messages contains @me.
     *
     * @return true is has unread at me messages. false is all at me messages has read.
     */
    @Deprecated("")
    fun hasUnreadAtMeMessage(): Boolean

    /**
     * Update unread @me info.
     *
     * @param hasAt has @me info or not.
     */
    @Deprecated("")
    fun updateAtMeStatus(hasAt: Boolean)

    /**
     * Get a model which contains latest message infomation.
     *
     * @return model if exists, null if not exist.
     */
    fun latestMessage(): Message?

    /**
     * Set the latest message.
     *
     * @param latestMessage message
     */
    fun setLastMessage(latestMessage: Message?)

    /**
     * Returns the number of unread messages.
     *
     * @return Unread message count.
     */
    fun unreadMessageCount(): Int

    /**
     * Add unread messages count.
     *
     * @param unread Add unread count.
     */
    fun addUnreadCount(unread: Int)

    /**
     * Set local unread count.
     *
     * @param unread Set unread count
     */
    fun setUnreadCount(unread: Int)

    /**
     * Set unread count to 0.
     */
    fun resetUnreadCount()

    /**
     * Whether the unread count comes from the server.
     *
     * @return unread count from server or not.
     */
    fun isUnreadCountFromServer(): Boolean

    /**
     * List previous message from conversation.
     *
     * @param cursorMessage Current message , the fetched previous message is older than this message.
     * Message.NULL_MESSAGE as latest.
     * @param size          Message list size.
     */
    fun listPreviousMessages(cursorMessage: Message, size: Int, callback: Callback<List<Message>>)

    /**
     * List next message from conversation.
     *
     * @param cursorMessage Current message , the fetched next message is newer than this message.
     */
    fun listNextMessages(cursorMessage: Message, size: Int, callback: Callback<List<Message>>)

    /**
     * List next message from conversation.
     *
     * @param cursorMessage Current message , the fetched next message is newer than this message.
     * @param withRpc       whether to fetch from server
     */
    fun listNextMessages(cursorMessage: Message, withRpc: Boolean, size: Int, callback: Callback<List<Message>>)

    /**
     * List next message from conversation around the cursor message.
     *
     * @param cursorMessage Current message , the fetched next message is newer than this message.
     * @param withRpc       whether to fetch from server
     */
    fun listNextMessagesAroundAnchor(cursorMessage: Message, withRpc: Boolean, size: Int, callback: Callback<List<Message>>)

    /**
     * List message from conversation through server.
     *
     * @param cursorMessage Current message.
     * @param isForward     fetch direction
     */
    fun listRpcMessages(cursorMessage: Message, size: Int, isForward: Boolean, callback: Callback<List<Message>>)

    /**
     * List messages from local DB
     *
     * @param cursorMessage start(exclude) message. Message.NULL_MESSAGE as latest.
     * @param size          size
     * @param contentType   filter
     * @param callback      return callback
     */
    fun listPreviousLocalMessages(cursorMessage: Message, size: Int, contentType: Int, callback: Callback<List<Message>>)

    /**
     * List next messages from local DB
     *
     * @param cursorMessage start(exclude) message. Message.NULL_MESSAGE as latest.
     * @param size          size
     * @param contentType   filter
     * @param callback      return callback
     */
    fun listNextLocalMessages(cursorMessage: Message, size: Int, contentType: Int, callback: Callback<List<Message>>)

    /**
     * List messages from local DB
     *
     * @param cursorMessage start(exclude) message. Message.NULL_MESSAGE as latest.
     * @param size          size
     * @param senderId      sender id
     * @param contentType   filter
     * @param callback      return callback
     */
    fun listPreviousLocalMessages(cursorMessage: Message, size: Int, contentType: Int, senderId: Long, callback: Callback<List<Message>>)

    /**
     * List next messages from local DB
     *
     * @param cursorMessage start(exclude) message. Message.NULL_MESSAGE as latest.
     * @param size          size
     * @param senderId      sender id
     * @param contentType   filter
     * @param callback      return callback
     */
    fun listNextLocalMessages(cursorMessage: Message, size: Int, contentType: Int, senderId: Long, callback: Callback<List<Message>>)

    /**
     * List previous local message from conversation.
     *
     * @param cursorMessage start(exclude) message. Message.NULL_MESSAGE as latest.
     * @param size          size
     * @param contentType   filter types
     * @param callback      return callback
     */
    fun listPreviousLocalMessages(cursorMessage: Message, size: Int, contentType: IntArray, callback: Callback<List<Message>>)

    /**
     * List next local message from conversation.
     *
     * @param cursorMessage start(exclude) message. Message.NULL_MESSAGE as latest.
     * @param size          size
     * @param contentType   filter types
     * @param callback      return callback
     */
    fun listNextLocalMessages(cursorMessage: Message, size: Int, contentType: IntArray, callback: Callback<List<Message>>)

    /**
     * List previous local message from conversation.
     *
     * @param cursorMessage start(exclude) message. Message.NULL_MESSAGE as latest.
     * @param size          size
     * @param senderId      send user id
     * @param contentType   filter types
     * @param callback      return callback
     */
    fun listPreviousLocalMessages(cursorMessage: Message, size: Int, contentType: IntArray, senderId: Long, callback: Callback<List<Message>>)

    /**
     * List next local message from conversation.
     *
     * @param cursorMessage start(exclude) message. Message.NULL_MESSAGE as latest.
     * @param size          size
     * @param senderId      send user id
     * @param contentType   filter types
     * @param callback      return callback
     */
    fun listNextLocalMessages(cursorMessage: Message, size: Int, contentType: IntArray, senderId: Long, callback: Callback<List<Message>>)

    /**
     * List previous local message from conversation.
     *
     * @param cursorMessage start message. Message.NULL_MESSAGE as latest.
     * @param size          size
     * @param contentType   filter types
     * @param isContainCur  is contain cursorMessage
     * @param callback      return callback
     */
    fun listPreviousLocalMessages(cursorMessage: Message, size: Int, contentType: IntArray, isContainCur: Boolean, callback: Callback<List<Message>>)

    /**
     * List next local message from conversation.
     *
     * @param cursorMessage start message. Message.NULL_MESSAGE as latest.
     * @param size          size
     * @param contentType   filter types
     * @param isContainCur  is contain cursorMessage
     * @param callback      return callback
     */
    fun listNextLocalMessages(cursorMessage: Message, size: Int, contentType: IntArray, isContainCur: Boolean, callback: Callback<List<Message>>)

    /**
     * List previous local message from conversation.
     *
     * @param cursorMessage start message. Message.NULL_MESSAGE as latest.
     * @param size          size
     * @param contentType   filter type
     * @param isContainCur  is contain cursorMessage
     * @param callback      return callback
     */
    fun listPreviousLocalMessages(cursorMessage: Message, size: Int, contentType: Int, isContainCur: Boolean, callback: Callback<List<Message>>)

    /**
     * List next local message from conversation.
     *
     * @param cursorMessage start message. Message.NULL_MESSAGE as latest.
     * @param size          size
     * @param contentType   filter type
     * @param isContainCur  is contain cursorMessage
     * @param callback      return callback
     */
    fun listNextLocalMessages(cursorMessage: Message, size: Int, contentType: Int, isContainCur: Boolean, callback: Callback<List<Message>>)

    /**
     * List previous message from conversation.
     *
     * @param cursorMessage Current message , the fetched previous message is older than this message.
     * Message.NULL_MESSAGE as latest.
     * @param withRpc       whether to fetch from server
     * @param size          size
     */
    fun listPreviousMessages(cursorMessage: Message, withRpc: Boolean, size: Int, callback: Callback<List<Message>>)

    /**
     * List previous message from conversation around the cursor message.
     *
     * @param cursorMessage Current message , the fetched previous message is older than this message.
     * Message.NULL_MESSAGE as latest.
     * @param withRpc       whether to fetch from server
     * @param size          message list size
     */
    fun listPreviousMessagesAroundAnchor(cursorMessage: Message, withRpc: Boolean, size: Int, callback: Callback<List<Message>>)

    /**
     * remove Local Previous Messages in local DB
     *
     * @param cursorMessage start message. Message.NULL_MESSAGE as latest.
     */
    fun removeLocalPreviousMessages(cursorMessage: Message)

    /**
     * Quit conversation.
     *
     * @param message  system message inform members quit.
     * @param callback if success, callback.onSuccess will be called. Otherwise, callback.onError will be called.
     */
    fun quit(message: Message?, callback: Callback<Void>)

    /**
     * Silent quit conversation.
     *
     * @param message  system message inform members quit.
     * @param callback if success, callback.onSuccess will be called. Otherwise, callback.onError will be called.
     */
    fun quitSilent(message: Message?, callback: Callback<Void>)

    /**
     * @param cid conversation id
     */
    fun setCid(cid: String)

    /**
     * Conversation extension map.
     *
     * @return extension map.
     */
    fun extension(): Map<String, String>

    /**
     * Get extension info by key
     * (See [.extension] )
     *
     * @param key
     * @return extension content of key
     */
    fun extension(key: String): String

    /**
     * Update extension.
     *
     * @param extension extension map.
     */
    fun updateExtension(extension: Map<String, String>)

    /**
     * Update specified extension keys.
     *
     * @param extension extension map.
     */
    fun updateExtensionByKeys(extension: Map<String, String>)

    /**
     * Update specified extension keys.
     *
     * @param extension extension map.
     */
    fun updateExtensionByKeys(extension: Map<String, String>, callback: Callback<Void>)

    /**
     * Update specified extension keys.
     *
     * @param extension  更新的内容
     * @param syncServer whether to sync to the server
     * @param callback   回调
     */
    fun updateExtensionByKeys(extension: Map<String, String>, syncServer: Boolean, callback: Callback<Void>)

    /**
     * Update extension (key, value).
     */
    fun updateExtension(key: String, value: String)

    /**
     * Get private extension data
     *
     * @return private extension map.
     */
    fun privateExtension(): Map<String, String>

    /**
     * Get private extension data specified by key
     * (See [.privateExtension] )
     *
     * @return private extension content of key.
     */
    fun privateExtension(key: String): String

    /**
     * Update private extension.
     */
    fun updatePrivateExtension(key: String, value: String)

    /**
     * Whether only the owner can modify the conversation.
     */
    val onlyOwnerModifiable: Boolean

    /**
     * Update conversation authority.
     *
     * @param onlyOwnerModifiable member can not modify conversation message
     */
    fun setOnlyOwnerModifiable(onlyOwnerModifiable: Boolean, callback: Callback<Void>)

    /**
     * open id of the owner.
     *
     * @return ownerOpenId
     */
    val ownerId: Long

    /**
     * open id of the peer.
     *
     * @return peer id
     */
    val peerId: Long

    /**
     * Get at all type
     *
     * @return at all type
     */
    val atAllType: Int

    /**
     * Update at all type
     *
     * @param atAllType at all type
     */
    fun updateAtAllType(atAllType: Int, callback: Callback<Void>)

    /**
     * conversation title.
     *
     * @return title
     */
    fun title(): String

    /**
     * group id
     *
     * @return group id
     */
    fun groupId(): Long

    /**
     * Get group member invite type
     *
     * @return group member invite type
     */
    fun joinValidationType(): JoinValidationType

    /**
     * Update the name of the conversation.
     *
     * @param title    要更新群名称
     * @param message  system message inform members update title.
     * @param callback if success, callback.onSuccess will be called. Otherwise, callback.onError will be called.
     */
    @Deprecated("")
    fun updateTitle(title: String, message: Message?, callback: Callback<Void>)

    /**
     * 是否允许群名被搜索
     */
    fun titleSearchable(): Boolean

    /**
     * 是否允许群id被搜索
     */
    fun groupIdSearchable(): Boolean

    /**
     * 搜索相关的更新接口
     *
     * @param honourSearchable 是否允许群名被搜索
     * @param groupIdSearchable 是否允许群id被搜索
     */
    fun updateSearchable(callback: Callback<Void>, honourSearchable: Boolean, groupIdSearchable: Boolean)

    val categoryId: Long

    /**
     * Read side of updateGroupLevel. It is a plain Int with no enum or named values defined in
     * this file.
     */
    val groupLevel: Int

    /**
     * conversation type.
     *
     * @return type
     */
    fun type(): Int

    /**
     * conversation icon link.
     *
     * @return Icon
     */
    fun icon(): String

    /**
     * Member limit by the entire user
     *
     * @return Limit
     */
    val memberLimit: Int

    /**
     * Total number of synchronization group member.
     *
     * @return total members.
     */
    fun totalMembers(): Int

    /**
     * A plain Int with no enum or named constants in this file. updateReadStatusType below writes
     * it.
     */
    val readStatusType: Int

    /**
     * The outcome arrives only through callback, not as a return value.
     */
    fun updateReadStatusType(readStatusType: Int, callback: Callback<Void>)

    /**
     * down members from server.
     *
     * @param callback if success, callback.onSuccess will be called. Otherwise, callback.onError will be called.
     */
    fun getMembers(callback: Callback<List<Member>>)

    /**
     * Update the icon of the conversation.
     *
     * @param icon     conversation icon.
     * @param message  system message inform members update icon.
     * @param callback result callback.
     */
    fun updateIcon(icon: String, message: Message?, callback: Callback<Void>)

    /**
     * Writes the value read by groupLevel. The result arrives through callback rather than a
     * return value.
     */
    fun updateGroupLevel(groupLevel: Int, callback: Callback<Void>)

    /**
     * Update the roles of members.
     *
     * @param openIds  members to update.
     * @param message  system messages inform members.
     * @param roleType new role.
     * @param callback if success, callback.onSuccess will be called. Otherwise, callback->onError will be called.
     */
    fun updateMemberRoles(openIds: List<Long>, message: List<Message>, roleType: Member.RoleType, callback: Callback<Void>)

    /**
     * Set the owner of group.
     *
     * @param openId   the owner id of group.
     * @param message  system message inform members new owner.
     * @param callback if success, callback.onSuccess will be called. Otherwise, callback->onError will be called.
     */
    fun updateOwner(openId: Long, message: Message?, callback: Callback<Void>)

    /**
     * Disband the group.
     *
     * @param callback if success, callback.onSuccess will be called. Otherwise, callback.onError will be called.
     */
    fun disband(callback: Callback<Void>)

    /**
     * Current status.
     *
     * @return group status.
     */
    fun status(): ConversationStatus

    /**
     * Set top.
     */
    fun setTop(isTop: Boolean)

    /**
     * Stay on top or not.
     *
     * @param top      whether to stay on top
     * @param callback receives the top value
     */
    fun stayOnTop(top: Boolean, callback: Callback<Long>)

    /**
     * @return the value of top.
     */
    fun getTop(): Long

    /**
     * 生成群id
     */
    fun genGroupId(callback: Callback<Long>)

    /**
     * Set the max member limit of group.
     *
     * @param limit limit value.
     */
    fun updateMemberLimit(limit: Int, callback: Callback<Void>)

    /**
     * Set join validation of group.
     */
    fun updateJoinValidationType(joinValidationType: JoinValidationType, callback: Callback<Void>)

    /**
     * get conversation draft
     *
     * @return conversation draft message
     */
    fun draftMessage(): String

    /**
     * update conversation draft
     *
     * @param draftMessage conversation draft message
     */
    fun updateDraftMessage(draftMessage: String)

    /**
     * get conversation local extras
     *
     * @return conversation local extras
     */
    fun localExtras(): Map<String, String>

    /**
     * Get local extras info by key
     * (See [.localExtras] )
     *
     * @param key key
     * @return local extras content of key
     */
    fun localExtras(key: String): String

    /**
     * update conversation localExtras
     *
     * @param localExtras conversation local info
     */
    fun updateLocalExtras(localExtras: Map<String, String>)

    /**
     * update Local Extras
     *
     * @param key   key
     * @param value conversation local ext values
     */
    fun updateLocalExtras(key: String, value: String)

    /**
     * Update specified localExtras keys.
     *
     * @param localExtras conversation local info
     */
    fun updateLocalExtrasByKeys(localExtras: Map<String, String>)

    /**
     * Whether it's valid or not.
     *
     * @return Whether it's valid or not.
     */
    val isValid: Boolean

    /**
     * Whether we should put it to conversation list or not.
     *
     * @return Whether it's visible or not.
     */
    val isVisible: Boolean

    /**
     * Make the conversation visible.
     */
    fun updateToVisible()

    /**
     * Returns nothing and takes no callback, so the call itself gives the caller no result to
     * check.
     */
    fun checkUpdateConfigInfo()

    val configurationVersion: Long

    /**
     * Overload without isSaveDB. This interface does not fix which behaviour it uses for that
     * flag.
     */
    fun getMessage(messageId: Long, resultCallback: Callback<Message>)

    /**
     * The message is delivered only through resultCallback, never returned directly.
     */
    fun getMessage(messageId: Long, isSaveDB: Boolean, resultCallback: Callback<Message>)

    /**
     * Unlike updateIcon, success is reported with a GroupIconObject rather than Void. The icon
     * type and icon are set together, and groupIconType() and groupIcon() read them back.
     */
    fun updateGroupIcon(groupIconType: GroupIconType, groupIcon: String, message: Message?, callback: Callback<GroupIconObject>)

    /**
     * Returns the raw code. GroupIconType.fromValue converts it to the enum, and anything outside
     * 1 to 3 becomes UNKNOWN.
     */
    fun groupIconType(): Int

    fun groupIcon(): String

    /**
     * entranceCid is a String id while entranceId is a Long. The listener's onEntrancedIdChanged
     * is the matching change hook.
     */
    val entranceCid: String

    val entranceId: Long

    val configurationProperty: String

    val lastModify: Long

    val configurationExpireTime: Long

    /**
     * Get notification flag.
     */
    fun isNotificationEnabled(): Boolean

    /**
     * Update notification flag.
     *
     * @param enabled  notification enabled or not
     * @param callback result callback
     */
    fun updateNotification(enabled: Boolean, callback: Callback<Void>)

    /**
     * 获取消息通知的声音
     */
    fun notificationSound(): String

    /**
     * 设置消息通知的声音
     */
    fun updateNotificationSound(sound: String)

    /**
     * whether if using local conversation id
     *
     * @return local conversation id flag
     */
    fun isLocalConversation(): Boolean

    /**
     * update group show history type
     */
    fun updateShowHistoryType(showHistoryType: Int, callback: Callback<Void>)

    /**
     * get show history type
     */
    fun getShowHistoryType(): Int

    /**
     * This overload has no callback, so the caller never learns whether the update failed.
     */
    fun updateTag(tag: Long)

    /**
     * Same update, but with a callback for the result. tag() reads the value back.
     */
    fun updateTag(tag: Long, callback: Callback<Void>)

    fun tag(): Long

    fun isUserBanWords(): Boolean

    /**
     * Both arguments are enums, and each has an UNKNOWN entry with code -1. Nothing in the
     * signature stops a caller from passing it.
     */
    fun sendTypingEvent(command: TypingCommand, dataType: TypingType)

    /**
     * message is nullable, as in quit and updateIcon, so a caller may supply no system message.
     */
    fun updateBanWords(isBanWords: Boolean, message: Message?, callback: Callback<Void>)

    fun isBanWords(): Boolean

    fun banWordsTime(): Long

    fun inBanWhite(): Boolean

    /**
     * The whitelist and the blacklist each take their own update object. inBanWhite and inBanBlack
     * read the current user's membership.
     */
    fun updateBanWordsWhitelist(update: UpdateBanWordsWhitelistObject, callback: Callback<Void>)

    fun inBanBlack(): Boolean

    fun updateBanWordsBlacklist(update: UpdateBanWordsBlacklistObject, callback: Callback<Void>)

    fun listUserBanModel(callback: Callback<List<UserBanObject>>)

    fun removeBurnChatAndClearMsg(clearBoth: Boolean, callback: Callback<Void>)
}
