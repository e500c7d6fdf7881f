/*
 * Declares two calls. One fetches the ring config for a boxed type as a String, and the other sets
 * a ring by ring id for the group with the given cid, reporting only through a Void handler.
 */
package com.alibaba.android.dingtalkim.models.idl.service;

import com.selrovel.idl.AppName;

import unnamed.ResponseHandler;
import unnamed.RpcService;

@AppName("DD")
public interface GroupRingIService extends RpcService {
    /**
     * 获取音频列表
     */

    void getGroupRingConfig(final Integer type, final ResponseHandler<String> responseHandler);

    /**
     * 设置和清理群音频
     * @param cid 群号
     * @param ringId 音频ID
     */

    void setGroupRing(final String cid, final String ringId, final ResponseHandler<Void> responseHandler);
}
