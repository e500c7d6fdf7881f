/*
 * Declares channel follow operations. They cover sending follow requests for a list of user ids in
 * an organization, listing channels of the orgs the user has joined, and fetching requests by
 * organization and status. They also cover accepting a request by id and ending a follow either by
 * relation id or, as admin, by organization and user id. Every method returns void and passes its
 * result, or Void, to a ResponseHandler.
 */
package com.alibaba.android.dingtalkim.models.idl.service;

import com.alibaba.android.dingtalkim.channelsource.model.ChannelModel;
import com.alibaba.android.dingtalkim.models.ChannelRequestModelList;
import com.selrovel.idl.AppName;

import java.util.List;

import unnamed.ResponseHandler;
import unnamed.RpcService;

@AppName("DD")
public interface ChannelIService extends RpcService {

    /** 发送频道关注请求 */
    void sendChannelRequest(final long orgId, List<Long> uids, final ResponseHandler<Void> responseHandler);

    /** 拉取用户所在组织的全部频道 */
    void listChannelOfUserJoinedOrg(final ResponseHandler<List<ChannelModel>> responseHandler);

    /** 拉取频道的关注请求 */
    void getChannelRequest(final Long orgId, final Integer status, final ResponseHandler<ChannelRequestModelList> responseHandler);

    /** 接受请求 */
    void acceptChannelRequest(final long requestId, final ResponseHandler<Void> responseHandler);

    /** 取消频道关注关系 */
    void cancelChannelFollow(final long relationId, final ResponseHandler<Void> responseHandler);

    /** 管理员通过uid取消频道关注关系 */
    void removeChannelFollow(final long orgId, final long uid, final ResponseHandler<Void> responseHandler);
}
