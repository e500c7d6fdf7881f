package com.alibaba.wukong.idl.user.client

import com.alibaba.wukong.idl.user.models.AliasModel
import com.selrovel.idl.AntRpcCache

import unnamed.IdlService
import unnamed.ResponseHandler

/**
 * Api for Alias
 */
interface AliasIService : IdlService {

    /**
     * 查询别名信息
     *
     * @param openId    Open ID
     * @param handler   请求回调
     */
    fun getAliasModel(openId: Long?, handler: ResponseHandler<AliasModel>)

    /**
     * 查询所有的别名信息
     *
     * @param handler   请求回调
     */
    @AntRpcCache
    fun queryAll(handler: ResponseHandler<List<AliasModel>>)

    /**
     * 更新别名信息
     *
     * @param model     别名模型
     * @param handler   请求回调
     */
    fun update(model: AliasModel, handler: ResponseHandler<AliasModel>)

    /**
     * 更新别名信息
     *
     * @param type      更新方式
     * @param model     别名模型
     * @param handler   请求回调
     */
    fun updateData(type: Int?, model: AliasModel, handler: ResponseHandler<AliasModel>)
}
