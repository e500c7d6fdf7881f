package com.alibaba.wukong.im

/**
 * All changed follows arrive together in one call as a batch.
 */
// Java listeners take List<T> (no wildcard).
@JvmSuppressWildcards
interface FollowListener {
    fun onChanged(follows: List<Follow>)
}
