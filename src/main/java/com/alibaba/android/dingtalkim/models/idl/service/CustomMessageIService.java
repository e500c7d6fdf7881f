package com.alibaba.android.dingtalkim.models.idl.service;

import com.selrovel.idl.AppName;

import java.util.List;

import unnamed.ResponseHandler;
import unnamed.RpcService;

/**
 * updateMessageBubble takes a primitive long mid, which cannot be null; the other two calls take
 * String ids. getCustomMessage returns the card as one String.
 */
@AppName("DD")
public interface CustomMessageIService extends RpcService {
     /**
     * 更改消息的气泡样式
     *
     * @param mid  消息id
     */

    void updateMessageBubble(final long mid, final String bubbleCode, final ResponseHandler<Boolean> responseHandler);

     /**
     * 获取自定义群消息卡片
     *
     * @param uuid 消息key
     * @param idList 对象信息
     */

    void getCustomMessage(final String uuid, final String userId, final List<String> idList,
                          final ResponseHandler<String> handler);

    /**
     * 发送模板消息卡片
     *
     * @param templateId 模板Id
     * @param cardId 卡片Id
     */

    void sendTemplateMessage(final String templateId, final String cardId, final ResponseHandler<Boolean> handler);
}
