/*
 * Sorts conversations into numeric categories using small predicates over a conversation's type,
 * tag, top value and notification setting. isInCategory combines these predicates to place
 * conversations whose stored categoryId is 0 into one of the ids 1 to 6, and matches every other
 * stored id directly. defaultCategories supplies ids 1 to 6 with sort weights.
 * isReservedCategoryId marks ids at or below 0 and from 7 to 999.
 */
package unnamed

import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.category.CategoryObject

object ConversationCategoryFilter {
    /** The filter itself, for Java callers. */
    @JvmField
    val instance: ConversationCategoryFilter = this

    /**
     * True for each id from 0 to 6 inclusive; every other id, including negatives, is false.
     */
    fun isSystemCategoryId(id: Long): Boolean {
        return id == 0L || id == 2L
                || id == 3L || id == 4L
                || id == 5L || id == 1L
                || id == 6L
    }

    /**
     * Group needs type 2 with a tag of 0, 2 or 13; type 2 with tag 7 is false here but can still
     * match isSpecialTag.
     */
    fun isGroupConversation(conversation: Conversation?): Boolean {
        return if (conversation == null) {
            false
        } else ((conversation.type() == 2)
                && (conversation.tag() == 0L
                || (conversation.tag() == 2L)
                || (conversation.tag() == 13L)))
    }

    /**
     * Single needs type 1 with a tag of 0, 4 or 9; a null conversation is neither single nor
     * group.
     */
    fun isSingleConversation(conversation: Conversation?): Boolean {
        return if (conversation == null) {
            false
        } else ((conversation.type() == 1)
                && (conversation.tag() == 0L
                || (conversation.tag() == 4L)
                || (conversation.tag() == 9L)))
    }

    fun isSpecialTag(conversation: Conversation?): Boolean {
        return if (conversation == null) {
            false
        } else (conversation.tag() == 7L)
    }

    /**
     * Any positive top value counts; 0 and negatives do not.
     */
    fun isTopped(conversation: Conversation?): Boolean {
        return if (conversation == null) {
            false
        } else (conversation.getTop() > 0L)
    }

    fun isMuted(conversation: Conversation?): Boolean {
        return if (conversation == null) {
            false
        } else !conversation.isNotificationEnabled()
    }

    /**
     * Returns false when the conversation belongs to the given category, true otherwise
     * (false for a null conversation).
     */
    fun isInCategory(
        conversation: Conversation?, systemCategory: Boolean,
        categoryId: Long
    ): Boolean {
        if (conversation == null) {
            return false
        }

        // Here a category is derived only for stored id 0; stored ids 1 to 6 compare directly, and
        // stored ids outside 0 to 6 never match.
        if (systemCategory) {
            if (!isSystemCategoryId(conversation.categoryId)) {
                return true
            }
            // The checks run in a fixed priority, so a conversation that is both topped and muted
            // lands only in 1. Example: stored id 0, top 0, muted, asked about 6, gives 6 != 6,
            // which is false, meaning it belongs.
            if (conversation.categoryId == 0L) {
                if (conversation.getTop() > 0) {
                    return categoryId != 1L
                } else if (isMuted(conversation)) {
                    return categoryId != 6L
                } else if (isSingleConversation(conversation)) {
                    return categoryId != 2L
                } else if (isGroupConversation(conversation)) {
                    return categoryId != 3L
                } else if (isSpecialTag(conversation)) {
                    return categoryId != 4L
                } else {
                    // Fallback for stored id 0 when the conversation is not topped, muted, single,
                    // group or tag 7.
                    return categoryId != 5L
                }
            } else {
                return conversation.categoryId != categoryId
            }
        } else {
            // Non-system lookups match only by exact stored id.
            return conversation.categoryId != categoryId
        }
    }

    /**
     * Builds a new list on each call, with sort weights 1 to 6 in the order 1, 4, 2, 3, 5, 6, so
     * id 4 sorts second; id 0 is not included.
     */
    fun defaultCategories(): List<CategoryObject> {
        val defaultCategories = mutableListOf<CategoryObject>()
        var sortWeight = 1
        defaultCategories.add(CategoryObject(1L, sortWeight++))
        defaultCategories.add(CategoryObject(4L, sortWeight++))
        defaultCategories.add(CategoryObject(2L, sortWeight++))
        defaultCategories.add(CategoryObject(3L, sortWeight++))
        defaultCategories.add(CategoryObject(5L, sortWeight++))
        defaultCategories.add(CategoryObject(6L, sortWeight))
        return defaultCategories
    }

    /**
     * Examples: 0, -3, 7 and 999 are reserved, while 1 to 6 and anything from 1000 up are not.
     */
    fun isReservedCategoryId(categoryId: Long): Boolean {
        return categoryId <= 0 || (categoryId > 6 && categoryId < 1000)
    }
}
