package com.alibaba.wukong.im

interface UserTagListener {
    /**
     * Receives the full converted list after each tag update.
     */
    fun onUserTagUpdated(userTagRes: List<UserTagListObject>)
}
