package com.alibaba.wukong.im

import com.alibaba.wukong.Callback

interface FollowService {
    /**
     * Keep the same listener instance, because removeFollowListener needs it to unregister.
     */
    fun addFollowListener(listener: FollowListener)

    fun removeFollowListener(listener: FollowListener)

    /**
     * 正在关注列表(我关注的人)
     *
     * @param offset
     * @param tag
     * @param count
     * @param callback
     */
    fun listFollowings(offset: Int, tag: Long, count: Int, callback: Callback<List<Follow>>)

    /**
     * 关注者列表(关注我的人)
     *
     * @param offset
     * @param tag
     * @param count
     * @param callback
     */
    fun listFollows(offset: Int, tag: Long, count: Int, callback: Callback<List<Follow>>)

    /**
     * 关注
     *
     * @param tag
     * @param openId
     * @param callback
     */
    fun follow(tag: Long, openId: Long, callback: Callback<Follow>)

    /**
     * 取消关注
     *
     * @param tag
     * @param openId
     * @param callback
     */
    fun unfollow(tag: Long, openId: Long, callback: Callback<Follow>)

    /**
     * 获取多对关注关系
     *
     * @param callback
     */
    fun fetchAllFollows(callback: Callback<List<Follow>>)


    /**
     * 获取单独关注关系
     *
     * @param tag
     * @param openId
     */
    fun getStatus(tag: Long, openId: Long, callback: Callback<Follow>)
}
