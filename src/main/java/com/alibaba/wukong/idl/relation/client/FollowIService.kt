package com.alibaba.wukong.idl.relation.client

import com.alibaba.wukong.idl.relation.models.FollowModel
import com.alibaba.wukong.idl.relation.models.FollowPageModel
import com.selrovel.idl.AntRpcCache
import unnamed.IdlService
import unnamed.ResponseHandler

/**
 * Service interface
 */
interface FollowIService : IdlService {
    /**
     * Follow openId with the request openId 请求者关注参数openId.
     */
    fun follow(openId: Long?, targetOpenId: Long?, handler: ResponseHandler<FollowModel>)

    /**
     * Get follow status between the request targetOpenId's status from openId 获取请求者openId与参数targetOpenId之间的关注状态.
     */
    fun getStatus(openId: Long?, targetOpenId: Long?, handler: ResponseHandler<FollowModel>)

    /**
     * List all records between the request openId and its followings(followers). 请求者的所有关注\粉丝查询.
     */
    @AntRpcCache
    fun listAll(openId: Long?, cursor: Long?, count: Int?, handler: ResponseHandler<FollowPageModel>)

    /**
     * List all bilateral records from cursor with limit count 请求者的互相关注查询.
     */
    fun listBilateral(openId: Long?, cursor: Long?, count: Int?, handler: ResponseHandler<FollowPageModel>)

    /**
     * List all followers' records of the request openId from cursor with limit count 请求者的粉丝查询.
     */
    fun listFollowers(openId: Long?, cursor: Long?, count: Int?, handler: ResponseHandler<FollowPageModel>)

    /**
     * List all followings' records of the request openId from cursor with limit count 请求者的关注查询.
     */
    fun listFollowings(openId: Long?, cursor: Long?, count: Int?, handler: ResponseHandler<FollowPageModel>)

    /**
     * Unfollow openId with the request openId 请求者取消关注参数openId.
     */
    fun unfollow(openId: Long?, targetOpenId: Long?, handler: ResponseHandler<FollowModel>)

}
