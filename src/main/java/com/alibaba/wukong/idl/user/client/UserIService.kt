package com.alibaba.wukong.idl.user.client

import com.alibaba.wukong.idl.user.models.ProfileModel
import com.selrovel.idl.AntRpcCache

import unnamed.IdlService
import unnamed.ResponseHandler

/**
 * Api for User
 */
interface UserIService : IdlService {

    /**
     * 查询用户Profile
     *
     * @param openId    Open ID
     * @param handler   请求回调
     */
    @AntRpcCache
    fun getUserProfileByOpenId(openId: Long?, handler: ResponseHandler<ProfileModel>)

    /**
     * 查询用户Profile
     *
     * @param mobile    mobile
     * @param handler   请求回调
     */
    @AntRpcCache
    fun getUserProfileByMobile(mobile: String, handler: ResponseHandler<ProfileModel>)

    /**
     * 查询Profile列表
     *
     * @param mobile    mobile
     * @param mobiles   mobile列表
     * @param active    是否需要为active
     * @param handler   请求回调
     */
    @AntRpcCache
    fun getUserProfilesByMobiles(mobile: String, mobiles: List<String>, active: Boolean?, handler: ResponseHandler<List<ProfileModel>>)

    /**
     * 批量获取用户Profile
     *
     * @param openIds   openId列表
     * @param handler   请求回调
     */
    @AntRpcCache
    fun getUserProfilesByOpenIds(openIds: List<Long>, handler: ResponseHandler<List<ProfileModel>>)

    /**
     * 更新Profile
     *
     * @param profile   用户Profile模型
     * @param handler   请求回调
     */
    fun updateUserProfile(profile: ProfileModel, handler: ResponseHandler<Void>)
}
