package com.alibaba.wukong.idl.relation.client

import com.alibaba.wukong.idl.relation.models.BlacklistModel
import com.alibaba.wukong.idl.relation.models.BlacklistPageModel
import unnamed.IdlService
import unnamed.ResponseHandler

/**
 * Service interface
 */
interface BlacklistIService : IdlService {
    /**
     * Add openId to blacklist with the request openId. 将参数openId加入到请求者的黑名单列表中.
     */
    fun addToBlacklist(openId: Long?, handler: ResponseHandler<BlacklistModel>)

    /**
     * Get blacklist status of openId 获取参数openId的黑名单状态.
     */
    fun getStatus(openId: Long?, handler: ResponseHandler<BlacklistModel>)

    /**
     * List all blacklist records from cursor with limit count 顺序查询请求者的黑名单列表.
     */
    fun listAll(cursor: Long?, count: Int?, handler: ResponseHandler<BlacklistPageModel>)

    /**
     * Remove openId from blacklist with the request openId. Return the status of relationship between openId and the request openId 将参数openId移出请求者的黑名单.
     */
    fun removeFromBlacklist(openId: Long?, handler: ResponseHandler<BlacklistModel>)

}
