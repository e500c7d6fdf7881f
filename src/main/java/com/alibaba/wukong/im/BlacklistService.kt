package com.alibaba.wukong.im

import com.alibaba.wukong.Callback

/**
 * Black list service.
 */
interface BlacklistService {

    /**
     * Get single blacklist status.
     *
     * @param openId id
     * @param callback callback
     */
    fun getBlacklistStatus(openId: Long, callback: Callback<Blacklist>)

    /**
     * Add single id to blacklist.
     *
     * @param openId id
     * @param callback callback
     */
    fun addToBlacklist(openId: Long, callback: Callback<Blacklist>?)

    /**
     * Remove single id from blacklist.
     *
     * @param openId id
     * @param callback callback
     */
    fun removeFromBlacklist(openId: Long, callback: Callback<Blacklist>?)

    /**
     * Fetch blacklist at a page.
     *
     * @param offset offset
     * @param count count
     * @param callback callback
     */
    fun blacklist(offset: Int, count: Int, callback: Callback<MutableList<Blacklist>>)

    /**
     * Fetch all blacklist.
     *
     * @param callback callback
     */
    fun fetchAllBlacklist(callback: Callback<MutableList<Blacklist>>)

    /**
     * Add blacklist listener.
     *
     * @param listener blacklist listener
     */
    fun addBlacklistListener(listener: BlacklistListener)

    /**
     * Remove blacklist listener.
     *
     * @param listener blacklist listener
     */
    fun removeBlacklistListener(listener: BlacklistListener)
}
