package com.alibaba.wukong.im

/**
 * GroupNickListener contains a callback functions of group nick will be called.
 */
// Java listeners take List<T> (no wildcard).
@JvmSuppressWildcards
interface GroupNickListener {
    /**
     * onGroupNickUpdated will be called when GroupNick updated
     * @param groupNickObjectList
     */
    fun onGroupNickUpdated(groupNickObjectList: List<GroupNickObject>)
}
