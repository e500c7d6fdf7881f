package com.alibaba.wukong.im

/**
 * GroupNickListener contains a callback functions of group nick will be called.
 */
interface GroupNickListener {
    /**
     * onGroupNickUpdated will be called when GroupNick updated
     * @param groupNickObjectList
     */
    fun onGroupNickUpdated(groupNickObjectList: List<GroupNickObject>)
}
