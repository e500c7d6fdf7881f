/*
 * Declares group announcement calls for a conversation. They fetch the latest one or the full
 * list, send one, send or update one, edit one by message id, and delete by conversation id alone
 * or, in V2, by conversation id plus message id. Send and send-or-update take a
 * GroupAnnounceSendModel and return a GroupAnnounceSendResult, while edit takes the same model
 * with a boxed mid. Edit and both delete calls report only through Void handlers. Each method
 * returns void and delivers its result through the ResponseHandler it is given.
 */
package com.alibaba.android.dingtalkim.models.idl.service;

import com.alibaba.android.dingtalkim.models.idl.GroupAnnounceModel;
import com.alibaba.android.dingtalkim.models.idl.GroupAnnounceSendModel;
import com.alibaba.android.dingtalkim.models.idl.GroupAnnounceSendResult;
import com.selrovel.idl.AppName;

import java.util.List;

import unnamed.ResponseHandler;
import unnamed.RpcService;

@AppName("DD")
public interface GroupAnnounceIService extends RpcService {
    /**
     * 获取最新的一条群公告
     *
     * @param conversationId conversationId
     */

    void getGroupAnnounce(final String conversationId, final ResponseHandler<GroupAnnounceModel> responseHandler);

    /**
     * 发送群公告
     *
     * @param sendModel sendModel
     */

    void sendGroupAnnounce(final GroupAnnounceSendModel sendModel, final ResponseHandler<GroupAnnounceSendResult> responseHandler);

    /**
     * 发送或更新群公告
     *
     * @param sendModel sendModel
     */

    void sendOrUpdateGroupAnnounce(final GroupAnnounceSendModel sendModel, final ResponseHandler<GroupAnnounceSendResult> responseHandler);

    /**
     * 删除群公告
     *
     * @param conversationId conversationId
     */

    void deleteGroupAnnounce(final String conversationId, final ResponseHandler<Void> responseHandler);

    /**
     * 编辑群公告
     *
     * @param mid mid
     */

    void editGroupAnnounce(final Long mid, final GroupAnnounceSendModel sendModel, final ResponseHandler<Void> responseHandler);

    /**
     * 获取群公告列表
     *
     * @param conversationId conversationId
     */

    void getGroupAnnounceList(final String conversationId, final ResponseHandler<List<GroupAnnounceModel>> responseHandler);

    /**
     * 删除群公告
     *
     * @param conversationId conversationId
     * @param msgId msgId
     */

    void deleteGroupAnnounceV2(final String conversationId, final Long msgId, final ResponseHandler<Void> responseHandler);
}
