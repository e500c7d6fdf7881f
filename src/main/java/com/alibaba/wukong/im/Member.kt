package com.alibaba.wukong.im

/**
 * A member of a group conversation: the user, the role in the group and the nick there.
 */
interface Member {

    fun isRobot(): Boolean

    fun groupNick(): GroupNickObject?

    fun roleType(): RoleType?

    fun user(): User?

    /** The role of a member; typeValue is the role number of the group models (1 master, 2 admin, 3 ordinary). */
    enum class RoleType(private val value: Int) {
        UNKNOWN(0),
        MASTER(1),
        ADMIN(2),
        ORDINARY(3);

        fun typeValue(): Int = value

        companion object {
            @JvmStatic
            fun fromValue(value: Int): RoleType {
                for (type in values()) {
                    if (type.value == value) {
                        return type
                    }
                }
                return UNKNOWN
            }
        }
    }
}
