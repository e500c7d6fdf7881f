package com.alibaba.wukong.im

/**
 * Blacklist listener.
 */
// Java listeners take List<T> (no wildcard).
@JvmSuppressWildcards
interface BlacklistListener {

    /**
     * On blacklist data set changed.
     *
     * @param blacklists blacklist list
     */
    fun onChanged(blacklists: List<Blacklist>)
}
