package com.alibaba.wukong.im

// Java listeners take List<T> (no wildcard).
@JvmSuppressWildcards
interface UserTagListener {
    /**
     * Receives the full converted list after each tag update.
     */
    fun onUserTagUpdated(userTagRes: List<UserTagListObject>)
}
