package com.alibaba.wukong.im

/**
 * Blacklist listener.
 */
interface BlacklistListener {

    /**
     * On blacklist data set changed.
     *
     * @param blacklists blacklist list
     */
    fun onChanged(blacklists: List<Blacklist>)
}
