/*
 * Declares the remote calls for face-to-face groups: create from a code and a location, join with
 * a code and a group id, and sync members. Each call reports back through a ResponseHandler.
 */
package com.alibaba.android.dingtalkim.chat.facetoface.rpc;

import com.selrovel.idl.AppName;

import unnamed.ResponseHandler;
import unnamed.RpcService;

@AppName("DD")
public interface NearbyGroupIService extends RpcService {

    /**
     * 创建面对面群
     */
    void createF2FGroup(String code, LocationModel location, ResponseHandler<F2FGroupStatusModel> callback);

    /**
     * 面对面通过口令进群
     */
    void joinF2FGroup(String code, String cid, ResponseHandler<Void> callback);

    /**
     * 同步面对面当前成员信息
     */
    void syncF2FMembers(String cid, String code, LocationModel location, ResponseHandler<F2FGroupStatusModel> callback);
}
