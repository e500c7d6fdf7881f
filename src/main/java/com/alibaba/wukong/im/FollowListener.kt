package com.alibaba.wukong.im

/**
 * All changed follows arrive together in one call as a batch.
 */
interface FollowListener {
    fun onChanged(follows: List<Follow>)
}
