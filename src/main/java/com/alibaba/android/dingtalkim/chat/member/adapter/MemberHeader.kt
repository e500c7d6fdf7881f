package com.alibaba.android.dingtalkim.chat.member.adapter

/**
 * The rows above the members in the member list: "@all" (at modes) and "select all" (multi
 * choice). type is the row's view type; member rows use 0.
 */
enum class MemberHeader(val type: Int) {
    AT_ALL(1),
    SELECT_ALL(2)
}
